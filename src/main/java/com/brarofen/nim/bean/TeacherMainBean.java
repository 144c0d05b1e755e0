package com.brarofen.nim.bean;

/**
 * A user's main page as the chat needs it: the service they offer.
 */
public class TeacherMainBean {
    private ServiceBean service;

    public ServiceBean getService() {
        return service;
    }

    public static class ServiceBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

package com.brarofen.rn.entity;

/**
 * The user's bound phone number, as api/method/userextinfo answers it.
 */
public class PhoneNumber {
    public static class DataBean {
        private String tel;

        public String getTel() { return tel; }

        public void setTel(String tel) { this.tel = tel; }
    }
}

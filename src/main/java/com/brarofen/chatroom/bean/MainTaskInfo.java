package com.brarofen.chatroom.bean;

/**
 * The user's main task in the room: whether there is one, its title and progress.
 */
public class MainTaskInfo {
    private boolean has_task;
    private String title;
    private int progress;
    private int total;

    public boolean getHas_task() {
        return has_task;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }
}

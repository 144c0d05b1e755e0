package com.brarofen.nim.demo.main.reminder;

/**
 * An unread count and the reminder it belongs to.
 */
public class ReminderItem {
    private final int id;
    private final int unread;

    public ReminderItem(int id, int unread) {
        this.id = id;
        this.unread = unread;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }
}

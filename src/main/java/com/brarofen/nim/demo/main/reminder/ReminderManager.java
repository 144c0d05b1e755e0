/*
 * Keeps one process-wide listener list. On each count update it wraps the count and its id in a
 * single ReminderItem and calls every registered listener on the caller's thread.
 */
package com.brarofen.nim.demo.main.reminder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands unread counts on to whoever shows them.
 */
public class ReminderManager {
    private static final ReminderManager INSTANCE = new ReminderManager();
    /**
     * Copy-on-write lets listeners register or unregister while a notification loop runs; the loop
     * sees the list as it was when it started.
     */
    private final List<UnreadNumChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    /** the chats' unread count for reminder id */
    public void updateContactUnreadNum(int unreadNum, int id) {
        ReminderItem item = new ReminderItem(id, unreadNum);
        for (UnreadNumChangedCallback callback : callbacks) {
            callback.onUnreadNumChanged(item);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        // Registering the same listener twice is ignored, so it is never called twice for one
        // update.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }
}

package com.qiyukf.unicorn.api;

/** Stand-in for the QiYu customer-service SDK (a remote service, not served here): told of the unread count. */
public interface UnreadCountChangeListener {
    void onUnreadCountChange(int unreadCount);
}

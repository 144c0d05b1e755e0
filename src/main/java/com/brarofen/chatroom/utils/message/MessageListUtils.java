package com.brarofen.chatroom.utils.message;

import com.brarofen.chatroom.bean.message.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's message list, shared by the room screen and its floats; each message gets its index.
 */
public class MessageListUtils {
    private static final MessageListUtils INSTANCE = new MessageListUtils();
    private final List<ChatMessageBean> messageList = new ArrayList<>();
    private int nextIndex;

    public static MessageListUtils getInstance() {
        return INSTANCE;
    }

    public List<ChatMessageBean> getMessageList() {
        return messageList;
    }

    public void addMessage(ChatMessageBean message) {
        message.setIndex(nextIndex++);
        messageList.add(message);
    }

    public void clearMessageList() {
        messageList.clear();
        nextIndex = 0;
    }
}

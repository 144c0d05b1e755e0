package com.brarofen.commonservice.chartroom.callback;

/**
 * A callback of the chat-room module.
 */
public interface EmojiChatItemClickBack {
}

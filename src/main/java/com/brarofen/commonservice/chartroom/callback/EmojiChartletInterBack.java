package com.brarofen.commonservice.chartroom.callback;

/**
 * Told what the chat-room module's emoji panel sends, as JSON: a default emoji or a sticker.
 */
public interface EmojiChartletInterBack {
    void onsendEmoji(String emoji);

    void onSendCollectEmotion(String collectEmoticon);
}

package com.brarofen.commonservice.chartroom.callback;

/**
 * A callback of the chat-room module.
 */
public interface GifNumPopShowDissBack {
    void onGifNumPopShow();

    void onGifNumPopDismiss();
}

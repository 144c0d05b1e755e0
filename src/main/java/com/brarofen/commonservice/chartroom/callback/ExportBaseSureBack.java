package com.brarofen.commonservice.chartroom.callback;

/**
 * A callback of the chat-room module: told when the room screen is opened.
 */
public interface ExportBaseSureBack {
    void clickSure();
}

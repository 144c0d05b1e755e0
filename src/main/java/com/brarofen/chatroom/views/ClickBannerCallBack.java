package com.brarofen.chatroom.views;

/**
 * A tap on an activity of the room's banner.
 */
public interface ClickBannerCallBack {
    void clickBanner(String url);
}

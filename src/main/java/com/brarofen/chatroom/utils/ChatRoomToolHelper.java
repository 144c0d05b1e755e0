/*
 * Turns message data into SpannableStrings for the room's message list. buildContent wraps a text
 * and spans its whole length in a colour when one is given. buildGiftDanmuContent builds a gift
 * line from whichever of sender, receiver, gift name and count are present.
 */
package com.brarofen.chatroom.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.brarofen.android.uitl.ColorUtils;
import com.brarofen.chatroom.bean.message.ChatMessageBean;

/**
 * Builds the texts the room shows: chat contents (optionally coloured) and gift bullets.
 */
public class ChatRoomToolHelper {

    public static SpannableString buildContent(String content) {
        // An empty colour means no span is added.
        return buildContent(content, "");
    }

    /** the content, in [color] when one is given */
    public static SpannableString buildContent(String content, String color) {
        // Null content becomes an empty string, which never gets a span. #FFFFFF is passed as
        // parseColor's fallback.
        SpannableString text = new SpannableString(content == null ? "" : content);
        if (!TextUtils.isEmpty(color) && text.length() > 0) {
            text.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(color, "#FFFFFF")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** "sender 送 receiver gift x n" for a gift row */
    public static SpannableString buildGiftDanmuContent(ChatMessageBean bean) {
        StringBuilder text = new StringBuilder();
        if (bean.getChatUserInfo() != null && bean.getChatUserInfo().getNickname() != null) {
            text.append(bean.getChatUserInfo().getNickname()).append(' ');
        }
        text.append("送");
        if (!TextUtils.isEmpty(bean.getToNickname())) {
            text.append(' ').append(bean.getToNickname());
        }
        if (!TextUtils.isEmpty(bean.getGiftName())) {
            text.append(' ').append(bean.getGiftName());
        }
        // For example, sender A, receiver B, gift Rose and count 3 give "A 送 B Rose x3". With
        // everything missing, only 送 remains.
        if (bean.getGiftNum() > 0) {
            text.append(" x").append(bean.getGiftNum());
        }
        return new SpannableString(text);
    }
}

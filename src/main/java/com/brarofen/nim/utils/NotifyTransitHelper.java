package com.brarofen.nim.utils;

import android.text.TextUtils;

import com.brarofen.nim.mmkv.MmkvImUtils;
import com.brarofen.nim.mmkv.key.MmkvImKey;

/**
 * Whether a tapped message notification may open a chat.
 */
public class NotifyTransitHelper {
    /** true while no IM account is logged in: its chats can't open */
    public static boolean shouldBlockNotifyJump() {
        return TextUtils.isEmpty(MmkvImUtils.getInstance().readString(MmkvImKey.KEY_IM_ACCOUNT));
    }
}

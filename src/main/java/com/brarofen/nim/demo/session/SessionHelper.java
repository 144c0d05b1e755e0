/*
 * Forwards to NimUIKit.startP2PSession with the same context and account, adding nothing.
 */
package com.brarofen.nim.demo.session;

import android.content.Context;

import com.brarofen.nim.uikit.NimUIKit;

/**
 * Opens chats.
 */
public class SessionHelper {
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}

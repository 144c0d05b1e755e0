/*
 * Sends a broadcast with the given type and text as extras; setting the package limits delivery to
 * receivers inside this app.
 */
package com.brarofen.nim.service;

import android.content.Intent;

import com.brarofen.android.core.AppContext;

/**
 * Passes IM events to the app's other processes (a game running apart) by broadcast.
 */
public class BrarofenImHelp {
    public static final String ACTION_MULTI_PROCESS_MSG = "com.brarofen.nim.MULTI_PROCESS_MSG";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final BrarofenImHelp INSTANCE = new BrarofenImHelp();

    public static BrarofenImHelp getInstance() {
        return INSTANCE;
    }

    public void sendMsgToMultiProgress(int intType, String text) {
        Intent intent = new Intent(ACTION_MULTI_PROCESS_MSG);
        intent.setPackage(AppContext.mAppContext.getPackageName());
        // Receivers read the extras under the keys type and text.
        intent.putExtra("type", intType);
        intent.putExtra("text", text);
        AppContext.mAppContext.sendBroadcast(intent);
    }
}

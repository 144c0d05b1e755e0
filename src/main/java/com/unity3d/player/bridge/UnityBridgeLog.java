/*
 * Logging helpers for the Unity bridge that write to logcat under one tag and, for most messages,
 * also record them as user-path events through ApmDotHelper. Payload messages from both directions
 * go through logLong, which splits long strings into numbered parts. Loading and timing messages
 * are written as a single line. requestedOrientation logs only to logcat.
 */
package com.unity3d.player.bridge;

import android.util.Log;

import com.brarofen.android.uitl.apm.dot.ApmDotHelper;

public final class UnityBridgeLog {
    public static final String TAG = "UnityBridgeLog";

    /**
     * Maximum number of payload characters per log line; longer payloads are split into parts of
     * this size.
     */
    private static final int LOG_CHUNK_SIZE = 3500;

    private UnityBridgeLog() {}

    public static void orientation(String stage, String detail) {
    }

    public static void gameEntryParams(String json) {
        logLong("ENTRY-正式进Unity", json);
    }

    public static void a2u(String methodName, String json) {
        logLong("A2U-[" + methodName + "]", json);
    }

    public static void u2a(String methodName, int type, String json) {
        logLong("U2A-[" + methodName + "] methodType=" + type, json);
    }

    public static void hideLoading(String mode) {
        String msg = "隐藏Unity Loading mode=" + mode + " ts=" + System.currentTimeMillis();
        Log.i(TAG, msg);
        ApmDotHelper.dotUserPath("UnityPlayer", msg);
    }

    public static void nativeEngineShown(double costSec) {
        // costSec is shown with two decimals, so 1.234 is written as 1.23s.
        String msg = "原生完成加载，显示Unity引擎，耗时：" + String.format("%.2fs", costSec);
        Log.i(TAG, msg);
        ApmDotHelper.dotUserPath("UnityPlayer", msg);
    }

    public static void playableReady(double costSec) {

        String msg = "可玩性完成加载，显示游戏桌画面，耗时：" + String.format("%.2fs", costSec);
        Log.i(TAG, msg);
        ApmDotHelper.dotUserPath("UnityPlayer", msg);
    }

    public static void requestedOrientation(int orientation) {
        // 0 means portrait, anything else landscape
        String label = (orientation == 0) ? "竖屏" : "横屏";
        Log.i(TAG, "SCREEN_ORIENTATION：Android_" + label);
    }

    /**
     * A null payload is written as len=0 json=null, a payload up to the chunk size as one line,
     * and a longer one as parts that each repeat the prefix, the total length and part i/n.
     */
    private static void logLong(String prefix, String json) {
        if (json == null) {
            String msg = prefix + " len=0 json=null";
            Log.i(TAG, msg);
            ApmDotHelper.dotUserPath("UnityPlayer", msg);
            return;
        }
        int total = json.length();
        if (total <= LOG_CHUNK_SIZE) {
            String msg = prefix + " len=" + total + " " + json;
            Log.i(TAG, msg);
            ApmDotHelper.dotUserPath("UnityPlayer", msg);
            return;
        }
        // Ceiling division: a 7001-character payload gives (7001 + 3499) / 3500 = 3 parts,
        // covering 0–3500, 3500–7000 and 7000–7001.
        int chunks = (total + LOG_CHUNK_SIZE - 1) / LOG_CHUNK_SIZE;
        for (int i = 0; i < chunks; i++) {
            int start = i * LOG_CHUNK_SIZE;
            // min stops the last part from running past the end of the string.
            int end = Math.min(start + LOG_CHUNK_SIZE, total);
            String msg = prefix + " len=" + total + " part=" + (i + 1) + "/" + chunks + " " + json.substring(start, end);
            Log.i(TAG, msg);
            ApmDotHelper.dotUserPath("UnityPlayer", msg);
        }
    }
}

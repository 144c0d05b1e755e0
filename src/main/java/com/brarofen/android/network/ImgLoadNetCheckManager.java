package com.brarofen.android.network;

import com.brarofen.android.uitl.apm.dot.ApmDotHelper;

import java.util.ArrayDeque;

/**
 * The speed of the last image downloads: when most of the last ten were slow, the user's path
 * notes a weak network, once until the network is good again.
 */
public class ImgLoadNetCheckManager {
    private static final int WINDOW = 10;
    private static final ArrayDeque<Boolean> samples = new ArrayDeque<>();
    private static boolean weakNoted;

    public static synchronized void addNetState(boolean isWeak) {
        samples.addLast(isWeak);
        if (samples.size() > WINDOW) samples.removeFirst();
        int weak = 0;
        for (boolean sample : samples) if (sample) weak++;
        if (samples.size() == WINDOW && weak * 10 >= WINDOW * 7) {
            if (!weakNoted) {
                weakNoted = true;
                ApmDotHelper.dotUserPath("网络", "图片加载：弱网");
            }
        } else if (weak * 2 < samples.size()) {
            weakNoted = false;
        }
    }
}

package com.brarofen.commonnet;

/**
 * Switches of the network layer that the server can turn off for a user.
 */
public class Net {
    private static boolean startCatch = true;

    /** whether the network layer catches and reports request failures */
    public static void setStartCatch(boolean startCatch) {
        Net.startCatch = startCatch;
    }

    public static boolean isStartCatch() {
        return startCatch;
    }
}

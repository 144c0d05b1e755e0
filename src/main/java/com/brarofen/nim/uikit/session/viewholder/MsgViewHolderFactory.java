package com.brarofen.nim.uikit.session.viewholder;

/**
 * How message rows look: source 2 is the light style, others the dark one.
 */
public class MsgViewHolderFactory {
    private static int source;

    public static void setSource(int source) {
        MsgViewHolderFactory.source = source;
    }

    public static int getSource() {
        return source;
    }
}

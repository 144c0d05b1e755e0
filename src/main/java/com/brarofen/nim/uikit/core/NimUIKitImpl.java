package com.brarofen.nim.uikit.core;

import com.brarofen.nim.uikit.plugin.CustomPushContentProvider;

/**
 * The IM screens' settings: the push content of sent messages (none set: the SDK's own).
 */
public class NimUIKitImpl {
    private static CustomPushContentProvider customPushContentProvider;

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }
}

package com.brarofen.nim.utils;

import com.brarofen.android.uitl.PlatformUtil;

/**
 * Which of the family's apps the IM module runs in.
 */
public class ModelImUtils {
    public static String getPlatform() {
        return PlatformUtil.getPlatform();
    }

    public static boolean isLeYuan() {
        return "124".equals(getPlatform());
    }
}

package com.hjq.permissions;

import java.util.List;

/** Replacement for XXPermissions' callback (not served on Maven Central). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}

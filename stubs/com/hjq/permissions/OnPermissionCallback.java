package com.hjq.permissions;

import java.util.List;

/** Replacement for XXPermissions (not served on Central): told which permissions were granted and which refused. */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}

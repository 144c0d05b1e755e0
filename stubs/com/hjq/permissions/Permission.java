/*
 * Each name equals the Android manifest permission.
 */
package com.hjq.permissions;

/** Replacement for XXPermissions' permission names (not served on Maven Central). */
public final class Permission {
    public static final String RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO;
    public static final String READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = android.Manifest.permission.CAMERA;

    private Permission() {
    }
}

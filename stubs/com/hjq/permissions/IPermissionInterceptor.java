package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/** Replacement for XXPermissions' interceptor (not served on Maven Central): runs before the system asks. */
public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> permissions) {
    }
}

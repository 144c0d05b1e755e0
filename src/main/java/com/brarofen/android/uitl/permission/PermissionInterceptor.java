/*
 * Wraps the permission library's default request flow with toasts. The description given at
 * construction is shown before the request is launched. It is shown again, prefixed with a refusal
 * notice, when permissions are denied. In both cases the interface's default behaviour then runs.
 */
package com.brarofen.android.uitl.permission;

import android.app.Activity;

import com.brarofen.android.uitl.BaseToastUtils;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Tells the user why a permission is needed when the request starts, and what was refused.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    private final String description;

    public PermissionInterceptor(String description) {
        this.description = description;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        BaseToastUtils.getInstance().showToast(description);
        // Calls the interface default so the actual request still happens after the toast.
        IPermissionInterceptor.super.launchPermissionRequest(activity, permissions, callback);
    }

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                        boolean doNotAskAgain, OnPermissionCallback callback) {
        BaseToastUtils.getInstance().showToast("未获得权限：" + description);
        IPermissionInterceptor.super.deniedPermissionRequest(activity, allPermissions, deniedPermissions, doNotAskAgain, callback);
    }
}

package com.brarofen.android.uitl.permission;

import android.app.Activity;

import com.brarofen.android.uitl.BaseToastUtils;
import com.hjq.permissions.IPermissionInterceptor;

import java.util.List;

/**
 * Tells the user why a permission is needed just before the system asks for it.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    private final String description;

    public PermissionInterceptor(String description) {
        this.description = description;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions) {
        BaseToastUtils.getInstance().showToast(description);
    }
}

/*
 * Every message goes to the Toaster library, whether through the shared instance or the static
 * show; resource ids are resolved with the application context.
 */
package com.brarofen.android.uitl;

import com.brarofen.android.core.AppContext;
import com.hjq.toast.Toaster;

/**
 * Short messages for the user.
 */
public class BaseToastUtils {
    private static final BaseToastUtils INSTANCE = new BaseToastUtils();

    public static BaseToastUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        Toaster.show(msg);
    }

    public void showToast(int resId) {
        Toaster.show(AppContext.mAppContext.getString(resId));
    }

    public static void show(String msg) {
        Toaster.show(msg);
    }
}

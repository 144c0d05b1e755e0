/*
 * Holds one static dialog reference that the dismiss call closes and releases.
 */
package com.brarofen.nim.uikit.common.ui.dialog;

import android.app.Dialog;

/**
 * The IM screens' one progress dialog.
 */
public class DialogMaker {
    private static Dialog progressDialog;

    /**
     * Dismisses only a dialog that is showing but always drops the reference, so a second call
     * does nothing.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}

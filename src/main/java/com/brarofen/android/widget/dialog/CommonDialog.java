/*
 * Keeps at most one loading dialog at a time in a static field: show dismisses any previous one
 * and builds a new Dialog holding a spinner and an optional message, and cancelDialog dismisses it
 * and clears the field. Callers pair each show with a later cancelDialog; a second show simply
 * replaces the first dialog.
 */
package com.brarofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarofen.android.uitl.DimensionUtil;

/**
 * The one loading dialog of the app: a spinner with an optional message.
 */
public class CommonDialog {
    /**
     * Shared by every caller; it is null whenever no dialog has been shown since the last
     * cancelDialog.
     */
    private static Dialog dialog;

    public static void show(Context context, String msg, boolean cancelable) {
        show(context, msg, cancelable, null);
    }

    public static void show(Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A window cannot be attached to an activity that is finishing or destroyed, so nothing is
        // shown and the previous dialog, if any, stays.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // Closes the previous dialog first, so that only one loading dialog is on screen.
        cancelDialog();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DimensionUtil.dp2px(20);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            content.addView(text);
        }
        dialog = new Dialog(context);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // Translucent black (alpha 0x99, about 60%) behind the spinner.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
        dialog.setCancelable(cancelable);
        // A touch outside never closes it; only back can, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        // The listener runs only when the user cancels; cancelDialog dismisses without calling it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public static void cancelDialog() {
        if (dialog != null) {
            try {
                // Dismiss can throw once the dialog's window has gone; the error is ignored and
                // the field is still cleared.
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}

package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

/** Part of the Toaster replacement: a style makes the toast's view (a TextView, or a view holding android.R.id.message). */
public interface IToastStyle<V extends View> {
    V createView(Context context);
}

/*
 * A DialogFragment that inflates the clipboard-permission layout and routes its two buttons to a
 * caller-supplied ClickCallBack, closing itself before each call. Everything it needs is passed to
 * the constructor and kept in fields, and showDialog shows it on the given activity's fragment
 * manager only while that activity can still accept a fragment transaction.
 */
package com.brarofen.android.widget.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brarofen.android.R;

/**
 * Asks whether the app may read the clipboard (for invite links); the answer goes to the
 * ClickCallBack.
 */
public class ClipBoardPermissionDialogFragment extends DialogFragment {
    public interface ClickCallBack {
        void onCancelClick();

        void onConfirmClick();
    }

    private final FragmentActivity activity;
    private final boolean showCancel;
    private final ClickCallBack callBack;

    /**
     * @param cancelable whether back or a touch outside closes it unanswered
     * @param showCancel whether the cancel button shows
     */
    public ClipBoardPermissionDialogFragment(FragmentActivity activity, boolean cancelable, boolean showCancel, ClickCallBack callBack) {
        this.activity = activity;
        this.showCancel = showCancel;
        this.callBack = callBack;
        // Makes back and outside touches close the dialog without either callback running.
        setCancelable(cancelable);
    }

    public void showDialog(String tag) {
        // Showing a DialogFragment after the activity's state has been saved throws an
        // IllegalStateException, so in that case, or while the activity is finishing, nothing is
        // shown and no callback ever runs.
        if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_clipboard_permission, container, false);
        View cancel = view.findViewById(R.id.tv_clipboard_cancel);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            // callBack must not be null; the dialog is dismissed before the callback runs, for
            // both buttons.
            dismiss();
            callBack.onCancelClick();
        });
        view.findViewById(R.id.tv_clipboard_confirm).setOnClickListener(v -> {
            dismiss();
            callBack.onConfirmClick();
        });
        return view;
    }
}

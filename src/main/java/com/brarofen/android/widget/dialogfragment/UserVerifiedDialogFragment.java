/*
 * A DialogFragment that builds an AlertDialog asking for real-name verification; its positive
 * button asks the user-centre service found through ARouterUtil to open the ID-card form, and its
 * negative button only closes it.
 */
package com.brarofen.android.widget.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brarofen.publish.router.ARouterUtil;

/**
 * Asks the user to verify their real name before paying; "去认证" opens the verification form.
 */
public class UserVerifiedDialogFragment extends DialogFragment {
    private FragmentActivity host;

    /**
     * The constructor the fragment framework uses when it recreates the fragment; host then stays
     * null, and showDialog on such an instance does nothing.
     */
    public UserVerifiedDialogFragment() {
    }

    public UserVerifiedDialogFragment(FragmentActivity activity) {
        host = activity;
    }

    public void showDialog(String tag) {
        // Skipped when no activity was given or the activity is finishing.
        if (host != null && !host.isFinishing()) {
            show(host.getSupportFragmentManager(), tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("实名认证")
                .setMessage("根据相关规定，充值前需要完成实名认证")
                .setNegativeButton("取消", null)
                .setPositiveButton("去认证", (dialog, which) -> {
                    // When the service lookup returns null, the positive button only closes the
                    // dialog; the lookup runs a second time for the call itself.
                    if (ARouterUtil.navigationCommonUserCenterService() != null) {
                        ARouterUtil.navigationCommonUserCenterService().startUserIDCardFilledActivity();
                    }
                })
                .create();
    }
}

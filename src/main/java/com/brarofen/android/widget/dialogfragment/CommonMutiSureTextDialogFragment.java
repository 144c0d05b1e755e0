package com.brarofen.android.widget.dialogfragment;

import androidx.fragment.app.DialogFragment;

/**
 * A confirmation dialog with a sure and a no button; BaseSureBack receives the answer.
 */
public class CommonMutiSureTextDialogFragment extends DialogFragment {
    public interface BaseSureBack {
        void clickNo();

        void clickSure();
    }
}

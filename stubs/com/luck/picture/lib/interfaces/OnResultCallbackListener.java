package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

/** Replacement for PictureSelector (its served version lacks what the app calls): what was picked, or that nothing was. */
public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}

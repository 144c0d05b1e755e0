/*
 * Binds the uc_fragment_txc_mine_tab_post layout, which exposes no child views, so the binding
 * holds only its ConstraintLayout root. Both inflate methods end in bind, which casts the given
 * view and wraps it.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarofen.usercenter.R;

public final class UcFragmentTxcMineTabPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UcFragmentTxcMineTabPostBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcFragmentTxcMineTabPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcFragmentTxcMineTabPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_fragment_txc_mine_tab_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcFragmentTxcMineTabPostBinding bind(@NonNull View rootView) {
    // The explicit check stays despite @NonNull, since the annotation is not enforced at run time;
    // a null fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new UcFragmentTxcMineTabPostBinding((ConstraintLayout) rootView);
  }
}

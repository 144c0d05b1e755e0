/*
 * Wraps the ConstraintLayout root of uc_fragment_txc_mine_tab_zhenrong; the layout yields no
 * id-bound children, so no field beyond the root exists. inflate always routes through bind, and
 * bind can also be used on a view inflated elsewhere.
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

public final class UcFragmentTxcMineTabZhenrongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UcFragmentTxcMineTabZhenrongBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcFragmentTxcMineTabZhenrongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcFragmentTxcMineTabZhenrongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_fragment_txc_mine_tab_zhenrong, parent, false);
    // Inflation passes false to the inflater, so when attachToParent is true the root is added
    // here, and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcFragmentTxcMineTabZhenrongBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a ConstraintLayout root.
    return new UcFragmentTxcMineTabZhenrongBinding((ConstraintLayout) rootView);
  }
}

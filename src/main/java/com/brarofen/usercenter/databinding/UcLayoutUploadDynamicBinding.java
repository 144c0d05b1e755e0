/*
 * Wraps an inflated layout whose root is a LinearLayout. inflate builds the view tree and hands it
 * to bind, which checks the root, casts it and stores it for getRoot. The layout is always
 * inflated without being attached, and attaching is then done by hand with addView, so bind
 * receives the same root either way.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brarofen.usercenter.R;

/**
 * View binding of uc_layout_upload_dynamic.xml: its root and the views it holds by id.
 */
public final class UcLayoutUploadDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UcLayoutUploadDynamicBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcLayoutUploadDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcLayoutUploadDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_layout_upload_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcLayoutUploadDynamicBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // If the root is not a LinearLayout, this cast throws ClassCastException instead of returning
    // a binding.
    return new UcLayoutUploadDynamicBinding((LinearLayout) rootView);
  }
}

/*
 * Binds the user-label card layout, whose root is a ConstraintLayout, to four required children: a
 * LinearLayout with the id root, a RecyclerView, a ShadowLayout and a TextView. bind looks each up
 * by id in that order and throws naming the first one that is absent.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.uitl.shadow.ShadowLayout;
import com.brarofen.usercenter.R;

public final class UcLayoutUserLabelTxcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child whose id is root, separate from rootView: getRoot() returns the outer
   * ConstraintLayout, not this LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvUserLabel;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final TextView tvTableName;

  private UcLayoutUserLabelTxcBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout root, @NonNull RecyclerView rvUserLabel,
      @NonNull ShadowLayout shadowLayout, @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.root = root;
    this.rvUserLabel = rvUserLabel;
    this.shadowLayout = shadowLayout;
    this.tvTableName = tvTableName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcLayoutUserLabelTxcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcLayoutUserLabelTxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root. A true attachToParent then
    // adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.uc_layout_user_label_txc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcLayoutUserLabelTxcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.root;
      // root is checked first, so when it is absent none of the other three children is searched.
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rvUserLabel;
      RecyclerView rvUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvUserLabel == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new UcLayoutUserLabelTxcBinding((ConstraintLayout) rootView, root, rvUserLabel,
          shadowLayout, tvTableName);
    }
    // id holds whichever of root, rvUserLabel, shadow_layout or tvTableName was found missing when
    // the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

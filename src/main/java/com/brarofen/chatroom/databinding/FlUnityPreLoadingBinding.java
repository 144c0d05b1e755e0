/*
 * Gives typed access to the nine child views of the fl_unity_pre_loading layout, whose root is a
 * ConstraintLayout: three guidelines, two images, a progress bar, a tip label and two plain views.
 * The inflate overloads build the tree and pass it to bind. bind looks up every child by id in a
 * fixed order and either returns an instance with all fields set or throws for the first absent
 * id.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

public final class FlUnityPreLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glineProgress;

  @NonNull
  public final Guideline glineProgressLeft;

  @NonNull
  public final Guideline glineProgressRight;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPreLoadingBg;

  /**
   * Declared as a plain View, so any view class carrying this id satisfies bind; the same holds
   * for vLight.
   */
  @NonNull
  public final View pbBg;

  @NonNull
  public final ProgressBar pbPreLoading;

  @NonNull
  public final TextView tvLoadingTip;

  @NonNull
  public final View vLight;

  private FlUnityPreLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glineProgress, @NonNull Guideline glineProgressLeft,
      @NonNull Guideline glineProgressRight, @NonNull ImageView ivBack,
      @NonNull ImageView ivPreLoadingBg, @NonNull View pbBg, @NonNull ProgressBar pbPreLoading,
      @NonNull TextView tvLoadingTip, @NonNull View vLight) {
    this.rootView = rootView;
    this.glineProgress = glineProgress;
    this.glineProgressLeft = glineProgressLeft;
    this.glineProgressRight = glineProgressRight;
    this.ivBack = ivBack;
    this.ivPreLoadingBg = ivPreLoadingBg;
    this.pbBg = pbBg;
    this.pbPreLoading = pbPreLoading;
    this.tvLoadingTip = tvLoadingTip;
    this.vLight = vLight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlUnityPreLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlUnityPreLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to derive layout params; the addView below is what attaches the
    // root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fl_unity_pre_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlUnityPreLoadingBinding bind(@NonNull View rootView) {
    // Resolve each required child; the id of the first missing one is reported.
    int id;
    // A break from inside the block skips the constructor call and lands on the resource-name
    // lookup, with id holding whichever id was tried last.
    missingId: {
      id = R.id.glineProgress;
      // If rootView is not a ViewGroup, this first lookup returns null, so the error names
      // glineProgress rather than reporting a wrong root type.
      Guideline glineProgress = ViewBindings.findChildViewById(rootView, id);
      if (glineProgress == null) {
        break missingId;
      }

      id = R.id.glineProgressLeft;
      Guideline glineProgressLeft = ViewBindings.findChildViewById(rootView, id);
      if (glineProgressLeft == null) {
        break missingId;
      }

      id = R.id.glineProgressRight;
      Guideline glineProgressRight = ViewBindings.findChildViewById(rootView, id);
      if (glineProgressRight == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivPreLoadingBg;
      ImageView ivPreLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPreLoadingBg == null) {
        break missingId;
      }

      id = R.id.pbBg;
      View pbBg = ViewBindings.findChildViewById(rootView, id);
      if (pbBg == null) {
        break missingId;
      }

      id = R.id.pbPreLoading;
      ProgressBar pbPreLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPreLoading == null) {
        break missingId;
      }

      id = R.id.tvLoadingTip;
      TextView tvLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTip == null) {
        break missingId;
      }

      id = R.id.vLight;
      View vLight = ViewBindings.findChildViewById(rootView, id);
      if (vLight == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all nine lookups succeed, so a root of
      // another ViewGroup class that holds every child fails here with ClassCastException.
      return new FlUnityPreLoadingBinding((ConstraintLayout) rootView, glineProgress,
          glineProgressLeft, glineProgressRight, ivBack, ivPreLoadingBg, pbBg, pbPreLoading,
          tvLoadingTip, vLight);
    }
    // Example: with pbPreLoading absent, the first seven lookups succeed, tvLoadingTip and vLight
    // are never searched, and the message ends in id/pbPreLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

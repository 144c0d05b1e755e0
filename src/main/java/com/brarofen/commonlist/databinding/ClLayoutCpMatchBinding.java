/*
 * Binds the cl_layout_cp_match layout, whose root is a MotionLayout, to typed fields. inflate
 * builds the tree and hands the root to bind. bind requires btnStartMatch, iv4 and tvPCount and
 * throws on the first one absent, but lets carousel be null. The root is reachable both through
 * getRoot() and as cpMatchItemRootML, which are the same object.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.commonlist.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds direct references to the views in R.layout.cl_layout_cp_match, with a MotionLayout root (the carousel of avatars is left out of some looks).
 */
public final class ClLayoutCpMatchBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final SVGAImageView btnStartMatch;

  /**
   * carousel is null when the bound layout has no view with this id, so callers must check it
   * before use.
   */
  @Nullable
  public final Carousel carousel;

  @NonNull
  public final MotionLayout cpMatchItemRootML;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final TextView tvPCount;

  private ClLayoutCpMatchBinding(@NonNull MotionLayout rootView, @NonNull SVGAImageView btnStartMatch, @Nullable Carousel carousel, @NonNull MotionLayout cpMatchItemRootML, @NonNull ImageView iv4, @NonNull TextView tvPCount) {
    this.rootView = rootView;
    this.btnStartMatch = btnStartMatch;
    this.carousel = carousel;
    this.cpMatchItemRootML = cpMatchItemRootML;
    this.iv4 = iv4;
    this.tvPCount = tvPCount;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClLayoutCpMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClLayoutCpMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cl_layout_cp_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClLayoutCpMatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnStartMatch;
      SVGAImageView btnStartMatch = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMatch == null) {
        break missingId;
      }

      id = R.id.carousel;
      // Unlike the other lookups, this one has no null check. A layout without the carousel still
      // binds, with carousel null.
      Carousel carousel = ViewBindings.findChildViewById(rootView, id);

      // The root itself carries this id, and the child search does not match the root, so the root
      // is cast instead of looked up. Both MotionLayout arguments below are then the same object.
      MotionLayout cpMatchItemRootML = (MotionLayout) rootView;

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.tvPCount;
      TextView tvPCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPCount == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a MotionLayout.
      return new ClLayoutCpMatchBinding((MotionLayout) rootView, btnStartMatch, carousel, cpMatchItemRootML, iv4, tvPCount);
    }
    // Here id is always btnStartMatch, iv4 or tvPCount, never carousel, because only those three
    // lookups can break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

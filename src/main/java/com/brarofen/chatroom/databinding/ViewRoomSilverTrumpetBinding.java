/*
 * Gives typed access to the ten child views of view_room_silver_trumpet, whose root is a
 * ConstraintLayout. Among the children are three SVGAImageViews, a RelativeLayout and two
 * TextViews. The two inflate overloads build the layout and delegate to bind. bind looks up every
 * child in declared order and constructs the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;
import com.brarofen.chatroom.R;

/**
 * Only bind creates instances, so each child field holds a view that bind found under the same
 * root.
 */
public final class ViewRoomSilverTrumpetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivActivtyBtn;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final SVGAImageView ivAvatarOut;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivTrumpetTail;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final SVGAImageView svgaStarts;

  @NonNull
  public final SVGAImageView svgaWipes;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvUserName;

  /**
   * Three parameters are SVGAImageView and four are ImageView, so a mismatch with the argument
   * order in bind would compile yet bind the wrong views.
   */
  private ViewRoomSilverTrumpetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivActivtyBtn, @NonNull ImageView ivAvatar,
      @NonNull SVGAImageView ivAvatarOut, @NonNull ImageView ivBg,
      @NonNull ImageView ivTrumpetTail, @NonNull RelativeLayout rlAvatar,
      @NonNull SVGAImageView svgaStarts, @NonNull SVGAImageView svgaWipes,
      @NonNull TextView tvContent, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivActivtyBtn = ivActivtyBtn;
    this.ivAvatar = ivAvatar;
    this.ivAvatarOut = ivAvatarOut;
    this.ivBg = ivBg;
    this.ivTrumpetTail = ivTrumpetTail;
    this.rlAvatar = rlAvatar;
    this.svgaStarts = svgaStarts;
    this.svgaWipes = svgaWipes;
    this.tvContent = tvContent;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no LayoutParams from its XML attributes and is
   * left for the caller to attach.
   */
  @NonNull
  public static ViewRoomSilverTrumpetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoomSilverTrumpetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned. parent only supplies
    // LayoutParams here and is joined explicitly below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_room_silver_trumpet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoomSilverTrumpetBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    // Lookups run from ivActivtyBtn to tvUserName. If both svgaStarts and tvContent are absent,
    // only svgaStarts is reported because it is checked first.
    missingId: {
      id = R.id.ivActivtyBtn;
      ImageView ivActivtyBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivActivtyBtn == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarOut;
      // The assignment checks the view's class, so a plain ImageView under R.id.ivAvatarOut would
      // throw ClassCastException here rather than reach the null check.
      SVGAImageView ivAvatarOut = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarOut == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivTrumpetTail;
      ImageView ivTrumpetTail = ViewBindings.findChildViewById(rootView, id);
      if (ivTrumpetTail == null) {
        break missingId;
      }

      id = R.id.rlAvatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.svgaStarts;
      SVGAImageView svgaStarts = ViewBindings.findChildViewById(rootView, id);
      if (svgaStarts == null) {
        break missingId;
      }

      id = R.id.svgaWipes;
      SVGAImageView svgaWipes = ViewBindings.findChildViewById(rootView, id);
      if (svgaWipes == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found.
      return new ViewRoomSilverTrumpetBinding((ConstraintLayout) rootView, ivActivtyBtn, ivAvatar,
          ivAvatarOut, ivBg, ivTrumpetTail, rlAvatar, svgaStarts, svgaWipes, tvContent,
          tvUserName);
    }
    // Builds the message from the resource name of whichever id the break left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

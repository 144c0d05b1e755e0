/*
 * Gives typed access to the seven child views of web_loading_leyuan, whose root is a
 * ConstraintLayout. Its children are a StatusBarView, a GifImageView, two ImageViews, a
 * LinearLayout and two TextViews. inflate produces the layout and passes its root to bind. bind
 * fetches each child by id in order and builds the binding only if all seven exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.widget.StatusBarView;
import com.brarofen.chatroom.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fields are final and set only by the private constructor, which only bind calls, after each
 * child lookup has returned a view.
 */
public final class WebLoadingLeyuanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoadingBack;

  @NonNull
  public final ImageView ivLoadingEmpty;

  @NonNull
  public final GifImageView ivLoadingGiftIcon;

  @NonNull
  public final LinearLayout llLoadingFail;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView tvLoadingRetry;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * ivLoadingBack and ivLoadingEmpty share a type, as do tvLoadingRetry and tvLoadingText, so
   * these positions must line up with the call in bind.
   */
  private WebLoadingLeyuanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLoadingBack, @NonNull ImageView ivLoadingEmpty,
      @NonNull GifImageView ivLoadingGiftIcon, @NonNull LinearLayout llLoadingFail,
      @NonNull StatusBarView statusBar, @NonNull TextView tvLoadingRetry,
      @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.ivLoadingBack = ivLoadingBack;
    this.ivLoadingEmpty = ivLoadingEmpty;
    this.ivLoadingGiftIcon = ivLoadingGiftIcon;
    this.llLoadingFail = llLoadingFail;
    this.statusBar = statusBar;
    this.tvLoadingRetry = tvLoadingRetry;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, leaving the root without LayoutParams and unattached.
   */
  @NonNull
  public static WebLoadingLeyuanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLoadingLeyuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root itself comes back; a non-null parent
    // only shapes its LayoutParams until the explicit addView below.
    View root = inflater.inflate(R.layout.web_loading_leyuan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLoadingLeyuanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    // ivLoadingBack is checked first and tvLoadingText last, which decides the id reported when
    // several are absent.
    missingId: {
      id = R.id.ivLoadingBack;
      ImageView ivLoadingBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingBack == null) {
        break missingId;
      }

      id = R.id.ivLoadingEmpty;
      ImageView ivLoadingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingEmpty == null) {
        break missingId;
      }

      id = R.id.ivLoadingGiftIcon;
      // ivLoadingGiftIcon must be a GifImageView; another ImageView class under this id fails the
      // assignment with ClassCastException.
      GifImageView ivLoadingGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingGiftIcon == null) {
        break missingId;
      }

      id = R.id.llLoadingFail;
      LinearLayout llLoadingFail = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingFail == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvLoadingRetry;
      TextView tvLoadingRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingRetry == null) {
        break missingId;
      }

      id = R.id.tvLoadingText;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes all seven lookups and fails only at this
      // cast.
      return new WebLoadingLeyuanBinding((ConstraintLayout) rootView, ivLoadingBack, ivLoadingEmpty,
          ivLoadingGiftIcon, llLoadingFail, statusBar, tvLoadingRetry, tvLoadingText);
    }
    // For example, the message ends in id/statusBar when statusBar is the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the uc_fragment_txc_post_foot_print layout, whose RoundLinearLayout root holds four
 * required descendant views: a FrameLayout, an ImageView, a RelativeLayout and a TextView. inflate
 * routes to bind, which finds each view by id beneath the root and builds the binding only when
 * all four exist. The first missing one ends bind with a NullPointerException naming that id.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundLinearLayout;
import com.brarofen.usercenter.R;

public final class UcFragmentTxcPostFootPrintBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  /**
   * Held as a FrameLayout; this binding adds no content to it, so filling it is up to the caller.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RelativeLayout rlTimeHeader;

  @NonNull
  public final TextView tvGroupTitle;

  private UcFragmentTxcPostFootPrintBinding(@NonNull RoundLinearLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDelete,
      @NonNull RelativeLayout rlTimeHeader, @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDelete = ivDelete;
    this.rlTimeHeader = rlTimeHeader;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcFragmentTxcPostFootPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcFragmentTxcPostFootPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached below when asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.uc_fragment_txc_post_foot_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcFragmentTxcPostFootPrintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break exits holding the failing id. For example, if
    // flContent and ivDelete are found but rlTimeHeader is not, the message names rlTimeHeader's
    // resource.
    missingId: {
      id = R.id.flContent;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rlTimeHeader;
      RelativeLayout rlTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeHeader == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      // The root is cast to RoundLinearLayout only here, after all lookups, so a root of another
      // type throws ClassCastException at this point.
      return new UcFragmentTxcPostFootPrintBinding((RoundLinearLayout) rootView, flContent, ivDelete,
          rlTimeHeader, tvGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

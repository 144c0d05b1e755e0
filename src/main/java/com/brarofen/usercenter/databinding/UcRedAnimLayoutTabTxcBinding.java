/*
 * Binds a tab layout rooted in a RelativeLayout to its two children. inflate creates the tree, and
 * bind finds the SVGAImageView and the RoundTextView by id, throwing with the first missing id's
 * resource name. The binding then only holds the three views.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.brarofen.usercenter.R;

public final class UcRedAnimLayoutTabTxcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds an SVGA animation view, found under the id rtv_msg_tip.
   */
  @NonNull
  public final SVGAImageView rtvMsgTip;

  @NonNull
  public final RoundTextView tvTabTitle;

  private UcRedAnimLayoutTabTxcBinding(@NonNull RelativeLayout rootView,
      @NonNull SVGAImageView rtvMsgTip, @NonNull RoundTextView tvTabTitle) {
    this.rootView = rootView;
    this.rtvMsgTip = rtvMsgTip;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcRedAnimLayoutTabTxcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcRedAnimLayoutTabTxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.uc_red_anim_layout_tab_txc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcRedAnimLayoutTabTxcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // rtv_msg_tip is checked before tv_tab_title, so if both are absent the message names
      // rtv_msg_tip.
      id = R.id.rtv_msg_tip;
      SVGAImageView rtvMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (rtvMsgTip == null) {
        break missingId;
      }

      id = R.id.tv_tab_title;
      RoundTextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new UcRedAnimLayoutTabTxcBinding((RelativeLayout) rootView, rtvMsgTip, tvTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

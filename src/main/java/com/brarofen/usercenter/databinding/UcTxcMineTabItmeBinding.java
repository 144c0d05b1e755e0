/*
 * Binds a tab item layout rooted in a RelativeLayout: bind finds the indicator and the title by id
 * and uses the root itself as flContent. A missing indicator or title throws with its resource
 * name, and a root of another type fails the cast.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.brarofen.usercenter.R;

public final class UcTxcMineTabItmeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind sets it from the root rather than by lookup.
   */
  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final RoundFrameLayout tabIndicator;

  @NonNull
  public final TextView tvTitle;

  private UcTxcMineTabItmeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flContent, @NonNull RoundFrameLayout tabIndicator,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.tabIndicator = tabIndicator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcTxcMineTabItmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcTxcMineTabItmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind works on the inflated root; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.uc_txc_mine_tab_itme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcTxcMineTabItmeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is done here, so this cast is the first check: a root that is not a
      // RelativeLayout throws ClassCastException before tabIndicator is searched.
      RelativeLayout flContent = (RelativeLayout) rootView;

      id = R.id.tabIndicator;
      RoundFrameLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // tvTitle is searched only if tabIndicator was found, so with both absent the message names
      // tabIndicator.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UcTxcMineTabItmeBinding((RelativeLayout) rootView, flContent, tabIndicator,
          tvTitle);
    }
    // id holds the id of tabIndicator or tvTitle, the only two children that can be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

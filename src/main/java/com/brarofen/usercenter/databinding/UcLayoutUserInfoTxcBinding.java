/*
 * Binds the user-info card layout, with inflate creating the view tree and bind mapping its parts
 * onto typed fields after checking seven children by id. Unlike the other fields, clUserInfo is
 * not looked up: it is the root view itself cast to ConstraintLayout, so clUserInfo and getRoot()
 * refer to the same object. A missing child makes bind throw with that child's resource name, and
 * a root of another type makes the cast throw.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.uitl.shadow.ShadowLayout;
import com.brarofen.usercenter.R;

public final class UcLayoutUserInfoTxcBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object is also stored in clUserInfo.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCityTitle;

  @NonNull
  public final TextView tvConstellation;

  @NonNull
  public final TextView tvConstellationTitle;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvInterestTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is its only caller and passes the root twice, as rootView and as clUserInfo.
   */
  private UcLayoutUserInfoTxcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserInfo, @NonNull ShadowLayout shadowLayout,
      @NonNull TextView tvCity, @NonNull TextView tvCityTitle, @NonNull TextView tvConstellation,
      @NonNull TextView tvConstellationTitle, @NonNull TextView tvInterest,
      @NonNull TextView tvInterestTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clUserInfo = clUserInfo;
    this.shadowLayout = shadowLayout;
    this.tvCity = tvCity;
    this.tvCityTitle = tvCityTitle;
    this.tvConstellation = tvConstellation;
    this.tvConstellationTitle = tvConstellationTitle;
    this.tvInterest = tvInterest;
    this.tvInterestTitle = tvInterestTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcLayoutUserInfoTxcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcLayoutUserInfoTxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's root rather than parent.
    // If a parent is given, it still shapes the root's layout params, and attaching on the next
    // lines needs it to be non-null.
    View root = inflater.inflate(R.layout.uc_layout_user_info_txc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcLayoutUserInfoTxcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is clUserInfo, so it needs no lookup and cannot be missing. A root that is
      // not a ConstraintLayout fails this cast with ClassCastException before any child is
      // checked.
      ConstraintLayout clUserInfo = (ConstraintLayout) rootView;

      id = R.id.shadow_layout;
      // Children are checked in this order and the first absent one ends the search, so if tv_city
      // and tv_title are both missing, the message names tv_city.
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_city_title;
      TextView tvCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCityTitle == null) {
        break missingId;
      }

      id = R.id.tv_constellation;
      TextView tvConstellation = ViewBindings.findChildViewById(rootView, id);
      if (tvConstellation == null) {
        break missingId;
      }

      id = R.id.tv_constellation_title;
      TextView tvConstellationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConstellationTitle == null) {
        break missingId;
      }

      id = R.id.tv_interest;
      TextView tvInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvInterest == null) {
        break missingId;
      }

      id = R.id.tv_interest_title;
      TextView tvInterestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInterestTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UcLayoutUserInfoTxcBinding((ConstraintLayout) rootView, clUserInfo, shadowLayout,
          tvCity, tvCityTitle, tvConstellation, tvConstellationTitle, tvInterest, tvInterestTitle,
          tvTitle);
    }
    // Reached only through a break, when id holds the missing child's id, which getResourceName
    // expands into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the cl_fragment_txc_new_sub_con_list layout, whose root is a ConstraintLayout, and exposes
 * eight of its child views as non-null fields. Inflation and binding run as in
 * ClFragmentChatroomNewOneBinding. inflate builds the tree and calls bind, and bind looks up each
 * child by id. It then either constructs the wrapper or throws, naming the first id it could not
 * find.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.commonlist.R;
import com.brarofen.commonlist.wiget.ClHomeRoomsSlidingTabLayoutOne;
import com.brarofen.commonlist.wiget.ClViewPagerFixed;
import com.youth.banner.Banner;

public final class ClFragmentTxcNewSubConListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout bannerConsLayout;

  @NonNull
  public final Banner bannerLeft;

  @NonNull
  public final EmptyStatusView emptyStatusView;

  @NonNull
  public final FrameLayout flBanner;

  /**
   * Typed RelativeLayout; the lookup in bind assumes the view with id flLoading in this layout is
   * of that type.
   */
  @NonNull
  public final RelativeLayout flLoading;

  @NonNull
  public final ClHomeRoomsSlidingTabLayoutOne magicIndicator;

  @NonNull
  public final ClViewPagerFixed vpRoomlist;

  private ClFragmentTxcNewSubConListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ConstraintLayout bannerConsLayout,
      @NonNull Banner bannerLeft, @NonNull EmptyStatusView emptyStatusView,
      @NonNull FrameLayout flBanner, @NonNull RelativeLayout flLoading,
      @NonNull ClHomeRoomsSlidingTabLayoutOne magicIndicator, @NonNull ClViewPagerFixed vpRoomlist) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bannerConsLayout = bannerConsLayout;
    this.bannerLeft = bannerLeft;
    this.emptyStatusView = emptyStatusView;
    this.flBanner = flBanner;
    this.flLoading = flLoading;
    this.magicIndicator = magicIndicator;
    this.vpRoomlist = vpRoomlist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClFragmentTxcNewSubConListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout_ attributes are not turned into layout
    // parameters, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClFragmentTxcNewSubConListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters, but attaching is done by hand so that bind gets this
    // layout's root. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.cl_fragment_txc_new_sub_con_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClFragmentTxcNewSubConListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and id always holds the last id tried, so after a break it names
    // the first missing view.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bannerConsLayout;
      ConstraintLayout bannerConsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerConsLayout == null) {
        break missingId;
      }

      id = R.id.bannerLeft;
      Banner bannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (bannerLeft == null) {
        break missingId;
      }

      id = R.id.empty_status_view;
      EmptyStatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      id = R.id.flBanner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.flLoading;
      RelativeLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      // This layout uses the id magicIndicator, while the chatroom layout uses magic_indicator for
      // a field with the same name.
      id = R.id.magicIndicator;
      ClHomeRoomsSlidingTabLayoutOne magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.vp_roomlist;
      ClViewPagerFixed vpRoomlist = ViewBindings.findChildViewById(rootView, id);
      if (vpRoomlist == null) {
        break missingId;
      }

      // The cast matches the ConstraintLayout type of the root field; a root of any other type
      // fails here with ClassCastException.
      return new ClFragmentTxcNewSubConListBinding((ConstraintLayout) rootView, appbarLayout,
          bannerConsLayout, bannerLeft, emptyStatusView, flBanner, flLoading, magicIndicator,
          vpRoomlist);
    }
    // Resolves the failed id to a "package:id/name" string for the message; for example, a missing
    // flBanner gives a message ending in ":id/flBanner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

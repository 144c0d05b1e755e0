/*
 * Wraps the cl_fragment_chatroom_new_one layout and gives typed references to its root
 * LinearLayout and to twenty-one of its child views. Both inflate overloads build the view tree
 * from that layout and pass the root to bind. bind finds each child by its resource id and stops
 * at the first id that is absent. If every child is found, it passes all the references to the
 * private constructor, so each public field is set once and is never null. Callers get the tree
 * through getRoot and reach the children through the fields, with no findViewById calls of their
 * own.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.commonlist.R;
import com.brarofen.commonlist.wiget.ClHomeRoomsSlidingTabLayoutOne;
import com.brarofen.commonlist.wiget.ClViewPagerFixed;
import com.youth.banner.Banner;

import pl.droidsonroids.gif.GifImageView;

public final class ClFragmentChatroomNewOneBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final Banner bannerLeft;

  @NonNull
  public final Banner bannerRight;

  @NonNull
  public final ConstraintLayout clBannerLeft;

  @NonNull
  public final ConstraintLayout clBannerRight;

  @NonNull
  public final EmptyStatusView emptyStatusView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView ivCup;

  @NonNull
  public final GifImageView ivIcon;

  @NonNull
  public final ImageView ivPwEntry;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llAllBanners;

  @NonNull
  public final ClHomeRoomsSlidingTabLayoutOne magicIndicator;

  @NonNull
  public final RoundFrameLayout redPwEntryDot;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlPwEntry;

  @NonNull
  public final RoundLinearLayout rlSearch;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final ClViewPagerFixed vpRoomlist;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before it gets here.
   */
  private ClFragmentChatroomNewOneBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull Banner bannerLeft, @NonNull Banner bannerRight,
      @NonNull ConstraintLayout clBannerLeft, @NonNull ConstraintLayout clBannerRight,
      @NonNull EmptyStatusView emptyStatusView, @NonNull View fakeStatusBar,
      @NonNull ImageView ivCup, @NonNull GifImageView ivIcon, @NonNull ImageView ivPwEntry,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llAllBanners,
      @NonNull ClHomeRoomsSlidingTabLayoutOne magicIndicator,
      @NonNull RoundFrameLayout redPwEntryDot, @NonNull RelativeLayout rlHeader,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlMain,
      @NonNull RelativeLayout rlPwEntry, @NonNull RoundLinearLayout rlSearch,
      @NonNull TextView tvLoading, @NonNull ClViewPagerFixed vpRoomlist) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bannerLeft = bannerLeft;
    this.bannerRight = bannerRight;
    this.clBannerLeft = clBannerLeft;
    this.clBannerRight = clBannerRight;
    this.emptyStatusView = emptyStatusView;
    this.fakeStatusBar = fakeStatusBar;
    this.ivCup = ivCup;
    this.ivIcon = ivIcon;
    this.ivPwEntry = ivPwEntry;
    this.ivSearch = ivSearch;
    this.llAllBanners = llAllBanners;
    this.magicIndicator = magicIndicator;
    this.redPwEntryDot = redPwEntryDot;
    this.rlHeader = rlHeader;
    this.rlLoading = rlLoading;
    this.rlMain = rlMain;
    this.rlPwEntry = rlPwEntry;
    this.rlSearch = rlSearch;
    this.tvLoading = tvLoading;
    this.vpRoomlist = vpRoomlist;
  }

  /**
   * Returns the same LinearLayout that was passed to bind. Attaching it to a window or fragment is
   * up to the caller, unless inflate already added it to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. The root then gets no layout parameters
   * from a parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ClFragmentChatroomNewOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it below.
   */
  @NonNull
  public static ClFragmentChatroomNewOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout parameters for
    // the root from parent. Attachment happens separately below, so bind always receives this
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.cl_fragment_chatroom_new_one, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a child view is missing, the exception comes
      // after the root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, such as one a fragment received. Each
   * call returns a new wrapper object around the same views.
   */
  @NonNull
  public static ClFragmentChatroomNewOneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still holding the id that failed. Lookups run in the listed order, so only the first missing
    // view is reported.
    missingId: {
      // Each id is stored in id before its lookup, so after a break the error path knows which
      // view was missing.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bannerLeft;
      Banner bannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (bannerLeft == null) {
        break missingId;
      }

      id = R.id.bannerRight;
      Banner bannerRight = ViewBindings.findChildViewById(rootView, id);
      if (bannerRight == null) {
        break missingId;
      }

      id = R.id.clBannerLeft;
      ConstraintLayout clBannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (clBannerLeft == null) {
        break missingId;
      }

      id = R.id.clBannerRight;
      ConstraintLayout clBannerRight = ViewBindings.findChildViewById(rootView, id);
      if (clBannerRight == null) {
        break missingId;
      }

      id = R.id.empty_status_view;
      EmptyStatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.iv_cup;
      ImageView ivCup = ViewBindings.findChildViewById(rootView, id);
      if (ivCup == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      GifImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_pw_entry;
      ImageView ivPwEntry = ViewBindings.findChildViewById(rootView, id);
      if (ivPwEntry == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.llAllBanners;
      LinearLayout llAllBanners = ViewBindings.findChildViewById(rootView, id);
      if (llAllBanners == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      ClHomeRoomsSlidingTabLayoutOne magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.redPwEntryDot;
      RoundFrameLayout redPwEntryDot = ViewBindings.findChildViewById(rootView, id);
      if (redPwEntryDot == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rlPwEntry;
      RelativeLayout rlPwEntry = ViewBindings.findChildViewById(rootView, id);
      if (rlPwEntry == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RoundLinearLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.vp_roomlist;
      ClViewPagerFixed vpRoomlist = ViewBindings.findChildViewById(rootView, id);
      if (vpRoomlist == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. The cast to LinearLayout
      // relies on the layout's root being that type.
      return new ClFragmentChatroomNewOneBinding((LinearLayout) rootView, appbarLayout, bannerLeft,
          bannerRight, clBannerLeft, clBannerRight, emptyStatusView, fakeStatusBar, ivCup, ivIcon,
          ivPwEntry, ivSearch, llAllBanners, magicIndicator, redPwEntryDot, rlHeader, rlLoading,
          rlMain, rlPwEntry, rlSearch, tvLoading, vpRoomlist);
    }
    // Runs only after a break. getResourceName turns the int id into a "package:id/name" string;
    // for example, a missing iv_cup gives a message ending in ":id/iv_cup".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract on bind and on both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

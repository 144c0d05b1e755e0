/*
 * Holds typed references to the views of the uc_fragment_txc_mine_center layout, so callers reach
 * them without their own findViewById calls. Callers enter through one of the two inflate methods,
 * or through bind with a view that is already inflated. Both inflate paths end in bind, which
 * looks up each required id beneath the root and only then calls the private constructor. The root
 * is a SmartRefreshLayout and is also exposed as srlArticleDetails, so both references name the
 * same object. A binding exists only when every required view was found; otherwise bind throws and
 * nothing partial is returned.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brarofen.usercenter.R;

/**
 * Every public field is final and set once by the constructor, so a binding stays tied to the view
 * tree it was built from; a second inflate gives a new binding over new views.
 */
public final class UcFragmentTxcMineCenterBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind stores the same object in srlArticleDetails.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Found by id beneath the root. Like every public field here, it is non-null once bind has
   * returned, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout clChongZhi;

  @NonNull
  public final ConstraintLayout clDDMoney;

  @NonNull
  public final ConstraintLayout clDiamond;

  @NonNull
  public final ConstraintLayout clNumberMoney;

  @NonNull
  public final ConstraintLayout clUserSexAgeBg;

  @NonNull
  public final CardView cvActBanner;

  @NonNull
  public final CardView cvAvatarBg;

  /**
   * Held as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final FrameLayout flSetting;

  @NonNull
  public final ImageView ivActBanner;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Typed as a RoundFrameLayout rather than an ImageView, so callers get that container's methods,
   * and bind requires the view with this id to be one.
   */
  @NonNull
  public final RoundFrameLayout ivAvatarBg;

  @NonNull
  public final ImageView ivChongZhi;

  @NonNull
  public final ImageView ivDDMoneyIcon;

  @NonNull
  public final ImageView ivDiamondIcon;

  @NonNull
  public final ImageView ivNumberMoneyIcon;

  /**
   * A TextView, so it takes text through setText, not an image.
   */
  @NonNull
  public final TextView ivUserAge;

  @NonNull
  public final ImageView ivUserBg;

  @NonNull
  public final ImageView ivUserSex;

  @NonNull
  public final ImageView ivUserVipIcon;

  @NonNull
  public final ImageView ivVipIconLine;

  @NonNull
  public final ImageView ivVipWealthIcon;

  /**
   * llFans, llFollow and llPost are each held as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout llFans;

  @NonNull
  public final ConstraintLayout llFollow;

  @NonNull
  public final ConstraintLayout llPost;

  /**
   * One of two RecyclerView fields; this binding only hands them over, so adapters and layout
   * managers are set by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rlvNormalFunction;

  @NonNull
  public final RecyclerView rvBottomFunction;

  /**
   * A Space draws nothing, yet bind still requires it, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Space space;

  /**
   * Not looked up by id: bind puts the root itself here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final SmartRefreshLayout srlArticleDetails;

  @NonNull
  public final TextView tvChongZhi;

  @NonNull
  public final TextView tvDDMoney;

  @NonNull
  public final TextView tvDiammond;

  @NonNull
  public final TextView tvFansTital;

  @NonNull
  public final TextView tvFansValue;

  @NonNull
  public final TextView tvFollowTital;

  @NonNull
  public final TextView tvFollowValue;

  @NonNull
  public final TextView tvNikeName;

  @NonNull
  public final TextView tvNumberMoney;

  @NonNull
  public final TextView tvPostTital;

  @NonNull
  public final TextView tvPostValue;

  @NonNull
  public final TextView tvUserDesc;

  @NonNull
  public final TextView tvUserId;

  /**
   * viewLine1 and viewLine2 are plain Views, like fakeStatusBar.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * Private, so instances come only from bind, which has already checked every reference for null;
   * this constructor does no checks and just stores the arguments in order.
   */
  private UcFragmentTxcMineCenterBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ConstraintLayout clChongZhi, @NonNull ConstraintLayout clDDMoney,
      @NonNull ConstraintLayout clDiamond, @NonNull ConstraintLayout clNumberMoney,
      @NonNull ConstraintLayout clUserSexAgeBg, @NonNull CardView cvActBanner,
      @NonNull CardView cvAvatarBg, @NonNull View fakeStatusBar, @NonNull FrameLayout flScan,
      @NonNull FrameLayout flSetting, @NonNull ImageView ivActBanner, @NonNull ImageView ivAvatar,
      @NonNull RoundFrameLayout ivAvatarBg, @NonNull ImageView ivChongZhi,
      @NonNull ImageView ivDDMoneyIcon, @NonNull ImageView ivDiamondIcon,
      @NonNull ImageView ivNumberMoneyIcon, @NonNull TextView ivUserAge, @NonNull ImageView ivUserBg,
      @NonNull ImageView ivUserSex, @NonNull ImageView ivUserVipIcon,
      @NonNull ImageView ivVipIconLine, @NonNull ImageView ivVipWealthIcon,
      @NonNull ConstraintLayout llFans, @NonNull ConstraintLayout llFollow,
      @NonNull ConstraintLayout llPost, @NonNull RecyclerView rlvNormalFunction,
      @NonNull RecyclerView rvBottomFunction, @NonNull Space space,
      @NonNull SmartRefreshLayout srlArticleDetails, @NonNull TextView tvChongZhi,
      @NonNull TextView tvDDMoney, @NonNull TextView tvDiammond, @NonNull TextView tvFansTital,
      @NonNull TextView tvFansValue, @NonNull TextView tvFollowTital,
      @NonNull TextView tvFollowValue, @NonNull TextView tvNikeName, @NonNull TextView tvNumberMoney,
      @NonNull TextView tvPostTital, @NonNull TextView tvPostValue, @NonNull TextView tvUserDesc,
      @NonNull TextView tvUserId, @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.clChongZhi = clChongZhi;
    this.clDDMoney = clDDMoney;
    this.clDiamond = clDiamond;
    this.clNumberMoney = clNumberMoney;
    this.clUserSexAgeBg = clUserSexAgeBg;
    this.cvActBanner = cvActBanner;
    this.cvAvatarBg = cvAvatarBg;
    this.fakeStatusBar = fakeStatusBar;
    this.flScan = flScan;
    this.flSetting = flSetting;
    this.ivActBanner = ivActBanner;
    this.ivAvatar = ivAvatar;
    this.ivAvatarBg = ivAvatarBg;
    this.ivChongZhi = ivChongZhi;
    this.ivDDMoneyIcon = ivDDMoneyIcon;
    this.ivDiamondIcon = ivDiamondIcon;
    this.ivNumberMoneyIcon = ivNumberMoneyIcon;
    this.ivUserAge = ivUserAge;
    this.ivUserBg = ivUserBg;
    this.ivUserSex = ivUserSex;
    this.ivUserVipIcon = ivUserVipIcon;
    this.ivVipIconLine = ivVipIconLine;
    this.ivVipWealthIcon = ivVipWealthIcon;
    this.llFans = llFans;
    this.llFollow = llFollow;
    this.llPost = llPost;
    this.rlvNormalFunction = rlvNormalFunction;
    this.rvBottomFunction = rvBottomFunction;
    this.space = space;
    this.srlArticleDetails = srlArticleDetails;
    this.tvChongZhi = tvChongZhi;
    this.tvDDMoney = tvDDMoney;
    this.tvDiammond = tvDiammond;
    this.tvFansTital = tvFansTital;
    this.tvFansValue = tvFansValue;
    this.tvFollowTital = tvFollowTital;
    this.tvFollowValue = tvFollowValue;
    this.tvNikeName = tvNikeName;
    this.tvNumberMoney = tvNumberMoney;
    this.tvPostTital = tvPostTital;
    this.tvPostValue = tvPostValue;
    this.tvUserDesc = tvUserDesc;
    this.tvUserId = tvUserId;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  /**
   * Returns the narrower SmartRefreshLayout type instead of View, which Java's covariant returns
   * allow for the ViewBinding method.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams and
   * the caller attaches the root itself.
   */
  @NonNull
  public static UcFragmentTxcMineCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The returned binding's root is always the newly inflated view, even when it is added to
   * parent. This differs from LayoutInflater.inflate with attachToRoot true, which returns the
   * parent.
   */
  @NonNull
  public static UcFragmentTxcMineCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams from the root's layout attributes, while
    // false keeps the result the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.uc_fragment_txc_mine_center, parent, false);
    // Attaching is done by hand, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, not only on views from the inflate methods. The
   * root must be a SmartRefreshLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static UcFragmentTxcMineCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that was not found. Example: if clChongZhi and clDDMoney are found but clDiamond is not, the
    // break exits with id equal to R.id.clDiamond, the message below names that resource, and
    // later lookups never run.
    missingId: {
      id = R.id.clChongZhi;
      // findChildViewById searches the root's descendants and returns null when none has this id;
      // the result is cast to the declared type on assignment.
      ConstraintLayout clChongZhi = ViewBindings.findChildViewById(rootView, id);
      if (clChongZhi == null) {
        break missingId;
      }

      id = R.id.clDDMoney;
      ConstraintLayout clDDMoney = ViewBindings.findChildViewById(rootView, id);
      if (clDDMoney == null) {
        break missingId;
      }

      id = R.id.clDiamond;
      ConstraintLayout clDiamond = ViewBindings.findChildViewById(rootView, id);
      if (clDiamond == null) {
        break missingId;
      }

      id = R.id.clNumberMoney;
      ConstraintLayout clNumberMoney = ViewBindings.findChildViewById(rootView, id);
      if (clNumberMoney == null) {
        break missingId;
      }

      id = R.id.clUserSexAgeBg;
      ConstraintLayout clUserSexAgeBg = ViewBindings.findChildViewById(rootView, id);
      if (clUserSexAgeBg == null) {
        break missingId;
      }

      id = R.id.cvActBanner;
      CardView cvActBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvActBanner == null) {
        break missingId;
      }

      id = R.id.cvAvatarBg;
      CardView cvAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (cvAvatarBg == null) {
        break missingId;
      }

      id = R.id.fakeStatusBar;
      // fakeStatusBar is looked up as a plain View, so any view type under this id passes the type
      // check.
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.flScan;
      FrameLayout flScan = ViewBindings.findChildViewById(rootView, id);
      if (flScan == null) {
        break missingId;
      }

      id = R.id.flSetting;
      FrameLayout flSetting = ViewBindings.findChildViewById(rootView, id);
      if (flSetting == null) {
        break missingId;
      }

      id = R.id.ivActBanner;
      ImageView ivActBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivActBanner == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarBg;
      // The view with this id must be a RoundFrameLayout or a subclass, or the assignment throws
      // ClassCastException instead of reaching the null check.
      RoundFrameLayout ivAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarBg == null) {
        break missingId;
      }

      id = R.id.ivChongZhi;
      ImageView ivChongZhi = ViewBindings.findChildViewById(rootView, id);
      if (ivChongZhi == null) {
        break missingId;
      }

      id = R.id.ivDDMoneyIcon;
      ImageView ivDDMoneyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDDMoneyIcon == null) {
        break missingId;
      }

      id = R.id.ivDiamondIcon;
      ImageView ivDiamondIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamondIcon == null) {
        break missingId;
      }

      id = R.id.ivNumberMoneyIcon;
      ImageView ivNumberMoneyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberMoneyIcon == null) {
        break missingId;
      }

      id = R.id.ivUserAge;
      // Looked up as a TextView; an ImageView under this id would throw ClassCastException here.
      TextView ivUserAge = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAge == null) {
        break missingId;
      }

      id = R.id.ivUserBg;
      ImageView ivUserBg = ViewBindings.findChildViewById(rootView, id);
      if (ivUserBg == null) {
        break missingId;
      }

      id = R.id.ivUserSex;
      ImageView ivUserSex = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSex == null) {
        break missingId;
      }

      id = R.id.ivUserVipIcon;
      ImageView ivUserVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserVipIcon == null) {
        break missingId;
      }

      id = R.id.ivVipIconLine;
      ImageView ivVipIconLine = ViewBindings.findChildViewById(rootView, id);
      if (ivVipIconLine == null) {
        break missingId;
      }

      id = R.id.ivVipWealthIcon;
      ImageView ivVipWealthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipWealthIcon == null) {
        break missingId;
      }

      id = R.id.llFans;
      ConstraintLayout llFans = ViewBindings.findChildViewById(rootView, id);
      if (llFans == null) {
        break missingId;
      }

      id = R.id.llFollow;
      ConstraintLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.llPost;
      ConstraintLayout llPost = ViewBindings.findChildViewById(rootView, id);
      if (llPost == null) {
        break missingId;
      }

      id = R.id.rlvNormalFunction;
      RecyclerView rlvNormalFunction = ViewBindings.findChildViewById(rootView, id);
      if (rlvNormalFunction == null) {
        break missingId;
      }

      id = R.id.rvBottomFunction;
      RecyclerView rvBottomFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomFunction == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Taken from the root rather than from a child lookup, so this step cannot break out; the
      // cast throws ClassCastException if the root is some other type.
      SmartRefreshLayout srlArticleDetails = (SmartRefreshLayout) rootView;

      id = R.id.tvChongZhi;
      TextView tvChongZhi = ViewBindings.findChildViewById(rootView, id);
      if (tvChongZhi == null) {
        break missingId;
      }

      id = R.id.tvDDMoney;
      TextView tvDDMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvDDMoney == null) {
        break missingId;
      }

      id = R.id.tvDiammond;
      // Each TextView lookup follows the same pattern. When several views are absent, this lookup
      // order, not the field names, decides which missing id is reported.
      TextView tvDiammond = ViewBindings.findChildViewById(rootView, id);
      if (tvDiammond == null) {
        break missingId;
      }

      id = R.id.tvFansTital;
      TextView tvFansTital = ViewBindings.findChildViewById(rootView, id);
      if (tvFansTital == null) {
        break missingId;
      }

      id = R.id.tvFansValue;
      TextView tvFansValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFansValue == null) {
        break missingId;
      }

      id = R.id.tvFollowTital;
      TextView tvFollowTital = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTital == null) {
        break missingId;
      }

      id = R.id.tvFollowValue;
      TextView tvFollowValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowValue == null) {
        break missingId;
      }

      id = R.id.tvNikeName;
      TextView tvNikeName = ViewBindings.findChildViewById(rootView, id);
      if (tvNikeName == null) {
        break missingId;
      }

      id = R.id.tvNumberMoney;
      TextView tvNumberMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberMoney == null) {
        break missingId;
      }

      id = R.id.tvPostTital;
      TextView tvPostTital = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTital == null) {
        break missingId;
      }

      id = R.id.tvPostValue;
      TextView tvPostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPostValue == null) {
        break missingId;
      }

      id = R.id.tvUserDesc;
      TextView tvUserDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDesc == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      // viewLine2 is the last lookup; getting past it means all views were found.
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Reached only after all lookups returned non-null. The root is cast again for the first
      // argument, so rootView and srlArticleDetails hold the same object.
      return new UcFragmentTxcMineCenterBinding((SmartRefreshLayout) rootView, clChongZhi,
          clDDMoney, clDiamond, clNumberMoney, clUserSexAgeBg, cvActBanner, cvAvatarBg,
          fakeStatusBar, flScan, flSetting, ivActBanner, ivAvatar, ivAvatarBg, ivChongZhi,
          ivDDMoneyIcon, ivDiamondIcon, ivNumberMoneyIcon, ivUserAge, ivUserBg, ivUserSex,
          ivUserVipIcon, ivVipIconLine, ivVipWealthIcon, llFans, llFollow, llPost, rlvNormalFunction,
          rvBottomFunction, space, srlArticleDetails, tvChongZhi, tvDDMoney, tvDiammond, tvFansTital,
          tvFansValue, tvFollowTital, tvFollowValue, tvNikeName, tvNumberMoney, tvPostTital,
          tvPostValue, tvUserDesc, tvUserId, viewLine1, viewLine2);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/entry name for the message, and itself throws Resources.NotFoundException for
    // an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and a layout mismatch fails as soon as
    // bind runs rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

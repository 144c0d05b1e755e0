/*
 * Wraps the inflated uc_activity_txc_mine_home layout so callers reach its views through typed
 * final fields instead of repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, which hand the new root to bind, or call bind directly on a root they already
 * hold. bind resolves every required child id in a fixed order and builds the nested
 * UcLayoutUploadDynamicBinding for the included section. It then passes everything to the private
 * constructor. If any id is absent under the root, no binding is produced and a
 * NullPointerException naming that id's resource is thrown instead.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brarofen.android.widget.GenderView;
import com.brarofen.android.widget.indictor.RoundRectPagerIndicator;
import com.brarofen.usercenter.R;
import com.brarofen.usercenter.widget.AutoTrimLinearLayout;

/**
 * Instances exist only through bind, so every field below was non-null at construction and never
 * changes afterwards. To add a view, add its field, constructor parameter, assignment and lookup
 * in bind together, and keep the argument order of the constructor call in step with the parameter
 * list.
 */
public final class UcActivityTxcMineHomeBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind fills it by casting the root it was
   * given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final GenderView genderView;

  @NonNull
  public final Guideline guideAvatarTop;

  /**
   * Not a view but the binding of the included layout, created by passing the view found under
   * includeDynamicUpload to UcLayoutUploadDynamicBinding.bind, so that layout's own children are
   * reached through this object.
   */
  @NonNull
  public final UcLayoutUploadDynamicBinding includeDynamicUpload;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditInfo;

  @NonNull
  public final ImageView ivIdIcon;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivRoomCaptainTag;

  @NonNull
  public final ImageView ivTxcPhotoAdd;

  @NonNull
  public final ImageView ivUserLocal;

  @NonNull
  public final ImageView ivVipWealthIcon;

  @NonNull
  public final ImageView ivVisitor;

  @NonNull
  public final LinearLayout llBottomBtn;

  @NonNull
  public final AutoTrimLinearLayout llGameLabels;

  @NonNull
  public final RelativeLayout llSvga;

  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final NestedScrollView nestScrollView;

  @NonNull
  public final RoundLinearLayout rlGameExportLabel;

  @NonNull
  public final RelativeLayout rlToolbarInner;

  @NonNull
  public final SmartRefreshLayout swipeRefresh;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarUserName;

  @NonNull
  public final RoundTextView tvBtnChat;

  @NonNull
  public final RoundTextView tvBtnFollow;

  @NonNull
  public final RoundTextView tvBtnReleaseDynamic;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final RoundTextView tvJustWatched;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserIntro;

  @NonNull
  public final TextView tvUserLocal;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final RoundTextView tvVisitorUnreadCount;

  /**
   * Typed as plain View, so bind accepts a view of any class carrying the vLine id.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPager vpCompetitions;

  @NonNull
  public final ViewPagerIndicator vpIndicator;

  @NonNull
  public final RoundRectPagerIndicator vpMagicIndicatorComp;

  @NonNull
  public final ViewPager vpUserPreview;

  /**
   * Private so that the only path to an instance runs through bind's null checks; it stores each
   * argument as given and does no checking of its own.
   */
  private UcActivityTxcMineHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull GenderView genderView, @NonNull Guideline guideAvatarTop,
      @NonNull UcLayoutUploadDynamicBinding includeDynamicUpload,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivEditInfo,
      @NonNull ImageView ivIdIcon, @NonNull ImageView ivLevel, @NonNull ImageView ivMore,
      @NonNull ImageView ivRoomCaptainTag, @NonNull ImageView ivTxcPhotoAdd,
      @NonNull ImageView ivUserLocal, @NonNull ImageView ivVipWealthIcon, @NonNull ImageView ivVisitor,
      @NonNull LinearLayout llBottomBtn, @NonNull AutoTrimLinearLayout llGameLabels,
      @NonNull RelativeLayout llSvga, @NonNull MaterialHeader materialHeader,
      @NonNull NestedScrollView nestScrollView, @NonNull RoundLinearLayout rlGameExportLabel,
      @NonNull RelativeLayout rlToolbarInner, @NonNull SmartRefreshLayout swipeRefresh,
      @NonNull SlidingTabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarUserName, @NonNull RoundTextView tvBtnChat,
      @NonNull RoundTextView tvBtnFollow, @NonNull RoundTextView tvBtnReleaseDynamic,
      @NonNull TextView tvFans, @NonNull RoundTextView tvJustWatched, @NonNull TextView tvLikes,
      @NonNull TextView tvUserId, @NonNull TextView tvUserIntro, @NonNull TextView tvUserLocal,
      @NonNull TextView tvUserName, @NonNull RoundTextView tvVisitorUnreadCount,
      @NonNull View vLine, @NonNull ViewPager viewPager, @NonNull ViewPager vpCompetitions,
      @NonNull ViewPagerIndicator vpIndicator,
      @NonNull RoundRectPagerIndicator vpMagicIndicatorComp, @NonNull ViewPager vpUserPreview) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.genderView = genderView;
    this.guideAvatarTop = guideAvatarTop;
    this.includeDynamicUpload = includeDynamicUpload;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivEditInfo = ivEditInfo;
    this.ivIdIcon = ivIdIcon;
    this.ivLevel = ivLevel;
    this.ivMore = ivMore;
    this.ivRoomCaptainTag = ivRoomCaptainTag;
    this.ivTxcPhotoAdd = ivTxcPhotoAdd;
    this.ivUserLocal = ivUserLocal;
    this.ivVipWealthIcon = ivVipWealthIcon;
    this.ivVisitor = ivVisitor;
    this.llBottomBtn = llBottomBtn;
    this.llGameLabels = llGameLabels;
    this.llSvga = llSvga;
    this.materialHeader = materialHeader;
    this.nestScrollView = nestScrollView;
    this.rlGameExportLabel = rlGameExportLabel;
    this.rlToolbarInner = rlToolbarInner;
    this.swipeRefresh = swipeRefresh;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarUserName = toolbarUserName;
    this.tvBtnChat = tvBtnChat;
    this.tvBtnFollow = tvBtnFollow;
    this.tvBtnReleaseDynamic = tvBtnReleaseDynamic;
    this.tvFans = tvFans;
    this.tvJustWatched = tvJustWatched;
    this.tvLikes = tvLikes;
    this.tvUserId = tvUserId;
    this.tvUserIntro = tvUserIntro;
    this.tvUserLocal = tvUserLocal;
    this.tvUserName = tvUserName;
    this.tvVisitorUnreadCount = tvVisitorUnreadCount;
    this.vLine = vLine;
    this.viewPager = viewPager;
    this.vpCompetitions = vpCompetitions;
    this.vpIndicator = vpIndicator;
    this.vpMagicIndicatorComp = vpMagicIndicatorComp;
    this.vpUserPreview = vpUserPreview;
  }

  /**
   * Returns the same object bind received as its root, typed as RelativeLayout rather than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; without a parent the inflater has no
   * container to build layout params from, so the root's layout_* attributes are not applied until
   * it is added somewhere.
   */
  @NonNull
  public static UcActivityTxcMineHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false keeps the three-argument overload's addView branch from running, which would
    // otherwise fail on the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and parent
   * null, parent.addView throws NullPointerException before any binding is made.
   */
  @NonNull
  public static UcActivityTxcMineHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: with true, LayoutInflater.inflate
    // would return the parent instead of the new layout root, and bind would then search and cast
    // the wrong view. The parent is still passed so that layout params matching that container
    // type are generated for the root.
    View root = inflater.inflate(R.layout.uc_activity_txc_mine_home, parent, false);
    if (attachToParent) {
      // Attachment happens after inflation but before bind, so if bind throws, the view has
      // already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required id with ViewBindings.findChildViewById, which searches the descendants
   * of rootView, and returns a binding only when all of them are found. Each local's declared type
   * drives a cast at assignment. A view that exists under the id but has another class therefore
   * fails with ClassCastException, not with the missing-id error.
   */
  @NonNull
  public static UcActivityTxcMineHomeBinding bind(@NonNull View rootView) {
    // Always holds the id most recently looked up, so after a break it is exactly the id that came
    // back null, which is what the error message reports.
    int id;
    // Labeled block used as a jump target: any break skips straight to the error path below, and
    // the normal path never falls out of the block because it ends in a return.
    missingId: {
      // Ids are checked in this order and the first missing one stops the scan. For example, if
      // both appBarLayout and toolbar were absent, only appBarLayout would be named.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.genderView;
      GenderView genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.guideAvatarTop;
      Guideline guideAvatarTop = ViewBindings.findChildViewById(rootView, id);
      if (guideAvatarTop == null) {
        break missingId;
      }

      id = R.id.includeDynamicUpload;
      // The include's root is fetched as a plain View and must pass this null check before it is
      // handed to UcLayoutUploadDynamicBinding.bind.
      View includeDynamicUpload = ViewBindings.findChildViewById(rootView, id);
      if (includeDynamicUpload == null) {
        break missingId;
      }
      // Built before the remaining lookups, so if a later id turns out to be missing, this nested
      // binding is discarded along with every view found so far.
      UcLayoutUploadDynamicBinding binding_includeDynamicUpload = UcLayoutUploadDynamicBinding.bind(includeDynamicUpload);

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEditInfo;
      ImageView ivEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivEditInfo == null) {
        break missingId;
      }

      id = R.id.ivIdIcon;
      ImageView ivIdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIdIcon == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivRoomCaptainTag;
      ImageView ivRoomCaptainTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomCaptainTag == null) {
        break missingId;
      }

      id = R.id.ivTxcPhotoAdd;
      ImageView ivTxcPhotoAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivTxcPhotoAdd == null) {
        break missingId;
      }

      id = R.id.ivUserLocal;
      ImageView ivUserLocal = ViewBindings.findChildViewById(rootView, id);
      if (ivUserLocal == null) {
        break missingId;
      }

      id = R.id.ivVipWealthIcon;
      ImageView ivVipWealthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipWealthIcon == null) {
        break missingId;
      }

      id = R.id.ivVisitor;
      ImageView ivVisitor = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitor == null) {
        break missingId;
      }

      id = R.id.llBottomBtn;
      LinearLayout llBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBtn == null) {
        break missingId;
      }

      id = R.id.llGameLabels;
      AutoTrimLinearLayout llGameLabels = ViewBindings.findChildViewById(rootView, id);
      if (llGameLabels == null) {
        break missingId;
      }

      id = R.id.llSvga;
      RelativeLayout llSvga = ViewBindings.findChildViewById(rootView, id);
      if (llSvga == null) {
        break missingId;
      }

      id = R.id.materialHeader;
      MaterialHeader materialHeader = ViewBindings.findChildViewById(rootView, id);
      if (materialHeader == null) {
        break missingId;
      }

      id = R.id.nestScrollView;
      NestedScrollView nestScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestScrollView == null) {
        break missingId;
      }

      id = R.id.rlGameExportLabel;
      RoundLinearLayout rlGameExportLabel = ViewBindings.findChildViewById(rootView, id);
      if (rlGameExportLabel == null) {
        break missingId;
      }

      id = R.id.rlToolbarInner;
      RelativeLayout rlToolbarInner = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarInner == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SmartRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarUserName;
      TextView toolbarUserName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUserName == null) {
        break missingId;
      }

      id = R.id.tvBtnChat;
      RoundTextView tvBtnChat = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnChat == null) {
        break missingId;
      }

      id = R.id.tvBtnFollow;
      RoundTextView tvBtnFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFollow == null) {
        break missingId;
      }

      id = R.id.tvBtnReleaseDynamic;
      RoundTextView tvBtnReleaseDynamic = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnReleaseDynamic == null) {
        break missingId;
      }

      id = R.id.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tvJustWatched;
      RoundTextView tvJustWatched = ViewBindings.findChildViewById(rootView, id);
      if (tvJustWatched == null) {
        break missingId;
      }

      id = R.id.tvLikes;
      TextView tvLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvLikes == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvUserIntro;
      TextView tvUserIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIntro == null) {
        break missingId;
      }

      id = R.id.tvUserLocal;
      TextView tvUserLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLocal == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvVisitorUnreadCount;
      RoundTextView tvVisitorUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitorUnreadCount == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vpCompetitions;
      ViewPager vpCompetitions = ViewBindings.findChildViewById(rootView, id);
      if (vpCompetitions == null) {
        break missingId;
      }

      id = R.id.vpIndicator;
      ViewPagerIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      id = R.id.vpMagicIndicatorComp;
      RoundRectPagerIndicator vpMagicIndicatorComp = ViewBindings.findChildViewById(rootView, id);
      if (vpMagicIndicatorComp == null) {
        break missingId;
      }

      id = R.id.vpUserPreview;
      ViewPager vpUserPreview = ViewBindings.findChildViewById(rootView, id);
      if (vpUserPreview == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout. A root of another class reaches
      // this point only after all lookups succeed, and then fails with ClassCastException rather
      // than the missing-id error.
      return new UcActivityTxcMineHomeBinding((RelativeLayout) rootView, appBarLayout,
          collapsingToolbarLayout, genderView, guideAvatarTop, binding_includeDynamicUpload,
          ivAvatar, ivBack, ivEditInfo, ivIdIcon, ivLevel, ivMore, ivRoomCaptainTag, ivTxcPhotoAdd,
          ivUserLocal, ivVipWealthIcon, ivVisitor, llBottomBtn, llGameLabels, llSvga,
          materialHeader, nestScrollView, rlGameExportLabel, rlToolbarInner, swipeRefresh,
          tabLayout, toolbar, toolbarUserName, tvBtnChat, tvBtnFollow, tvBtnReleaseDynamic,
          tvFans, tvJustWatched, tvLikes, tvUserId, tvUserIntro, tvUserLocal, tvUserName,
          tvVisitorUnreadCount, vLine, viewPager, vpCompetitions, vpIndicator,
          vpMagicIndicatorComp, vpUserPreview);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message identifies the view by its layout id rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

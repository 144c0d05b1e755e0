/*
 * Binds the photo-wall record screen layout, which holds a sliding tab strip, a view pager and
 * several image and text controls, to typed view references. inflate builds
 * R.layout.activity_photo_wall_record_txc, and bind resolves twelve required children by id,
 * throwing on the first one that is absent. Otherwise bind calls the private constructor, which
 * stores the children together with the ConstraintLayout root that getRoot returns.
 */
package com.brarofen.group.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.brarofen.group.R;

/**
 * Only bind creates instances, and each field is final, so the references always belong to the
 * tree that was passed to bind.
 */
public final class ActivityPhotoWallRecordTxcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomCb;

  @NonNull
  public final ImageView ivDeleteRecord;

  /**
   * Held as a LinearLayout; bind looks it up with that type, so code must treat it as one.
   */
  @NonNull
  public final LinearLayout rlAllDelete;

  @NonNull
  public final RelativeLayout rlDeleteRecord;

  /**
   * Held as a plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * Also held as a plain View, with the same limit as statusBar.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final RoundTextView tvAllDelete;

  @NonNull
  public final TextView tvDeleteComplete;

  @NonNull
  public final RoundTextView tvPhotoPublish;

  @NonNull
  public final ViewPager vpOutContent;

  /**
   * Stores the arguments unchanged; every child view has already been checked for null by bind.
   */
  private ActivityPhotoWallRecordTxcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBottomCb, @NonNull ImageView ivDeleteRecord,
      @NonNull LinearLayout rlAllDelete, @NonNull RelativeLayout rlDeleteRecord,
      @NonNull View statusBar, @NonNull SlidingTabLayout tabLayout, @NonNull View toolbar,
      @NonNull RoundTextView tvAllDelete, @NonNull TextView tvDeleteComplete,
      @NonNull RoundTextView tvPhotoPublish, @NonNull ViewPager vpOutContent) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBottomCb = ivBottomCb;
    this.ivDeleteRecord = ivDeleteRecord;
    this.rlAllDelete = rlAllDelete;
    this.rlDeleteRecord = rlDeleteRecord;
    this.statusBar = statusBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvAllDelete = tvAllDelete;
    this.tvDeleteComplete = tvDeleteComplete;
    this.tvPhotoPublish = tvPhotoPublish;
    this.vpOutContent = vpOutContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoWallRecordTxcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoWallRecordTxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind, while a given parent
    // still provides fitting LayoutParams.
    View root = inflater.inflate(R.layout.activity_photo_wall_record_txc, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoWallRecordTxcBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBottomCb;
      ImageView ivBottomCb = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomCb == null) {
        break missingId;
      }

      id = R.id.ivDeleteRecord;
      ImageView ivDeleteRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteRecord == null) {
        break missingId;
      }

      id = R.id.rlAllDelete;
      LinearLayout rlAllDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlAllDelete == null) {
        break missingId;
      }

      id = R.id.rlDeleteRecord;
      RelativeLayout rlDeleteRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteRecord == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAllDelete;
      RoundTextView tvAllDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDelete == null) {
        break missingId;
      }

      id = R.id.tvDeleteComplete;
      TextView tvDeleteComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteComplete == null) {
        break missingId;
      }

      id = R.id.tvPhotoPublish;
      RoundTextView tvPhotoPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoPublish == null) {
        break missingId;
      }

      id = R.id.vpOutContent;
      ViewPager vpOutContent = ViewBindings.findChildViewById(rootView, id);
      if (vpOutContent == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ActivityPhotoWallRecordTxcBinding((ConstraintLayout) rootView, ivBack, ivBottomCb,
          ivDeleteRecord, rlAllDelete, rlDeleteRecord, statusBar, tabLayout, toolbar, tvAllDelete,
          tvDeleteComplete, tvPhotoPublish, vpOutContent);
    }
    // id still holds the lookup that broke out of the block. For example, an absent vpOutContent
    // gives a message ending with the resource name of R.id.vpOutContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

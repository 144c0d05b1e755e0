/*
 * Binds the photo-wall publish screen layout to typed view references. The inflate methods build
 * R.layout.activity_photo_wall_publish and pass its root to bind, which requires thirteen child
 * views by id and fails on the first one that is absent. The private constructor stores those
 * thirteen and then looks up three more views itself with findViewById, so those three are
 * resolved apart from bind's checks. getRoot returns the ConstraintLayout root, and the binding
 * keeps no other state.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundTextView;
import com.brarofen.android.widget.StatusBarView;
import com.brarofen.android.widget.SwitchButton;
import com.brarofen.group.R;

/**
 * Built only through bind; each field is assigned once in the constructor and never changes
 * afterwards.
 */
public final class ActivityPhotoWallPublishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContentEdit;

  @NonNull
  public final StatusBarView fakeStatusBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhotoVisiable;

  @NonNull
  public final LinearLayout llPhoneMine;

  @NonNull
  public final LinearLayout llPublishExplain;

  @NonNull
  public final LinearLayout llVisiable;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView tvMinePhoto;

  @NonNull
  public final TextView tvMinePhotoDes;

  @NonNull
  public final TextView tvPhotoVisiable;

  @NonNull
  public final RoundTextView tvPublish;

  /** the content declaration row, which the screen has beside those above */
  @NonNull
  public final LinearLayout llAnnRestrict;

  /**
   * Assigned in the constructor from findViewById rather than through bind, so bind's missing-view
   * exception does not cover it; findViewById returns null when no view in the tree has the id.
   */
  @NonNull
  public final TextView tvAnnRestrictTitle;

  @NonNull
  public final TextView tvAnnRestrict;

  /**
   * Unlike the fields passed in as arguments, the last three are searched for here, so rootView
   * must already be fully inflated when bind calls this.
   */
  private ActivityPhotoWallPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etContentEdit, @NonNull StatusBarView fakeStatusBar,
      @NonNull ImageView ivBack, @NonNull ImageView ivPhotoVisiable,
      @NonNull LinearLayout llPhoneMine, @NonNull LinearLayout llPublishExplain,
      @NonNull LinearLayout llVisiable, @NonNull RecyclerView recyclerView,
      @NonNull SwitchButton switchButton, @NonNull TextView tvMinePhoto,
      @NonNull TextView tvMinePhotoDes, @NonNull TextView tvPhotoVisiable,
      @NonNull RoundTextView tvPublish) {
    this.rootView = rootView;
    this.etContentEdit = etContentEdit;
    this.fakeStatusBar = fakeStatusBar;
    this.ivBack = ivBack;
    this.ivPhotoVisiable = ivPhotoVisiable;
    this.llPhoneMine = llPhoneMine;
    this.llPublishExplain = llPublishExplain;
    this.llVisiable = llVisiable;
    this.recyclerView = recyclerView;
    this.switchButton = switchButton;
    this.tvMinePhoto = tvMinePhoto;
    this.tvMinePhotoDes = tvMinePhotoDes;
    this.tvPhotoVisiable = tvPhotoVisiable;
    this.tvPublish = tvPublish;
    // findViewById searches rootView itself as well as its descendants, whereas
    // ViewBindings.findChildViewById in bind looks only below the root.
    this.llAnnRestrict = rootView.findViewById(R.id.llAnnRestrict);
    this.tvAnnRestrictTitle = rootView.findViewById(R.id.tvAnnRestrictTitle);
    this.tvAnnRestrict = rootView.findViewById(R.id.tvAnnRestrict);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoWallPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoWallPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root rather than the parent; the parent, if any,
    // is used only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_photo_wall_publish, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoWallPublishBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      id = R.id.etContentEdit;
      EditText etContentEdit = ViewBindings.findChildViewById(rootView, id);
      if (etContentEdit == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      StatusBarView fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivPhotoVisiable;
      ImageView ivPhotoVisiable = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoVisiable == null) {
        break missingId;
      }

      id = R.id.llPhoneMine;
      LinearLayout llPhoneMine = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneMine == null) {
        break missingId;
      }

      id = R.id.llPublishExplain;
      LinearLayout llPublishExplain = ViewBindings.findChildViewById(rootView, id);
      if (llPublishExplain == null) {
        break missingId;
      }

      id = R.id.llVisiable;
      LinearLayout llVisiable = ViewBindings.findChildViewById(rootView, id);
      if (llVisiable == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switchButton;
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tvMinePhoto;
      TextView tvMinePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvMinePhoto == null) {
        break missingId;
      }

      id = R.id.tvMinePhotoDes;
      TextView tvMinePhotoDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinePhotoDes == null) {
        break missingId;
      }

      id = R.id.tvPhotoVisiable;
      TextView tvPhotoVisiable = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoVisiable == null) {
        break missingId;
      }

      id = R.id.tvPublish;
      RoundTextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      // Reached only when all thirteen required lookups succeeded; the three extra views are then
      // resolved inside the constructor.
      return new ActivityPhotoWallPublishBinding((ConstraintLayout) rootView, etContentEdit,
          fakeStatusBar, ivBack, ivPhotoVisiable, llPhoneMine, llPublishExplain, llVisiable,
          recyclerView, switchButton, tvMinePhoto, tvMinePhotoDes, tvPhotoVisiable, tvPublish);
    }
    // Only a break leads here, so id names the failed lookup. For example, a missing switchButton
    // gives a message ending with the resource name of R.id.switchButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

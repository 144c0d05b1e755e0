/*
 * Binds the release-dynamics screen layout to typed view references so callers reach its fifteen
 * child widgets without repeated lookups. Both inflate methods build the tree from
 * R.layout.activity_java_release_dynamics and hand its root to bind. bind resolves each child by
 * id and stops at the first one that is absent; otherwise it calls the private constructor, which
 * stores every view in a final field. The object holds no other state, and getRoot returns the
 * RelativeLayout root for a caller to attach or show.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundTextView;
import com.brarofen.group.R;
import com.brarofen.group.view.BottomMessageLayoutView;
import com.brarofen.post.view.LabelReleaseFlowLayout;

/**
 * Instances come only from bind because the constructor is private, and every field is final, so a
 * binding stays tied to the single view tree it was built from.
 */
public final class ActivityJavaReleaseDynamicsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etContentEdit;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBottomOpera;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final BottomMessageLayoutView lvBottomMessageLayout;

  @NonNull
  public final ImageView releaseIvPic;

  @NonNull
  public final ImageView releaseIvVideo;

  @NonNull
  public final RelativeLayout rlSubLabel;

  @NonNull
  public final RecyclerView rvFirstLevelLabel;

  /**
   * Held as a LabelReleaseFlowLayout, not a RecyclerView, so callers must use that type's API
   * here.
   */
  @NonNull
  public final LabelReleaseFlowLayout rvLabel;

  @NonNull
  public final RecyclerView rvPic;

  @NonNull
  public final RecyclerView rvSubLabel;

  @NonNull
  public final RoundTextView tvRelease;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTag;

  /**
   * Only assigns views that bind has already checked for null; it does no lookup or validation of
   * its own.
   */
  private ActivityJavaReleaseDynamicsBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContentEdit, @NonNull ImageView ivBack,
      @NonNull LinearLayout llBottomOpera, @NonNull LinearLayout llLabel,
      @NonNull BottomMessageLayoutView lvBottomMessageLayout, @NonNull ImageView releaseIvPic,
      @NonNull ImageView releaseIvVideo, @NonNull RelativeLayout rlSubLabel,
      @NonNull RecyclerView rvFirstLevelLabel, @NonNull LabelReleaseFlowLayout rvLabel,
      @NonNull RecyclerView rvPic, @NonNull RecyclerView rvSubLabel,
      @NonNull RoundTextView tvRelease, @NonNull TextView tvSubTitle, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.etContentEdit = etContentEdit;
    this.ivBack = ivBack;
    this.llBottomOpera = llBottomOpera;
    this.llLabel = llLabel;
    this.lvBottomMessageLayout = lvBottomMessageLayout;
    this.releaseIvPic = releaseIvPic;
    this.releaseIvVideo = releaseIvVideo;
    this.rlSubLabel = rlSubLabel;
    this.rvFirstLevelLabel = rvFirstLevelLabel;
    this.rvLabel = rvLabel;
    this.rvPic = rvPic;
    this.rvSubLabel = rvSubLabel;
    this.tvRelease = tvRelease;
    this.tvSubTitle = tvSubTitle;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJavaReleaseDynamicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJavaReleaseDynamicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // a non-null parent still supplies matching LayoutParams; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_java_release_dynamics, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJavaReleaseDynamicsBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      id = R.id.etContentEdit;
      EditText etContentEdit = ViewBindings.findChildViewById(rootView, id);
      if (etContentEdit == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom_opera;
      LinearLayout llBottomOpera = ViewBindings.findChildViewById(rootView, id);
      if (llBottomOpera == null) {
        break missingId;
      }

      id = R.id.llLabel;
      LinearLayout llLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLabel == null) {
        break missingId;
      }

      id = R.id.lv_bottom_message_layout;
      BottomMessageLayoutView lvBottomMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (lvBottomMessageLayout == null) {
        break missingId;
      }

      id = R.id.releaseIvPic;
      ImageView releaseIvPic = ViewBindings.findChildViewById(rootView, id);
      if (releaseIvPic == null) {
        break missingId;
      }

      id = R.id.releaseIvVideo;
      ImageView releaseIvVideo = ViewBindings.findChildViewById(rootView, id);
      if (releaseIvVideo == null) {
        break missingId;
      }

      id = R.id.rlSubLabel;
      RelativeLayout rlSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (rlSubLabel == null) {
        break missingId;
      }

      id = R.id.rvFirstLevelLabel;
      RecyclerView rvFirstLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvFirstLevelLabel == null) {
        break missingId;
      }

      id = R.id.rvLabel;
      LabelReleaseFlowLayout rvLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.rv_pic;
      RecyclerView rvPic = ViewBindings.findChildViewById(rootView, id);
      if (rvPic == null) {
        break missingId;
      }

      id = R.id.rvSubLabel;
      RecyclerView rvSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvSubLabel == null) {
        break missingId;
      }

      id = R.id.tvRelease;
      RoundTextView tvRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvRelease == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view, so none of the constructor
      // arguments is null.
      return new ActivityJavaReleaseDynamicsBinding((RelativeLayout) rootView, etContentEdit, ivBack,
          llBottomOpera, llLabel, lvBottomMessageLayout, releaseIvPic, releaseIvVideo, rlSubLabel,
          rvFirstLevelLabel, rvLabel, rvPic, rvSubLabel, tvRelease, tvSubTitle, tvTag);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // tvRelease is absent, id is R.id.tvRelease and the message ends with its full name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the photo review layout's views. inflate reads the layout and passes its
 * root to bind. bind wraps the root, and the constructor looks up each of the 25 views once by id.
 * The fields are final, so they keep the views found at that moment for the binding's whole life.
 * Several fields are typed only as View, so callers can use only View methods on them without a
 * cast.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.roundview.RoundTextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.brarofen.group.R;

/**
 * View binding of activity_photo_wall_review.xml: its root and the views it holds by id.
 */
public final class ActivityPhotoWallReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final ConstraintLayout clContent;
  public final ViewPager2 viewPager;
  public final ImageView ivBack;
  public final TextView tvTime;
  public final TextView tvPosition;
  public final ImageView ivShare;
  public final LinearLayout llContentDeclare;
  public final TextView tvContentDeclare;
  public final View viewTitleEdit;
  public final TextView tvPhotoTitle;
  public final ImageView ivEditor;
  public final View rlMineHome;
  public final RoundTextView tvMineHome;
  public final TextView tvP2pIm;
  public final TextView tvReupload;
  public final View flPhotoWallLiked;
  public final ImageView ivPhotoWallLikedNum;
  public final TextView tvPhotoWallLikedNum;
  public final View flPhotoWallGift;
  public final TextView tvPhotoWallGiftNum;
  public final View flPhotoWallDownLoad;
  public final TextView tvPhotoWallDownLoadNum;
  public final FrameLayout flErrorView;
  public final ImageView ivBackWhite;
  public final RelativeLayout rlSvga;

  /**
   * A field whose id is not found under the root stays null, since findViewById returns null when
   * nothing matches. Nothing here reports a missing id.
   */
  private ActivityPhotoWallReviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    clContent = rootView.findViewById(R.id.clContent);
    viewPager = rootView.findViewById(R.id.viewPager);
    ivBack = rootView.findViewById(R.id.ivBack);
    tvTime = rootView.findViewById(R.id.tvTime);
    tvPosition = rootView.findViewById(R.id.tvPosition);
    ivShare = rootView.findViewById(R.id.ivShare);
    llContentDeclare = rootView.findViewById(R.id.llContentDeclare);
    tvContentDeclare = rootView.findViewById(R.id.tvContentDeclare);
    viewTitleEdit = rootView.findViewById(R.id.viewTitleEdit);
    tvPhotoTitle = rootView.findViewById(R.id.tvPhotoTitle);
    ivEditor = rootView.findViewById(R.id.ivEditor);
    rlMineHome = rootView.findViewById(R.id.rlMineHome);
    tvMineHome = rootView.findViewById(R.id.tvMineHome);
    tvP2pIm = rootView.findViewById(R.id.tvP2pIm);
    tvReupload = rootView.findViewById(R.id.tvReupload);
    flPhotoWallLiked = rootView.findViewById(R.id.flPhotoWallLiked);
    ivPhotoWallLikedNum = rootView.findViewById(R.id.ivPhotoWallLikedNum);
    tvPhotoWallLikedNum = rootView.findViewById(R.id.tvPhotoWallLikedNum);
    flPhotoWallGift = rootView.findViewById(R.id.flPhotoWallGift);
    tvPhotoWallGiftNum = rootView.findViewById(R.id.tvPhotoWallGiftNum);
    flPhotoWallDownLoad = rootView.findViewById(R.id.flPhotoWallDownLoad);
    tvPhotoWallDownLoadNum = rootView.findViewById(R.id.tvPhotoWallDownLoadNum);
    flErrorView = rootView.findViewById(R.id.flErrorView);
    ivBackWhite = rootView.findViewById(R.id.ivBackWhite);
    rlSvga = rootView.findViewById(R.id.rlSvga);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere, so
   * the caller must place getRoot itself.
   */
  @NonNull
  public static ActivityPhotoWallReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoWallReviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false so inflate returns the layout's own root rather than the parent, and bind must
    // receive that root.
    View root = inflater.inflate(R.layout.activity_photo_wall_review, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoWallReviewBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a FrameLayout, for example when handed an inner
    // view instead of the layout's root.
    return new ActivityPhotoWallReviewBinding((FrameLayout) rootView);
  }
}

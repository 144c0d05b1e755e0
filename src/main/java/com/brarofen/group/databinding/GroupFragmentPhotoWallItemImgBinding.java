/*
 * Gives typed access to one photo-wall page's views: a video player view, an image view, a tag
 * icon and a loading view. inflate reads the layout and hands its root to bind. The constructor
 * looks each view up once by id, and an id that is not found leaves its field null.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.brarofen.mediaplayer.player.IjkVideoView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.brarofen.group.R;

/**
 * View binding of group_fragment_photo_wall_item_img.xml: its root and the views it holds by id.
 */
public final class GroupFragmentPhotoWallItemImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final IjkVideoView videoView;
  public final ImageView photoView;
  public final ImageView ivLiveTag;
  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  public final View loading;

  private GroupFragmentPhotoWallItemImgBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    videoView = rootView.findViewById(R.id.videoView);
    photoView = rootView.findViewById(R.id.photoView);
    ivLiveTag = rootView.findViewById(R.id.ivLiveTag);
    loading = rootView.findViewById(R.id.loading);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupFragmentPhotoWallItemImgBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_fragment_photo_wall_item_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the layout's FrameLayout root, or the cast throws
   * ClassCastException.
   */
  @NonNull
  public static GroupFragmentPhotoWallItemImgBinding bind(@NonNull View rootView) {
    return new GroupFragmentPhotoWallItemImgBinding((FrameLayout) rootView);
  }
}

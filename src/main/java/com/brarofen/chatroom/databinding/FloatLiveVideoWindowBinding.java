/*
 * Gives typed access to the float_live_video_window layout: its ConstraintLayout root, a video
 * player view, a video frame, four images and a drag view. The inflate overloads build the tree
 * and call bind, which checks each child by id and returns a complete instance or throws for the
 * first absent one. The root appears twice: as the private rootView behind getRoot and as the
 * public flLiveFloatRoot.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.aliplayer.type.liveing.AliyunVideoPlayerView;
import com.brarofen.chatroom.R;

public final class FloatLiveVideoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AliyunVideoPlayerView aliyunLiveFloatPlayer;

  /**
   * This is the same object as the root; bind casts rootView into it instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout flLiveFloatRoot;

  @NonNull
  public final FrameLayout flLiveFloatVideo;

  @NonNull
  public final ImageView ivFloatBg;

  @NonNull
  public final ImageView ivFloatTopBg;

  @NonNull
  public final ImageView ivLiveFloatBack;

  @NonNull
  public final ImageView ivLiveFloatClose;

  /**
   * Typed as a plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View vLiveFloatVideoDrag;

  private FloatLiveVideoWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AliyunVideoPlayerView aliyunLiveFloatPlayer,
      @NonNull ConstraintLayout flLiveFloatRoot, @NonNull FrameLayout flLiveFloatVideo,
      @NonNull ImageView ivFloatBg, @NonNull ImageView ivFloatTopBg,
      @NonNull ImageView ivLiveFloatBack, @NonNull ImageView ivLiveFloatClose,
      @NonNull View vLiveFloatVideoDrag) {
    this.rootView = rootView;
    this.aliyunLiveFloatPlayer = aliyunLiveFloatPlayer;
    this.flLiveFloatRoot = flLiveFloatRoot;
    this.flLiveFloatVideo = flLiveFloatVideo;
    this.ivFloatBg = ivFloatBg;
    this.ivFloatTopBg = ivFloatTopBg;
    this.ivLiveFloatBack = ivLiveFloatBack;
    this.ivLiveFloatClose = ivLiveFloatClose;
    this.vLiveFloatVideoDrag = vLiveFloatVideoDrag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatLiveVideoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatLiveVideoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; otherwise addView throws
    // NullPointerException after the tree has already been inflated.
    View root = inflater.inflate(R.layout.float_live_video_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatLiveVideoWindowBinding bind(@NonNull View rootView) {
    // Resolve each required child; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.aliyunLiveFloatPlayer;
      // findChildViewById returns its generic type unchecked, so a child with this id that is not
      // an AliyunVideoPlayerView fails at this assignment with ClassCastException.
      AliyunVideoPlayerView aliyunLiveFloatPlayer = ViewBindings.findChildViewById(rootView, id);
      if (aliyunLiveFloatPlayer == null) {
        break missingId;
      }

      // This cast runs only after the player lookup, so if the player is missing, the missing-id
      // error is raised even when the root is not a ConstraintLayout.
      ConstraintLayout flLiveFloatRoot = (ConstraintLayout) rootView;

      id = R.id.flLiveFloatVideo;
      FrameLayout flLiveFloatVideo = ViewBindings.findChildViewById(rootView, id);
      if (flLiveFloatVideo == null) {
        break missingId;
      }

      id = R.id.ivFloatBg;
      ImageView ivFloatBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatBg == null) {
        break missingId;
      }

      id = R.id.ivFloatTopBg;
      ImageView ivFloatTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatTopBg == null) {
        break missingId;
      }

      id = R.id.ivLiveFloatBack;
      ImageView ivLiveFloatBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveFloatBack == null) {
        break missingId;
      }

      id = R.id.ivLiveFloatClose;
      ImageView ivLiveFloatClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveFloatClose == null) {
        break missingId;
      }

      id = R.id.vLiveFloatVideoDrag;
      View vLiveFloatVideoDrag = ViewBindings.findChildViewById(rootView, id);
      if (vLiveFloatVideoDrag == null) {
        break missingId;
      }

      return new FloatLiveVideoWindowBinding((ConstraintLayout) rootView, aliyunLiveFloatPlayer,
          flLiveFloatRoot, flLiveFloatVideo, ivFloatBg, ivFloatTopBg, ivLiveFloatBack,
          ivLiveFloatClose, vLiveFloatVideoDrag);
    }
    // Example: if ivLiveFloatBack is absent, the four earlier lookups succeed, ivLiveFloatClose
    // and vLiveFloatVideoDrag are never searched, and the message ends in id/ivLiveFloatBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the chat_room_screen_share_small_floating layout: a rounded
 * root frame, a video container, two image views and a name label. The inflate overloads build the
 * view tree and pass it to bind, which finds each child by id and returns a fully filled instance
 * or throws naming the first absent id.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.brarofen.chatroom.R;

public final class ChatRoomScreenShareSmallFloatingBinding implements ViewBinding {
  @NonNull
  private final com.flyco.roundview.RoundFrameLayout rootView;

  @NonNull
  public final com.flyco.roundview.RoundFrameLayout clScreenContentView;

  @NonNull
  public final FrameLayout flVideoLive;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVideoClose;

  @NonNull
  public final TextView tvScreenShareName;

  private ChatRoomScreenShareSmallFloatingBinding(
      @NonNull com.flyco.roundview.RoundFrameLayout rootView,
      @NonNull com.flyco.roundview.RoundFrameLayout clScreenContentView,
      @NonNull FrameLayout flVideoLive, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivVideoClose, @NonNull TextView tvScreenShareName) {
    this.rootView = rootView;
    this.clScreenContentView = clScreenContentView;
    this.flVideoLive = flVideoLive;
    this.ivAvatar = ivAvatar;
    this.ivVideoClose = ivVideoClose;
    this.tvScreenShareName = tvScreenShareName;
  }

  @Override
  @NonNull
  public com.flyco.roundview.RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomScreenShareSmallFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomScreenShareSmallFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and then added by hand, so root stays the layout's
    // own root, which is what bind needs; parent still lets the inflater build matching layout
    // params. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.chat_room_screen_share_small_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomScreenShareSmallFloatingBinding bind(@NonNull View rootView) {
    // Resolve each required child; the id of the first missing one is reported.
    com.flyco.roundview.RoundFrameLayout clScreenContentView = (com.flyco.roundview.RoundFrameLayout) rootView;

    // The root cast just above runs before any lookup, so a root of another class fails with
    // ClassCastException before the missing-id path is reached.
    int id;
    missingId: {
      id = R.id.flVideoLive;
      // findChildViewById searches the root's children and their subtrees, never the root itself.
      // Its generic result is unchecked, so a view with this id but of another class fails here
      // with ClassCastException.
      FrameLayout flVideoLive = ViewBindings.findChildViewById(rootView, id);
      if (flVideoLive == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivVideoClose;
      ImageView ivVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoClose == null) {
        break missingId;
      }

      id = R.id.tvScreenShareName;
      TextView tvScreenShareName = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenShareName == null) {
        break missingId;
      }

      return new ChatRoomScreenShareSmallFloatingBinding((com.flyco.roundview.RoundFrameLayout) rootView,
          clScreenContentView, flVideoLive, ivAvatar, ivVideoClose, tvScreenShareName);
    }
    // getResourceName yields the full package:id/entry name, so if ivVideoClose is absent the
    // message ends in id/ivVideoClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the chat_room_screen_share_big_floating layout, whose root is a RoundFrameLayout, into one
 * object with fields for the root and its required children. inflate creates the views and calls
 * bind, which takes the root itself as clScreenContentView and then looks up ten children by id in
 * field order. The first child not found makes bind throw a NullPointerException naming it;
 * otherwise every view goes to the private constructor. The object holds only these references.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.brarofen.chatroom.R;

public final class ChatRoomScreenShareBigFloatingBinding implements ViewBinding {
  /**
   * This is the same object as clScreenContentView, since bind uses the root for both.
   */
  @NonNull
  private final RoundFrameLayout rootView;

  /**
   * Not a child of the root but the root itself; code that changes it also changes the view
   * getRoot returns.
   */
  @NonNull
  public final RoundFrameLayout clScreenContentView;

  @NonNull
  public final RoundFrameLayout flVideoLive;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivExtendLeft;

  @NonNull
  public final ImageView ivExtendRight;

  @NonNull
  public final ImageView ivShowFullScreen;

  @NonNull
  public final ImageView ivShowSmall;

  @NonNull
  public final ImageView ivVideoVolumn;

  @NonNull
  public final LinearLayout llScreenShareUserInfo;

  @NonNull
  public final TextView tvScreenShareName;

  @NonNull
  public final View vTopGradient;

  /**
   * Private and called only from bind after all ten lookups succeed, with rootView passed twice:
   * once as the root and once as clScreenContentView.
   */
  private ChatRoomScreenShareBigFloatingBinding(@NonNull RoundFrameLayout rootView,
      @NonNull RoundFrameLayout clScreenContentView, @NonNull RoundFrameLayout flVideoLive,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivExtendLeft,
      @NonNull ImageView ivExtendRight, @NonNull ImageView ivShowFullScreen,
      @NonNull ImageView ivShowSmall, @NonNull ImageView ivVideoVolumn,
      @NonNull LinearLayout llScreenShareUserInfo, @NonNull TextView tvScreenShareName,
      @NonNull View vTopGradient) {
    this.rootView = rootView;
    this.clScreenContentView = clScreenContentView;
    this.flVideoLive = flVideoLive;
    this.ivAvatar = ivAvatar;
    this.ivExtendLeft = ivExtendLeft;
    this.ivExtendRight = ivExtendRight;
    this.ivShowFullScreen = ivShowFullScreen;
    this.ivShowSmall = ivShowSmall;
    this.ivVideoVolumn = ivVideoVolumn;
    this.llScreenShareUserInfo = llScreenShareUserInfo;
    this.tvScreenShareName = tvScreenShareName;
    this.vTopGradient = vTopGradient;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomScreenShareBigFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomScreenShareBigFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than the inflater so the returned view is the
    // layout root, not parent, which bind needs for its casts.
    View root = inflater.inflate(R.layout.chat_room_screen_share_big_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomScreenShareBigFloatingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in id for the error message.
    int id;
    missingId: {
      // No lookup here: the root view itself is the clScreenContentView, and if it is not a
      // RoundFrameLayout the cast throws ClassCastException before any lookup runs.
      RoundFrameLayout clScreenContentView = (RoundFrameLayout) rootView;

      // flVideoLive is typed RoundFrameLayout like the root, so the layout must declare that class
      // for this id.
      id = R.id.flVideoLive;
      RoundFrameLayout flVideoLive = ViewBindings.findChildViewById(rootView, id);
      if (flVideoLive == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivExtendLeft;
      ImageView ivExtendLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendLeft == null) {
        break missingId;
      }

      id = R.id.ivExtendRight;
      ImageView ivExtendRight = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendRight == null) {
        break missingId;
      }

      id = R.id.ivShowFullScreen;
      ImageView ivShowFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivShowFullScreen == null) {
        break missingId;
      }

      id = R.id.ivShowSmall;
      ImageView ivShowSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivShowSmall == null) {
        break missingId;
      }

      id = R.id.ivVideoVolumn;
      ImageView ivVideoVolumn = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoVolumn == null) {
        break missingId;
      }

      id = R.id.llScreenShareUserInfo;
      LinearLayout llScreenShareUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llScreenShareUserInfo == null) {
        break missingId;
      }

      id = R.id.tvScreenShareName;
      TextView tvScreenShareName = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenShareName == null) {
        break missingId;
      }

      // This is the last lookup; if only this view is absent, the message names vTopGradient after
      // all nine earlier lookups succeeded.
      id = R.id.vTopGradient;
      View vTopGradient = ViewBindings.findChildViewById(rootView, id);
      if (vTopGradient == null) {
        break missingId;
      }

      // rootView is cast again here; the earlier cast already proved its type, so this one cannot
      // fail.
      return new ChatRoomScreenShareBigFloatingBinding((RoundFrameLayout) rootView,
          clScreenContentView, flVideoLive, ivAvatar, ivExtendLeft, ivExtendRight,
          ivShowFullScreen, ivShowSmall, ivVideoVolumn, llScreenShareUserInfo, tvScreenShareName,
          vTopGradient);
    }
    // getResourceName expands the id left by the failed lookup into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

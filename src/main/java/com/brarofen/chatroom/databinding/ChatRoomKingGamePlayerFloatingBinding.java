/*
 * Binds the chat_room_king_game_player_floating layout, a FrameLayout root holding the ImageView
 * bgFloat and the ConstraintLayout clFloatView, into one object with a field for each. inflate
 * creates the views from the layout resource, and bind finds both children by id, bgFloat first,
 * then passes them with the root to the private constructor. If either child is absent, bind
 * throws a NullPointerException naming the first missing id.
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

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePlayerFloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgFloat;

  @NonNull
  public final ConstraintLayout clFloatView;

  /**
   * Private; bind calls it only after both lookups have found their views.
   */
  private ChatRoomKingGamePlayerFloatingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bgFloat, @NonNull ConstraintLayout clFloatView) {
    this.rootView = rootView;
    this.bgFloat = bgFloat;
    this.clFloatView = clFloatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePlayerFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePlayerFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent, and
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.chat_room_king_game_player_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePlayerFloatingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in id for the error message.
    int id;
    missingId: {
      id = R.id.bgFloat;
      ImageView bgFloat = ViewBindings.findChildViewById(rootView, id);
      if (bgFloat == null) {
        break missingId;
      }

      id = R.id.clFloatView;
      ConstraintLayout clFloatView = ViewBindings.findChildViewById(rootView, id);
      if (clFloatView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ChatRoomKingGamePlayerFloatingBinding((FrameLayout) rootView, bgFloat, clFloatView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

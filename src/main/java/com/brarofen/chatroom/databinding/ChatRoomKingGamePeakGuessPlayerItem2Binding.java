/*
 * Wraps a layout with no looked-up children: its ConstraintLayout root is the only view exposed,
 * held under two names. inflate produces the view and bind wraps it. bind never searches for
 * children and fails only on a null root or one that is not a ConstraintLayout.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakGuessPlayerItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same reference as rootView.
   */
  @NonNull
  public final ConstraintLayout clGameGuessPlayerContent;

  private ChatRoomKingGamePeakGuessPlayerItem2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGameGuessPlayerContent) {
    this.rootView = rootView;
    this.clGameGuessPlayerContent = clGameGuessPlayerContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessPlayerItem2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessPlayerItem2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. attachToParent set to true then relies on
    // addView, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_player_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessPlayerItem2Binding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime. This check makes a null root fail at once,
    // with the parameter name as the message, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type fails here with a ClassCastException.
    ConstraintLayout clGameGuessPlayerContent = (ConstraintLayout) rootView;

    return new ChatRoomKingGamePeakGuessPlayerItem2Binding((ConstraintLayout) rootView,
        clGameGuessPlayerContent);
  }
}

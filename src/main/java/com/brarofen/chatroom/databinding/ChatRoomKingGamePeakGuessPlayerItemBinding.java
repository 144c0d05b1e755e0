/*
 * Wraps a layout whose ConstraintLayout root is its only exposed view, stored as both rootView and
 * clGameGuessPlayerContent. Either inflate method passes the new view to bind, which only checks
 * and casts the root. Because no children are searched, there is no missing-view error path.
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

public final class ChatRoomKingGamePeakGuessPlayerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout clGameGuessPlayerContent;

  private ChatRoomKingGamePeakGuessPlayerItemBinding(@NonNull ConstraintLayout rootView,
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
  public static ChatRoomKingGamePeakGuessPlayerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessPlayerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but defers attaching to addView. attachToParent set
    // to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessPlayerItemBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, with "rootView" as the message, because the annotation is not
    // enforced at runtime and the cast below would pass a null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException for a root of any other type.
    ConstraintLayout clGameGuessPlayerContent = (ConstraintLayout) rootView;

    return new ChatRoomKingGamePeakGuessPlayerItemBinding((ConstraintLayout) rootView,
        clGameGuessPlayerContent);
  }
}

/*
 * Wraps a layout whose ConstraintLayout root contains a LinearLayout. It exposes the root twice,
 * as rootView and clGameGuessRoundContent, plus that LinearLayout. Callers inflate through either
 * inflate method or pass an existing view to bind. bind casts the root, looks up the one child,
 * and returns a complete holder or throws with the missing id's name.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakGuessRoundItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself.
   */
  @NonNull
  public final ConstraintLayout clGameGuessRoundContent;

  /**
   * Required child; its absence makes bind throw rather than return.
   */
  @NonNull
  public final LinearLayout llPlayers;

  private ChatRoomKingGamePeakGuessRoundItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGameGuessRoundContent, @NonNull LinearLayout llPlayers) {
    this.rootView = rootView;
    this.clGameGuessRoundContent = clGameGuessRoundContent;
    this.llPlayers = llPlayers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessRoundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessRoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching is left to addView. A null parent with
    // attachToParent set to true fails at that call.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_round_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessRoundItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails on this cast before the child is searched.
      ConstraintLayout clGameGuessRoundContent = (ConstraintLayout) rootView;

      id = R.id.llPlayers;
      // The single lookup. A null result breaks out with id still set to R.id.llPlayers, so the
      // message ends in its package:id/llPlayers name.
      LinearLayout llPlayers = ViewBindings.findChildViewById(rootView, id);
      if (llPlayers == null) {
        break missingId;
      }

      return new ChatRoomKingGamePeakGuessRoundItemBinding((ConstraintLayout) rootView,
          clGameGuessRoundContent, llPlayers);
    }
    // Only reachable via the break. It converts id to its full package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

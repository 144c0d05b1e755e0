/*
 * Binds the chat_room_king_game_peak_score_guess_item layout, whose root is a FrameLayout, to an
 * object exposing its single required child, the ConstraintLayout clGameGuessPlayerContent.
 * inflate builds the views, and bind looks up that child by id and throws a NullPointerException
 * carrying the id's resource name when it is absent.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakScoreGuessItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clGameGuessPlayerContent;

  /**
   * Only bind calls this, after the child lookup has succeeded.
   */
  private ChatRoomKingGamePeakScoreGuessItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clGameGuessPlayerContent) {
    this.rootView = rootView;
    this.clGameGuessPlayerContent = clGameGuessPlayerContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakScoreGuessItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakScoreGuessItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, when asked, goes through addView so
    // bind gets the layout root.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_score_guess_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakScoreGuessItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the error path always names clGameGuessPlayerContent.
    missingId: {
      id = R.id.clGameGuessPlayerContent;
      ConstraintLayout clGameGuessPlayerContent = ViewBindings.findChildViewById(rootView, id);
      if (clGameGuessPlayerContent == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ChatRoomKingGamePeakScoreGuessItemBinding((FrameLayout) rootView,
          clGameGuessPlayerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

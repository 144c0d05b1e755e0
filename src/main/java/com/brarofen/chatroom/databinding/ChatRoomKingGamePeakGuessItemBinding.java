/*
 * Binds a list item layout whose ConstraintLayout root holds an included title header, a
 * RecyclerView and a Space. bind resolves the header's view and passes it to the header binding's
 * bind, then finds the RecyclerView and the Space in turn. The first missing view ends the process
 * with an exception naming it.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakGuessItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView rather than a looked-up child.
   */
  @NonNull
  public final ConstraintLayout clGameGuessTeamContent;

  /**
   * Built by the header binding's bind from the view found under gameGuessFixedTitle, so its own
   * fields are filled before this holder exists.
   */
  @NonNull
  public final ChatRoomKingGamePeakGuessFixedTitleBinding gameGuessFixedTitle;

  @NonNull
  public final RecyclerView gameRoundRecycleView;

  /**
   * A plain Space, exposed so callers can reach it; it is still required, and bind throws without
   * it.
   */
  @NonNull
  public final Space space;

  private ChatRoomKingGamePeakGuessItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGameGuessTeamContent,
      @NonNull ChatRoomKingGamePeakGuessFixedTitleBinding gameGuessFixedTitle,
      @NonNull RecyclerView gameRoundRecycleView, @NonNull Space space) {
    this.rootView = rootView;
    this.clGameGuessTeamContent = clGameGuessTeamContent;
    this.gameGuessFixedTitle = gameGuessFixedTitle;
    this.gameRoundRecycleView = gameRoundRecycleView;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The later addView does the attaching, so a
    // null parent with attachToParent set to true fails there.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      ConstraintLayout clGameGuessTeamContent = (ConstraintLayout) rootView;

      id = R.id.gameGuessFixedTitle;
      // Kept as a View, since only the nested bind casts it to ConstraintLayout.
      View gameGuessFixedTitle = ViewBindings.findChildViewById(rootView, id);
      if (gameGuessFixedTitle == null) {
        break missingId;
      }
      // Failures inside the header surface from the nested bind with that header child's id,
      // uncaught here. If tvGameTitle is absent in the header, the message names tvGameTitle, and
      // the RecyclerView and Space lookups never run.
      ChatRoomKingGamePeakGuessFixedTitleBinding binding_gameGuessFixedTitle = ChatRoomKingGamePeakGuessFixedTitleBinding.bind(gameGuessFixedTitle);

      id = R.id.gameRoundRecycleView;
      RecyclerView gameRoundRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (gameRoundRecycleView == null) {
        break missingId;
      }

      // Searched last, so when both the RecyclerView and the Space are absent only the
      // RecyclerView id is reported, because the chain breaks at the first null.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      return new ChatRoomKingGamePeakGuessItemBinding((ConstraintLayout) rootView,
          clGameGuessTeamContent, binding_gameGuessFixedTitle, gameRoundRecycleView, space);
    }
    // Reached only by a break. id then holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list item layout whose ConstraintLayout root holds an included title header and a
 * RecyclerView. bind first finds the header's view and hands it to the header binding's own bind,
 * then finds the RecyclerView. A returned holder therefore carries a nested header holder whose
 * fields are already resolved.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakGuessItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same reference as rootView; the root is exposed under this name too.
   */
  @NonNull
  public final ConstraintLayout clGameGuessTeamContent;

  /**
   * Nested holder built from the included header view; its root is the view found under
   * gameGuessFixedTitle.
   */
  @NonNull
  public final ChatRoomKingGamePeakGuessFixedTitleBinding gameGuessFixedTitle;

  @NonNull
  public final RecyclerView gameRoundRecycleView;

  private ChatRoomKingGamePeakGuessItem2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGameGuessTeamContent,
      @NonNull ChatRoomKingGamePeakGuessFixedTitleBinding gameGuessFixedTitle,
      @NonNull RecyclerView gameRoundRecycleView) {
    this.rootView = rootView;
    this.clGameGuessTeamContent = clGameGuessTeamContent;
    this.gameGuessFixedTitle = gameGuessFixedTitle;
    this.gameRoundRecycleView = gameRoundRecycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching waits for addView, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessItem2Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      ConstraintLayout clGameGuessTeamContent = (ConstraintLayout) rootView;

      id = R.id.gameGuessFixedTitle;
      // Looked up as a plain View because only the nested bind checks its type, by casting it to
      // ConstraintLayout.
      View gameGuessFixedTitle = ViewBindings.findChildViewById(rootView, id);
      if (gameGuessFixedTitle == null) {
        break missingId;
      }
      // A child missing inside the header throws from the nested bind with that child's id and is
      // not caught here. The message can therefore name a header id such as tvGameTitle rather
      // than gameGuessFixedTitle. The RecyclerView is searched only after the header binds
      // successfully.
      ChatRoomKingGamePeakGuessFixedTitleBinding binding_gameGuessFixedTitle = ChatRoomKingGamePeakGuessFixedTitleBinding.bind(gameGuessFixedTitle);

      id = R.id.gameRoundRecycleView;
      RecyclerView gameRoundRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (gameRoundRecycleView == null) {
        break missingId;
      }

      return new ChatRoomKingGamePeakGuessItem2Binding((ConstraintLayout) rootView,
          clGameGuessTeamContent, binding_gameGuessFixedTitle, gameRoundRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

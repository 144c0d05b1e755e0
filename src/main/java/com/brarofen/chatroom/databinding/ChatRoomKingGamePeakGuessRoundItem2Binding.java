/*
 * Wraps a layout whose ConstraintLayout root holds a LinearLayout, exposing the root under two
 * names along with that LinearLayout. Both inflate methods finish in bind, and bind can also wrap
 * a view inflated elsewhere. It casts the root, finds the single child, and either returns a full
 * holder or throws naming the missing id.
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

public final class ChatRoomKingGamePeakGuessRoundItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clGameGuessRoundContent;

  /**
   * The only child bind searches for; without it no holder is built.
   */
  @NonNull
  public final LinearLayout llPlayers;

  private ChatRoomKingGamePeakGuessRoundItem2Binding(@NonNull ConstraintLayout rootView,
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
  public static ChatRoomKingGamePeakGuessRoundItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessRoundItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used just for layout params. The optional addView attaches, so attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_round_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessRoundItem2Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast comes first, so a wrong root type fails with a ClassCastException before any
      // lookup.
      ConstraintLayout clGameGuessRoundContent = (ConstraintLayout) rootView;

      id = R.id.llPlayers;
      // If llPlayers is absent, the break leaves id at R.id.llPlayers. The exception then reads
      // "Missing required view with ID: " followed by its package:id/llPlayers name.
      LinearLayout llPlayers = ViewBindings.findChildViewById(rootView, id);
      if (llPlayers == null) {
        break missingId;
      }

      return new ChatRoomKingGamePeakGuessRoundItem2Binding((ConstraintLayout) rootView,
          clGameGuessRoundContent, llPlayers);
    }
    // Runs only after a break, turning the failing id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

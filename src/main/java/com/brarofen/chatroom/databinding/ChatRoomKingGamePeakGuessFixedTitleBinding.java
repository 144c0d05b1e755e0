/*
 * Holds typed references to a title header: a ConstraintLayout root, a RoundFrameLayout and three
 * TextViews. Both inflate methods end in bind, and the item bindings in this package also call
 * bind on an included header view. bind checks each child in a fixed order. It returns a full
 * holder, or throws naming the first child it cannot find.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakGuessFixedTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root is exposed under this name as well, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clGameGuessFixedTitle;

  @NonNull
  public final RoundFrameLayout flGuessTop;

  @NonNull
  public final TextView tvGameTimeBegin;

  @NonNull
  public final TextView tvGameTimeEnd;

  @NonNull
  public final TextView tvGameTitle;

  private ChatRoomKingGamePeakGuessFixedTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGameGuessFixedTitle, @NonNull RoundFrameLayout flGuessTop,
      @NonNull TextView tvGameTimeBegin, @NonNull TextView tvGameTimeEnd,
      @NonNull TextView tvGameTitle) {
    this.rootView = rootView;
    this.clGameGuessFixedTitle = clGameGuessFixedTitle;
    this.flGuessTop = flGuessTop;
    this.tvGameTimeBegin = tvGameTimeBegin;
    this.tvGameTimeEnd = tvGameTimeEnd;
    this.tvGameTitle = tvGameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessFixedTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessFixedTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false builds layout params from the parent without attaching.
    // addView then attaches only on request, so attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_guess_fixed_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakGuessFixedTitleBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root doubles as clGameGuessFixedTitle, so it needs no lookup. A root that is not a
      // ConstraintLayout fails here with a ClassCastException before any child is searched.
      ConstraintLayout clGameGuessFixedTitle = (ConstraintLayout) rootView;

      // id is overwritten before each lookup, and the first null breaks out, so only the first
      // missing view is reported. For example, if flGuessTop and tvGameTimeBegin are found but
      // tvGameTimeEnd is absent, id still holds R.id.tvGameTimeEnd at the break. The message then
      // ends with its package:id/tvGameTimeEnd name, and tvGameTitle is never searched.
      id = R.id.flGuessTop;
      RoundFrameLayout flGuessTop = ViewBindings.findChildViewById(rootView, id);
      if (flGuessTop == null) {
        break missingId;
      }

      id = R.id.tvGameTimeBegin;
      TextView tvGameTimeBegin = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTimeBegin == null) {
        break missingId;
      }

      id = R.id.tvGameTimeEnd;
      TextView tvGameTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTimeEnd == null) {
        break missingId;
      }

      id = R.id.tvGameTitle;
      TextView tvGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTitle == null) {
        break missingId;
      }

      return new ChatRoomKingGamePeakGuessFixedTitleBinding((ConstraintLayout) rootView,
          clGameGuessFixedTitle, flGuessTop, tvGameTimeBegin, tvGameTimeEnd, tvGameTitle);
    }
    // Reached only through a break. getResourceName turns the failing id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

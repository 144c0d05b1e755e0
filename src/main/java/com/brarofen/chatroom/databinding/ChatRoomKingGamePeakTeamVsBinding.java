/*
 * Binds the chat_room_king_game_peak_team_vs layout, whose whole tree is one TextView, so no child
 * lookup by id is needed. bind checks for null and casts the given view, and both the root and
 * TvGameTeamVsContent end up referring to that same TextView.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakTeamVsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView TvGameTeamVsContent;

  private ChatRoomKingGamePeakTeamVsBinding(@NonNull TextView rootView,
      @NonNull TextView TvGameTeamVsContent) {
    this.rootView = rootView;
    this.TvGameTeamVsContent = TvGameTeamVsContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomKingGamePeakTeamVsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakTeamVsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_team_vs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakTeamVsBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what keeps a null root out of the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a TextView throws ClassCastException here.
    TextView TvGameTeamVsContent = (TextView) rootView;

    return new ChatRoomKingGamePeakTeamVsBinding((TextView) rootView, TvGameTeamVsContent);
  }
}

/*
 * Wraps the view tree of the chat_room_king_game_peak_match_floating layout in one object whose
 * public final fields point at its required child views, among them a video player view, two
 * RecyclerViews and a nested binding for a child layout. Both inflate overloads turn the layout
 * resource into views and end in bind. bind finds each child by id in a fixed order and passes the
 * results to the private constructor. A child that cannot be found stops bind with a
 * NullPointerException naming that id, so no instance exists with a null field. The object holds
 * only these references and keeps no other state.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.aliplayer.type.liveing.AliyunVideoPlayerView;
import com.brarofen.chatroom.R;

public final class ChatRoomKingGamePeakMatchFloatingBinding implements ViewBinding {
  /**
   * The layout's top view is kept private and reached through getRoot; bind casts the passed view
   * to ConstraintLayout, so the layout must have that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AliyunVideoPlayerView aliyunPlayer;

  @NonNull
  public final CardView cdVideoView;

  /**
   * Holds a binding object for a nested child layout rather than the raw view; bind builds it from
   * the view found under the clGameGuessContent id, and callers reach that child's own views
   * through it.
   */
  @NonNull
  public final ChatRoomKingGamePeakGuessItemBinding clGameGuessContent;

  @NonNull
  public final ConstraintLayout clGamePeakContent;

  /**
   * A ConstraintLayout Group is a helper that lists other views by id so they can be shown or
   * hidden together; it does not contain those views.
   */
  @NonNull
  public final Group groupGameGuess;

  @NonNull
  public final ImageView ivBgFloat;

  @NonNull
  public final ImageView ivFloatClose;

  @NonNull
  public final ImageView ivFloatViewTop;

  @NonNull
  public final ImageView ivGameLivingStatus;

  @NonNull
  public final ImageView ivGuessAsk;

  @NonNull
  public final ImageView ivGuessTitle;

  @NonNull
  public final ImageView ivLuckyDraw;

  @NonNull
  public final ImageView ivLuckyDrawRecord;

  @NonNull
  public final ImageView ivMainActivity;

  @NonNull
  public final ImageView ivOperaLeft;

  @NonNull
  public final ImageView ivOperaRetract;

  @NonNull
  public final ImageView ivScanMore;

  @NonNull
  public final RecyclerView teamRoundRecycleView;

  @NonNull
  public final RecyclerView teamVsRecycleView;

  @NonNull
  public final View viewScroll;

  /**
   * Private, so bind is the only way to get an instance; it stores each argument as given, and
   * bind calls it only after every lookup has returned a non-null view.
   */
  private ChatRoomKingGamePeakMatchFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AliyunVideoPlayerView aliyunPlayer, @NonNull CardView cdVideoView,
      @NonNull ChatRoomKingGamePeakGuessItemBinding clGameGuessContent,
      @NonNull ConstraintLayout clGamePeakContent, @NonNull Group groupGameGuess,
      @NonNull ImageView ivBgFloat, @NonNull ImageView ivFloatClose,
      @NonNull ImageView ivFloatViewTop, @NonNull ImageView ivGameLivingStatus,
      @NonNull ImageView ivGuessAsk, @NonNull ImageView ivGuessTitle,
      @NonNull ImageView ivLuckyDraw, @NonNull ImageView ivLuckyDrawRecord,
      @NonNull ImageView ivMainActivity, @NonNull ImageView ivOperaLeft,
      @NonNull ImageView ivOperaRetract, @NonNull ImageView ivScanMore,
      @NonNull RecyclerView teamRoundRecycleView, @NonNull RecyclerView teamVsRecycleView,
      @NonNull View viewScroll) {
    this.rootView = rootView;
    this.aliyunPlayer = aliyunPlayer;
    this.cdVideoView = cdVideoView;
    this.clGameGuessContent = clGameGuessContent;
    this.clGamePeakContent = clGamePeakContent;
    this.groupGameGuess = groupGameGuess;
    this.ivBgFloat = ivBgFloat;
    this.ivFloatClose = ivFloatClose;
    this.ivFloatViewTop = ivFloatViewTop;
    this.ivGameLivingStatus = ivGameLivingStatus;
    this.ivGuessAsk = ivGuessAsk;
    this.ivGuessTitle = ivGuessTitle;
    this.ivLuckyDraw = ivLuckyDraw;
    this.ivLuckyDrawRecord = ivLuckyDrawRecord;
    this.ivMainActivity = ivMainActivity;
    this.ivOperaLeft = ivOperaLeft;
    this.ivOperaRetract = ivOperaRetract;
    this.ivScanMore = ivScanMore;
    this.teamRoundRecycleView = teamRoundRecycleView;
    this.teamVsRecycleView = teamVsRecycleView;
    this.viewScroll = viewScroll;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, typed narrowly rather than as View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and its layout_* attributes have no
   * parent to build layout params from; the caller adds it to a container later.
   */
  @NonNull
  public static ChatRoomKingGamePeakMatchFloatingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomKingGamePeakMatchFloatingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false lets the inflater build layout params for the parent's
    // type without attaching; attaching is done explicitly below so bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.chat_room_king_game_peak_match_floating, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomKingGamePeakMatchFloatingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in id for the error message.
    int id;
    // Lookups run in field order, so when several views are missing only the first in this order
    // is reported; reordering these steps changes which id appears in the error but not whether
    // bind fails.
    missingId: {
      id = R.id.aliyunPlayer;
      AliyunVideoPlayerView aliyunPlayer = ViewBindings.findChildViewById(rootView, id);
      if (aliyunPlayer == null) {
        break missingId;
      }

      id = R.id.cdVideoView;
      CardView cdVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cdVideoView == null) {
        break missingId;
      }

      id = R.id.clGameGuessContent;
      View clGameGuessContent = ViewBindings.findChildViewById(rootView, id);
      if (clGameGuessContent == null) {
        break missingId;
      }
      // Wraps the found view with the nested binding's bind; any exception thrown there is not
      // caught here and leaves this method before the remaining lookups run.
      ChatRoomKingGamePeakGuessItemBinding binding_clGameGuessContent = ChatRoomKingGamePeakGuessItemBinding.bind(clGameGuessContent);

      id = R.id.clGamePeakContent;
      ConstraintLayout clGamePeakContent = ViewBindings.findChildViewById(rootView, id);
      if (clGamePeakContent == null) {
        break missingId;
      }

      id = R.id.groupGameGuess;
      Group groupGameGuess = ViewBindings.findChildViewById(rootView, id);
      if (groupGameGuess == null) {
        break missingId;
      }

      id = R.id.ivBgFloat;
      ImageView ivBgFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivBgFloat == null) {
        break missingId;
      }

      id = R.id.ivFloatClose;
      ImageView ivFloatClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatClose == null) {
        break missingId;
      }

      id = R.id.ivFloatViewTop;
      ImageView ivFloatViewTop = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatViewTop == null) {
        break missingId;
      }

      id = R.id.ivGameLivingStatus;
      ImageView ivGameLivingStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGameLivingStatus == null) {
        break missingId;
      }

      id = R.id.ivGuessAsk;
      ImageView ivGuessAsk = ViewBindings.findChildViewById(rootView, id);
      if (ivGuessAsk == null) {
        break missingId;
      }

      id = R.id.ivGuessTitle;
      ImageView ivGuessTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivGuessTitle == null) {
        break missingId;
      }

      id = R.id.ivLuckyDraw;
      ImageView ivLuckyDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckyDraw == null) {
        break missingId;
      }

      id = R.id.ivLuckyDrawRecord;
      ImageView ivLuckyDrawRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckyDrawRecord == null) {
        break missingId;
      }

      id = R.id.ivMainActivity;
      ImageView ivMainActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivMainActivity == null) {
        break missingId;
      }

      id = R.id.ivOperaLeft;
      ImageView ivOperaLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivOperaLeft == null) {
        break missingId;
      }

      id = R.id.ivOperaRetract;
      ImageView ivOperaRetract = ViewBindings.findChildViewById(rootView, id);
      if (ivOperaRetract == null) {
        break missingId;
      }

      id = R.id.ivScanMore;
      ImageView ivScanMore = ViewBindings.findChildViewById(rootView, id);
      if (ivScanMore == null) {
        break missingId;
      }

      id = R.id.teamRoundRecycleView;
      RecyclerView teamRoundRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (teamRoundRecycleView == null) {
        break missingId;
      }

      id = R.id.teamVsRecycleView;
      RecyclerView teamVsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (teamVsRecycleView == null) {
        break missingId;
      }

      id = R.id.viewScroll;
      View viewScroll = ViewBindings.findChildViewById(rootView, id);
      if (viewScroll == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every child was found, so a root of
      // another type throws ClassCastException here, not the missing-view error.
      return new ChatRoomKingGamePeakMatchFloatingBinding((ConstraintLayout) rootView, aliyunPlayer,
          cdVideoView, binding_clGameGuessContent, clGamePeakContent, groupGameGuess, ivBgFloat,
          ivFloatClose, ivFloatViewTop, ivGameLivingStatus, ivGuessAsk, ivGuessTitle, ivLuckyDraw,
          ivLuckyDrawRecord, ivMainActivity, ivOperaLeft, ivOperaRetract, ivScanMore,
          teamRoundRecycleView, teamVsRecycleView, viewScroll);
    }
    // Reached only by a break; getResourceName turns the numeric id left in id into its full
    // resource name, for example one ending in id/viewScroll when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

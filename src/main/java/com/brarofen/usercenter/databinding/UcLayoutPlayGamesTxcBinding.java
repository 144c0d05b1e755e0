/*
 * Binds the play-games card layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind finds each of eleven required children by id and passes them, with the root,
 * to the private constructor. The binding only holds these references and keeps no other state.
 * bind stops at the first missing child and throws, so no returned binding has a null field, and
 * the root must be a ConstraintLayout or the cast in bind fails.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.uitl.shadow.ShadowLayout;
import com.brarofen.usercenter.R;
import com.brarofen.usercenter.dian.view.GameVoiceViewTxc;
import com.brarofen.usercenter.dian.view.TxcGamesSlidingTabLayout;

public final class UcLayoutPlayGamesTxcBinding implements ViewBinding {
  /**
   * The view handed to bind and returned by getRoot; every public field is a view found beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGameDetail;

  @NonNull
  public final LinearLayout clPlayGame;

  @NonNull
  public final TxcGamesSlidingTabLayout magicIndicator;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final TextView tvGameCommentTitle;

  @NonNull
  public final TextView tvGameLevel;

  @NonNull
  public final TextView tvGameLevelTitle;

  @NonNull
  public final TextView tvNoGame;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVoiceTitle;

  @NonNull
  public final GameVoiceViewTxc viewGameVoice;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private UcLayoutPlayGamesTxcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGameDetail, @NonNull LinearLayout clPlayGame,
      @NonNull TxcGamesSlidingTabLayout magicIndicator, @NonNull ShadowLayout shadowLayout,
      @NonNull TextView tvGameCommentTitle, @NonNull TextView tvGameLevel,
      @NonNull TextView tvGameLevelTitle, @NonNull TextView tvNoGame, @NonNull TextView tvTitle,
      @NonNull TextView tvVoiceTitle, @NonNull GameVoiceViewTxc viewGameVoice) {
    this.rootView = rootView;
    this.clGameDetail = clGameDetail;
    this.clPlayGame = clPlayGame;
    this.magicIndicator = magicIndicator;
    this.shadowLayout = shadowLayout;
    this.tvGameCommentTitle = tvGameCommentTitle;
    this.tvGameLevel = tvGameLevel;
    this.tvGameLevelTitle = tvGameLevelTitle;
    this.tvNoGame = tvNoGame;
    this.tvTitle = tvTitle;
    this.tvVoiceTitle = tvVoiceTitle;
    this.viewGameVoice = viewGameVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcLayoutPlayGamesTxcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcLayoutPlayGamesTxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's own root, which bind needs.
    // parent is still passed so the root gets layout params suited to it, and the attaching
    // happens below.
    View root = inflater.inflate(R.layout.uc_layout_play_games_txc, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcLayoutPlayGamesTxcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path; reaching the return
    // inside means all eleven children were found.
    missingId: {
      id = R.id.cl_game_detail;
      // Lookups run in this fixed order and the first null ends the search, so if tv_game_level
      // and tv_no_game are both absent the exception names tv_game_level.
      ConstraintLayout clGameDetail = ViewBindings.findChildViewById(rootView, id);
      if (clGameDetail == null) {
        break missingId;
      }

      id = R.id.cl_play_game;
      LinearLayout clPlayGame = ViewBindings.findChildViewById(rootView, id);
      if (clPlayGame == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      TxcGamesSlidingTabLayout magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tv_game_comment_title;
      TextView tvGameCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_game_level;
      TextView tvGameLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLevel == null) {
        break missingId;
      }

      id = R.id.tv_game_level_title;
      TextView tvGameLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLevelTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_game;
      TextView tvNoGame = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGame == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_voice_title;
      TextView tvVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTitle == null) {
        break missingId;
      }

      id = R.id.view_game_voice;
      GameVoiceViewTxc viewGameVoice = ViewBindings.findChildViewById(rootView, id);
      if (viewGameVoice == null) {
        break missingId;
      }

      return new UcLayoutPlayGamesTxcBinding((ConstraintLayout) rootView, clGameDetail, clPlayGame,
          magicIndicator, shadowLayout, tvGameCommentTitle, tvGameLevel, tvGameLevelTitle, tvNoGame,
          tvTitle, tvVoiceTitle, viewGameVoice);
    }
    // id still holds the id of the child that was not found. getResourceName expands it to its
    // package:id/name form, so the message names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

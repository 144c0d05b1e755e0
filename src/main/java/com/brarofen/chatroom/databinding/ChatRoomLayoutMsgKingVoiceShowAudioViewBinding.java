/*
 * Binds the chat_room_layout_msg_king_voice_show_audio_view layout, a ConstraintLayout holding two
 * ImageViews, a GifImageView and a TextView, into one object with a typed field for each. Either
 * inflate overload creates the views from the layout resource and hands the root to bind, which
 * looks up the four children by id in a fixed order. The first one not found ends bind with a
 * NullPointerException naming its id. Otherwise the private constructor stores all of them with
 * the root.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

import pl.droidsonroids.gif.GifImageView;

public final class ChatRoomLayoutMsgKingVoiceShowAudioViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVoiceShowAudioBackground;

  @NonNull
  public final ImageView ivVoiceShowAudioPlay;

  /**
   * A GifImageView is the ImageView subclass from the android-gif-drawable library that can play
   * animated GIFs.
   */
  @NonNull
  public final GifImageView ivVoiceShowAudioWave;

  @NonNull
  public final TextView tvVoiceShowAudioDuration;

  /**
   * Only bind calls this, once every child was found, so the fields are never null.
   */
  private ChatRoomLayoutMsgKingVoiceShowAudioViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVoiceShowAudioBackground, @NonNull ImageView ivVoiceShowAudioPlay,
      @NonNull GifImageView ivVoiceShowAudioWave, @NonNull TextView tvVoiceShowAudioDuration) {
    this.rootView = rootView;
    this.ivVoiceShowAudioBackground = ivVoiceShowAudioBackground;
    this.ivVoiceShowAudioPlay = ivVoiceShowAudioPlay;
    this.ivVoiceShowAudioWave = ivVoiceShowAudioWave;
    this.tvVoiceShowAudioDuration = tvVoiceShowAudioDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomLayoutMsgKingVoiceShowAudioViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is attached nowhere and its layout_* attributes have no parent
    // to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomLayoutMsgKingVoiceShowAudioViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_layout_msg_king_voice_show_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomLayoutMsgKingVoiceShowAudioViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in id for the error message.
    int id;
    // The order is background, play, wave, duration; with several views absent, only the first in
    // that order is named in the error.
    missingId: {
      id = R.id.ivVoiceShowAudioBackground;
      ImageView ivVoiceShowAudioBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceShowAudioBackground == null) {
        break missingId;
      }

      id = R.id.ivVoiceShowAudioPlay;
      ImageView ivVoiceShowAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceShowAudioPlay == null) {
        break missingId;
      }

      id = R.id.ivVoiceShowAudioWave;
      GifImageView ivVoiceShowAudioWave = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceShowAudioWave == null) {
        break missingId;
      }

      id = R.id.tvVoiceShowAudioDuration;
      TextView tvVoiceShowAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceShowAudioDuration == null) {
        break missingId;
      }

      return new ChatRoomLayoutMsgKingVoiceShowAudioViewBinding((ConstraintLayout) rootView,
          ivVoiceShowAudioBackground, ivVoiceShowAudioPlay, ivVoiceShowAudioWave,
          tvVoiceShowAudioDuration);
    }
    // getResourceName expands the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

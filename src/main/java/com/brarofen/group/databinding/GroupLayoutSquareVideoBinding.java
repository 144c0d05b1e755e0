/*
 * Gives typed access to the square's video block: a card holding an AliyunVideoPlayerView, a
 * description text and a mute icon. inflate reads the layout and passes its root to bind. The
 * constructor looks up the four inner views once by id, and the root itself serves as
 * cslAliPlayer.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.brarofen.aliplayer.type.liveing.AliyunVideoPlayerView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.brarofen.group.R;

/**
 * View binding of group_layout_square_video.xml: its root and the views it holds by id. The root is cslAliPlayer, whatever id an include gives it.
 */
public final class GroupLayoutSquareVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final FrameLayout cslAliPlayer;
  public final CardView cardViewPlayer;
  public final AliyunVideoPlayerView aliGroundPlayer;
  public final TextView tvLiveDes;
  public final ImageView ivMuteIcon;

  private GroupLayoutSquareVideoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The root is reused instead of looked up, so cslAliPlayer and getRoot return the same
    // FrameLayout.
    cslAliPlayer = rootView;
    cardViewPlayer = rootView.findViewById(R.id.cardViewPlayer);
    aliGroundPlayer = rootView.findViewById(R.id.aliGroundPlayer);
    tvLiveDes = rootView.findViewById(R.id.tvLiveDes);
    ivMuteIcon = rootView.findViewById(R.id.ivMuteIcon);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupLayoutSquareVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_layout_square_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupLayoutSquareVideoBinding bind(@NonNull View rootView) {
    // Expects the FrameLayout root. FragmentJavaPostListBinding passes the view found by id
    // itemVideo, and a null there fails at the constructor's first lookup.
    return new GroupLayoutSquareVideoBinding((FrameLayout) rootView);
  }
}

/*
 * Gives typed access to the square's chat-room block: a background, the room name, a mute icon and
 * five seats. Each seat is made of a container, a sound-ripple SVGA, a portrait, a portrait-frame
 * SVGA, a tag and a name. inflate reads the layout and passes its root to bind, and the
 * constructor finds the 30 seat views and three others once by id. Each seat's six views match
 * GroupViewsBean's six constructor parameters in the same order, so one seat can be wrapped as a
 * unit.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.opensource.svgaplayer.SVGAImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.brarofen.group.R;

/**
 * View binding of group_layout_square_chatroom.xml: its root and the views it holds by id. The root is cslChatRoom, whatever id an include gives it.
 */
public final class GroupLayoutSquareChatroomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root needs no lookup, so cslChatRoom and getRoot return the same object.
   */
  public final FrameLayout cslChatRoom;
  public final ImageView ivWheatBg;
  public final TextView tvRecommendRoomName;
  public final ImageView ivRecommendRoomMute;
  /**
   * The seat fields repeat one pattern, with suffixes One to Five. Each field and its lookup must
   * keep a matching id in the layout.
   */
  public final RelativeLayout rlWheatOne;
  public final SVGAImageView soundRippleOne;
  public final ImageView ivPortraitOne;
  public final SVGAImageView svgaPortraitFrameOne;
  public final TextView tvTagOne;
  public final TextView tvNameOne;
  public final RelativeLayout rlWheatTwo;
  public final SVGAImageView soundRippleTwo;
  public final ImageView ivPortraitTwo;
  public final SVGAImageView svgaPortraitFrameTwo;
  public final TextView tvTagTwo;
  public final TextView tvNameTwo;
  public final RelativeLayout rlWheatThree;
  public final SVGAImageView soundRippleThree;
  public final ImageView ivPortraitThree;
  public final SVGAImageView svgaPortraitFrameThree;
  public final TextView tvTagThree;
  public final TextView tvNameThree;
  public final RelativeLayout rlWheatFour;
  public final SVGAImageView soundRippleFour;
  public final ImageView ivPortraitFour;
  public final SVGAImageView svgaPortraitFrameFour;
  public final TextView tvTagFour;
  public final TextView tvNameFour;
  public final RelativeLayout rlWheatFive;
  public final SVGAImageView soundRippleFive;
  public final ImageView ivPortraitFive;
  public final SVGAImageView svgaPortraitFrameFive;
  public final TextView tvTagFive;
  public final TextView tvNameFive;

  /**
   * The lookups run seat by seat, 33 in all. An id missing from the layout leaves its field null
   * rather than failing here, so a renamed id in the XML shows up only when that field is used.
   */
  private GroupLayoutSquareChatroomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    cslChatRoom = rootView;
    ivWheatBg = rootView.findViewById(R.id.ivWheatBg);
    tvRecommendRoomName = rootView.findViewById(R.id.tvRecommendRoomName);
    ivRecommendRoomMute = rootView.findViewById(R.id.ivRecommendRoomMute);
    rlWheatOne = rootView.findViewById(R.id.rlWheatOne);
    soundRippleOne = rootView.findViewById(R.id.soundRippleOne);
    ivPortraitOne = rootView.findViewById(R.id.ivPortraitOne);
    svgaPortraitFrameOne = rootView.findViewById(R.id.svgaPortraitFrameOne);
    tvTagOne = rootView.findViewById(R.id.tvTagOne);
    tvNameOne = rootView.findViewById(R.id.tvNameOne);
    rlWheatTwo = rootView.findViewById(R.id.rlWheatTwo);
    soundRippleTwo = rootView.findViewById(R.id.soundRippleTwo);
    ivPortraitTwo = rootView.findViewById(R.id.ivPortraitTwo);
    svgaPortraitFrameTwo = rootView.findViewById(R.id.svgaPortraitFrameTwo);
    tvTagTwo = rootView.findViewById(R.id.tvTagTwo);
    tvNameTwo = rootView.findViewById(R.id.tvNameTwo);
    rlWheatThree = rootView.findViewById(R.id.rlWheatThree);
    soundRippleThree = rootView.findViewById(R.id.soundRippleThree);
    ivPortraitThree = rootView.findViewById(R.id.ivPortraitThree);
    svgaPortraitFrameThree = rootView.findViewById(R.id.svgaPortraitFrameThree);
    tvTagThree = rootView.findViewById(R.id.tvTagThree);
    tvNameThree = rootView.findViewById(R.id.tvNameThree);
    rlWheatFour = rootView.findViewById(R.id.rlWheatFour);
    soundRippleFour = rootView.findViewById(R.id.soundRippleFour);
    ivPortraitFour = rootView.findViewById(R.id.ivPortraitFour);
    svgaPortraitFrameFour = rootView.findViewById(R.id.svgaPortraitFrameFour);
    tvTagFour = rootView.findViewById(R.id.tvTagFour);
    tvNameFour = rootView.findViewById(R.id.tvNameFour);
    rlWheatFive = rootView.findViewById(R.id.rlWheatFive);
    soundRippleFive = rootView.findViewById(R.id.soundRippleFive);
    ivPortraitFive = rootView.findViewById(R.id.ivPortraitFive);
    svgaPortraitFrameFive = rootView.findViewById(R.id.svgaPortraitFrameFive);
    tvTagFive = rootView.findViewById(R.id.tvTagFive);
    tvNameFive = rootView.findViewById(R.id.tvNameFive);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupLayoutSquareChatroomBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root rather than the parent,
    // which the FrameLayout cast in bind needs. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.group_layout_square_chatroom, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupLayoutSquareChatroomBinding bind(@NonNull View rootView) {
    // For an included block, pass the included view itself, as FragmentJavaPostListBinding does
    // with the view whose id is itemChatroom.
    return new GroupLayoutSquareChatroomBinding((FrameLayout) rootView);
  }
}

/*
 * Gives typed access to the views of the view_king_team_video_float layout. Its root is a
 * FrameLayout holding an AliyunVideoPlayerView, five numbered user slots (each an ImageView, an
 * AvatarImageView and a TextView), two ConstraintLayout Groups, a MaxHeightRecyclerView and
 * assorted icons and labels. Both inflate overloads end in bind, which is also the entry point for
 * a root that was inflated elsewhere. bind resolves all 33 child ids in a fixed order and reaches
 * the private constructor only when every one is found, so each public field of an instance is
 * non-null and final. The first absent id aborts binding with a NullPointerException that names
 * it.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.aliplayer.type.liveing.AliyunVideoPlayerView;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.views.MaxHeightRecyclerView;
import com.brarofen.chatroom.views.seat.AvatarImageView;

/**
 * This class implements a ViewBinding of a layout resource file.
 */
public final class ViewKingTeamVideoFloatBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to FrameLayout before it is
   * stored here, and getRoot is the only way to read it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AliyunVideoPlayerView aliyunPlayer;

  @NonNull
  public final ImageView bgUser1;

  @NonNull
  public final ImageView bgUser2;

  @NonNull
  public final ImageView bgUser3;

  @NonNull
  public final ImageView bgUser4;

  @NonNull
  public final ImageView bgUser5;

  @NonNull
  public final CardView cdVideoView;

  @NonNull
  public final ConstraintLayout clVideoContent;

  /**
   * A ConstraintLayout Group is itself a View that draws nothing; setting its visibility applies
   * to every view it references, so toggling it hides or shows those views together.
   */
  @NonNull
  public final Group groupTvUser;

  @NonNull
  public final Group groupUser;

  @NonNull
  public final ImageView ivBgFloat;

  @NonNull
  public final ImageView ivFloatClose;

  @NonNull
  public final ImageView ivFloatViewTop;

  @NonNull
  public final ImageView ivGameLivingStatus;

  @NonNull
  public final ImageView ivOperaLeft;

  @NonNull
  public final ImageView ivOperaRight;

  @NonNull
  public final ImageView ivScanMore;

  @NonNull
  public final AvatarImageView ivUser1;

  @NonNull
  public final AvatarImageView ivUser2;

  @NonNull
  public final AvatarImageView ivUser3;

  @NonNull
  public final AvatarImageView ivUser4;

  @NonNull
  public final AvatarImageView ivUser5;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView tvDateLabel;

  @NonNull
  public final TextView tvGameLivingTitle;

  @NonNull
  public final TextView tvTeamMemer;

  @NonNull
  public final TextView tvUser1;

  @NonNull
  public final TextView tvUser2;

  @NonNull
  public final TextView tvUser3;

  @NonNull
  public final TextView tvUser4;

  @NonNull
  public final TextView tvUser5;

  /**
   * Typed as a plain View, so any view class under R.id.viewScroll satisfies bind, and callers
   * need a cast for anything beyond View methods.
   */
  @NonNull
  public final View viewScroll;

  @NonNull
  public final ImageView viewVideoFrame;

  /**
   * Only bind calls this, after every lookup has succeeded. Many parameters share a type
   * (ImageView, TextView, AvatarImageView), so the positional order here must match the call in
   * bind exactly; swapping two of the same type still compiles but wires the wrong views to the
   * fields.
   */
  private ViewKingTeamVideoFloatBinding(@NonNull FrameLayout rootView,
      @NonNull AliyunVideoPlayerView aliyunPlayer, @NonNull ImageView bgUser1,
      @NonNull ImageView bgUser2, @NonNull ImageView bgUser3, @NonNull ImageView bgUser4,
      @NonNull ImageView bgUser5, @NonNull CardView cdVideoView,
      @NonNull ConstraintLayout clVideoContent, @NonNull Group groupTvUser, @NonNull Group groupUser,
      @NonNull ImageView ivBgFloat, @NonNull ImageView ivFloatClose,
      @NonNull ImageView ivFloatViewTop, @NonNull ImageView ivGameLivingStatus,
      @NonNull ImageView ivOperaLeft, @NonNull ImageView ivOperaRight,
      @NonNull ImageView ivScanMore, @NonNull AvatarImageView ivUser1,
      @NonNull AvatarImageView ivUser2, @NonNull AvatarImageView ivUser3,
      @NonNull AvatarImageView ivUser4, @NonNull AvatarImageView ivUser5,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView tvDateLabel,
      @NonNull TextView tvGameLivingTitle, @NonNull TextView tvTeamMemer, @NonNull TextView tvUser1,
      @NonNull TextView tvUser2, @NonNull TextView tvUser3, @NonNull TextView tvUser4,
      @NonNull TextView tvUser5, @NonNull View viewScroll, @NonNull ImageView viewVideoFrame) {
    this.rootView = rootView;
    this.aliyunPlayer = aliyunPlayer;
    this.bgUser1 = bgUser1;
    this.bgUser2 = bgUser2;
    this.bgUser3 = bgUser3;
    this.bgUser4 = bgUser4;
    this.bgUser5 = bgUser5;
    this.cdVideoView = cdVideoView;
    this.clVideoContent = clVideoContent;
    this.groupTvUser = groupTvUser;
    this.groupUser = groupUser;
    this.ivBgFloat = ivBgFloat;
    this.ivFloatClose = ivFloatClose;
    this.ivFloatViewTop = ivFloatViewTop;
    this.ivGameLivingStatus = ivGameLivingStatus;
    this.ivOperaLeft = ivOperaLeft;
    this.ivOperaRight = ivOperaRight;
    this.ivScanMore = ivScanMore;
    this.ivUser1 = ivUser1;
    this.ivUser2 = ivUser2;
    this.ivUser3 = ivUser3;
    this.ivUser4 = ivUser4;
    this.ivUser5 = ivUser5;
    this.recyclerView = recyclerView;
    this.tvDateLabel = tvDateLabel;
    this.tvGameLivingTitle = tvGameLivingTitle;
    this.tvTeamMemer = tvTeamMemer;
    this.tvUser1 = tvUser1;
    this.tvUser2 = tvUser2;
    this.tvUser3 = tvUser3;
    this.tvUser4 = tvUser4;
    this.tvUser5 = tvUser5;
    this.viewScroll = viewScroll;
    this.viewVideoFrame = viewVideoFrame;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to FrameLayout, so callers can use FrameLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build LayoutParams from the root's layout_* attributes, so
   * the returned root carries none and the caller must attach it.
   */
  @NonNull
  public static ViewKingTeamVideoFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent.addView is then
   * called on it; with false the root stays detached whatever parent is.
   */
  @NonNull
  public static ViewKingTeamVideoFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout's own root rather than parent; a
    // given parent is still used to build matching LayoutParams, e.g. LinearLayout.LayoutParams
    // for a LinearLayout parent.
    View root = inflater.inflate(R.layout.view_king_team_video_float, parent, false);
    if (attachToParent) {
      // Appends the root as the last child of parent. This happens before bind, so if bind then
      // throws, the view stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout. All lookups run first and the FrameLayout cast
   * last, so a root of another type passes every lookup and only then fails with
   * ClassCastException.
   */
  @NonNull
  public static ViewKingTeamVideoFloatBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // id then holds the id being looked up at that moment. E.g. with aliyunPlayer and bgUser1
    // present but bgUser2 absent, the break leaves id equal to R.id.bgUser2.
    missingId: {
      id = R.id.aliyunPlayer;
      // findChildViewById infers its return type from this variable, so a view with this id but of
      // another class throws ClassCastException at the assignment instead of reaching the null
      // check.
      AliyunVideoPlayerView aliyunPlayer = ViewBindings.findChildViewById(rootView, id);
      if (aliyunPlayer == null) {
        break missingId;
      }

      id = R.id.bgUser1;
      ImageView bgUser1 = ViewBindings.findChildViewById(rootView, id);
      if (bgUser1 == null) {
        break missingId;
      }

      id = R.id.bgUser2;
      ImageView bgUser2 = ViewBindings.findChildViewById(rootView, id);
      if (bgUser2 == null) {
        break missingId;
      }

      id = R.id.bgUser3;
      ImageView bgUser3 = ViewBindings.findChildViewById(rootView, id);
      if (bgUser3 == null) {
        break missingId;
      }

      id = R.id.bgUser4;
      ImageView bgUser4 = ViewBindings.findChildViewById(rootView, id);
      if (bgUser4 == null) {
        break missingId;
      }

      id = R.id.bgUser5;
      ImageView bgUser5 = ViewBindings.findChildViewById(rootView, id);
      if (bgUser5 == null) {
        break missingId;
      }

      id = R.id.cdVideoView;
      CardView cdVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cdVideoView == null) {
        break missingId;
      }

      id = R.id.clVideoContent;
      ConstraintLayout clVideoContent = ViewBindings.findChildViewById(rootView, id);
      if (clVideoContent == null) {
        break missingId;
      }

      id = R.id.groupTvUser;
      Group groupTvUser = ViewBindings.findChildViewById(rootView, id);
      if (groupTvUser == null) {
        break missingId;
      }

      id = R.id.groupUser;
      Group groupUser = ViewBindings.findChildViewById(rootView, id);
      if (groupUser == null) {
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

      id = R.id.ivOperaLeft;
      ImageView ivOperaLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivOperaLeft == null) {
        break missingId;
      }

      id = R.id.ivOperaRight;
      ImageView ivOperaRight = ViewBindings.findChildViewById(rootView, id);
      if (ivOperaRight == null) {
        break missingId;
      }

      id = R.id.ivScanMore;
      ImageView ivScanMore = ViewBindings.findChildViewById(rootView, id);
      if (ivScanMore == null) {
        break missingId;
      }

      id = R.id.ivUser1;
      AvatarImageView ivUser1 = ViewBindings.findChildViewById(rootView, id);
      if (ivUser1 == null) {
        break missingId;
      }

      id = R.id.ivUser2;
      AvatarImageView ivUser2 = ViewBindings.findChildViewById(rootView, id);
      if (ivUser2 == null) {
        break missingId;
      }

      id = R.id.ivUser3;
      AvatarImageView ivUser3 = ViewBindings.findChildViewById(rootView, id);
      if (ivUser3 == null) {
        break missingId;
      }

      id = R.id.ivUser4;
      AvatarImageView ivUser4 = ViewBindings.findChildViewById(rootView, id);
      if (ivUser4 == null) {
        break missingId;
      }

      id = R.id.ivUser5;
      AvatarImageView ivUser5 = ViewBindings.findChildViewById(rootView, id);
      if (ivUser5 == null) {
        break missingId;
      }

      // A plain RecyclerView under this id would fail the assignment's cast with
      // ClassCastException rather than the null check, because the variable demands
      // MaxHeightRecyclerView.
      id = R.id.recyclerView;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDateLabel;
      TextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tvGameLivingTitle;
      TextView tvGameLivingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLivingTitle == null) {
        break missingId;
      }

      id = R.id.tvTeamMemer;
      TextView tvTeamMemer = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamMemer == null) {
        break missingId;
      }

      id = R.id.tvUser1;
      TextView tvUser1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUser1 == null) {
        break missingId;
      }

      id = R.id.tvUser2;
      TextView tvUser2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUser2 == null) {
        break missingId;
      }

      id = R.id.tvUser3;
      TextView tvUser3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUser3 == null) {
        break missingId;
      }

      id = R.id.tvUser4;
      TextView tvUser4 = ViewBindings.findChildViewById(rootView, id);
      if (tvUser4 == null) {
        break missingId;
      }

      id = R.id.tvUser5;
      TextView tvUser5 = ViewBindings.findChildViewById(rootView, id);
      if (tvUser5 == null) {
        break missingId;
      }

      id = R.id.viewScroll;
      View viewScroll = ViewBindings.findChildViewById(rootView, id);
      if (viewScroll == null) {
        break missingId;
      }

      id = R.id.viewVideoFrame;
      ImageView viewVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoFrame == null) {
        break missingId;
      }

      // The root is cast only after all 33 lookups have succeeded; the arguments follow the
      // constructor's parameter list one for one.
      return new ViewKingTeamVideoFloatBinding((FrameLayout) rootView, aliyunPlayer, bgUser1,
          bgUser2, bgUser3, bgUser4, bgUser5, cdVideoView, clVideoContent, groupTvUser, groupUser,
          ivBgFloat, ivFloatClose, ivFloatViewTop, ivGameLivingStatus, ivOperaLeft, ivOperaRight,
          ivScanMore, ivUser1, ivUser2, ivUser3, ivUser4, ivUser5, recyclerView, tvDateLabel,
          tvGameLivingTitle, tvTeamMemer, tvUser1, tvUser2, tvUser3, tvUser4, tvUser5, viewScroll,
          viewVideoFrame);
    }
    // getResourceName turns the failing numeric id into its full name of the form
    // package:id/entry, e.g. ending in id/tvUser3 when tvUser3 was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it; a caller that
    // does not catch it fails at the point of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

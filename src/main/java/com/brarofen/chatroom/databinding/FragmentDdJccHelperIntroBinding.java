/*
 * Gives typed access to the fourteen child views of the fragment_dd_jcc_helper_intro layout under
 * its ConstraintLayout root. These include a card, a nested content ConstraintLayout, an
 * empty-state view, a refresh layout, a list, and several plain and rounded text views. The
 * inflate overloads build the tree and pass it to bind. bind resolves every child by id in a fixed
 * order and returns an instance only when all fourteen are present; otherwise it throws naming the
 * first absent id.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.chatroom.R;

public final class FragmentDdJccHelperIntroBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cdRecVideo;

  /**
   * Found by id among the root's descendants, so this is a nested ConstraintLayout and never the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout clContentView;

  @NonNull
  public final EmptyStatusView emptyStatusView;

  @NonNull
  public final com.flyco.roundview.RoundFrameLayout flExchangeMatch;

  @NonNull
  public final ImageView ivHelperIcon;

  @NonNull
  public final ImageView ivRecVideo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLoadMore;

  @NonNull
  public final RoundTextView tvClickOpenOrClose;

  @NonNull
  public final RoundTextView tvExchangeMatch;

  @NonNull
  public final TextView tvHelperRec;

  @NonNull
  public final TextView tvHelperTutorial;

  @NonNull
  public final RoundTextView tvPermissionLan;

  @NonNull
  public final TextView tvPermissionState;

  private FragmentDdJccHelperIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdRecVideo, @NonNull ConstraintLayout clContentView,
      @NonNull EmptyStatusView emptyStatusView,
      @NonNull com.flyco.roundview.RoundFrameLayout flExchangeMatch, @NonNull ImageView ivHelperIcon,
      @NonNull ImageView ivRecVideo, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout refreshLoadMore, @NonNull RoundTextView tvClickOpenOrClose,
      @NonNull RoundTextView tvExchangeMatch, @NonNull TextView tvHelperRec,
      @NonNull TextView tvHelperTutorial, @NonNull RoundTextView tvPermissionLan,
      @NonNull TextView tvPermissionState) {
    this.rootView = rootView;
    this.cdRecVideo = cdRecVideo;
    this.clContentView = clContentView;
    this.emptyStatusView = emptyStatusView;
    this.flExchangeMatch = flExchangeMatch;
    this.ivHelperIcon = ivHelperIcon;
    this.ivRecVideo = ivRecVideo;
    this.recycler = recycler;
    this.refreshLoadMore = refreshLoadMore;
    this.tvClickOpenOrClose = tvClickOpenOrClose;
    this.tvExchangeMatch = tvExchangeMatch;
    this.tvHelperRec = tvHelperRec;
    this.tvHelperTutorial = tvHelperTutorial;
    this.tvPermissionLan = tvPermissionLan;
    this.tvPermissionState = tvPermissionState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdJccHelperIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attach, so the returned root has no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdJccHelperIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the layout params; attaching is done by the addView below, so
    // root stays the layout's own root for bind. Setting attachToParent to true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dd_jcc_helper_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDdJccHelperIntroBinding bind(@NonNull View rootView) {
    // Resolve each required child; the id of the first missing one is reported.
    int id;
    // Each check sets id before it searches, so on a break id names exactly the view that failed,
    // and nothing after the failing check is searched.
    missingId: {
      id = R.id.cdRecVideo;
      // findChildViewById walks the root's children in order and returns the first match within
      // their subtrees, so with duplicate ids the earliest subtree wins. If the root is not a
      // ViewGroup, every lookup returns null and this first one triggers the error.
      CardView cdRecVideo = ViewBindings.findChildViewById(rootView, id);
      if (cdRecVideo == null) {
        break missingId;
      }

      id = R.id.clContentView;
      ConstraintLayout clContentView = ViewBindings.findChildViewById(rootView, id);
      if (clContentView == null) {
        break missingId;
      }

      id = R.id.emptyStatusView;
      EmptyStatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      id = R.id.flExchangeMatch;
      // The generic lookup does not check the class, so a view with this id that is not a
      // RoundFrameLayout fails here with ClassCastException instead of taking the missing-id path.
      com.flyco.roundview.RoundFrameLayout flExchangeMatch = ViewBindings.findChildViewById(rootView, id);
      if (flExchangeMatch == null) {
        break missingId;
      }

      id = R.id.ivHelperIcon;
      ImageView ivHelperIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHelperIcon == null) {
        break missingId;
      }

      id = R.id.ivRecVideo;
      ImageView ivRecVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivRecVideo == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refreshLoadMore;
      SmartRefreshLayout refreshLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (refreshLoadMore == null) {
        break missingId;
      }

      id = R.id.tvClickOpenOrClose;
      RoundTextView tvClickOpenOrClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClickOpenOrClose == null) {
        break missingId;
      }

      id = R.id.tvExchangeMatch;
      RoundTextView tvExchangeMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeMatch == null) {
        break missingId;
      }

      id = R.id.tvHelperRec;
      TextView tvHelperRec = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperRec == null) {
        break missingId;
      }

      id = R.id.tvHelperTutorial;
      TextView tvHelperTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperTutorial == null) {
        break missingId;
      }

      id = R.id.tvPermissionLan;
      RoundTextView tvPermissionLan = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionLan == null) {
        break missingId;
      }

      id = R.id.tvPermissionState;
      TextView tvPermissionState = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionState == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout runs only after all fourteen lookups succeed.
      return new FragmentDdJccHelperIntroBinding((ConstraintLayout) rootView, cdRecVideo,
          clContentView, emptyStatusView, flExchangeMatch, ivHelperIcon, ivRecVideo, recycler,
          refreshLoadMore, tvClickOpenOrClose, tvExchangeMatch, tvHelperRec, tvHelperTutorial,
          tvPermissionLan, tvPermissionState);
    }
    // Example: with tvHelperRec absent, ten lookups succeed and the last three are skipped. The
    // message ends in id/tvHelperRec, taken from the full package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The report is a NullPointerException, so any code that wants to handle a missing view must
    // catch that type; the message carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns cl_fragment_game_hall into an object holding four views: the empty state, the progress
 * bar, the list and its SmartRefreshLayout. inflate creates the tree and hands the root to bind.
 * bind resolves each id in order and throws on the first one not found. getRoot returns the same
 * root that bind was given.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.commonlist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds direct references to the views in R.layout.cl_fragment_game_hall, with a FrameLayout root.
 */
public final class ClFragmentGameHallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyStatusView emptyStatusView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Private, so an instance exists only after bind has found all four views.
   */
  private ClFragmentGameHallBinding(@NonNull FrameLayout rootView, @NonNull EmptyStatusView emptyStatusView, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvList, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.emptyStatusView = emptyStatusView;
    this.pbLoading = pbLoading;
    this.rvList = rvList;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClFragmentGameHallBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, with no parent to supply the root's LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClFragmentGameHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent, when given, only supplies LayoutParams; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.cl_fragment_game_hall, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClFragmentGameHallBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // Any failed lookup breaks out of this block to the error path below; falling through to the
    // return means every view was found.
    missingId: {
      id = R.id.emptyStatusView;
      EmptyStatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's root must be one or this throws a
      // ClassCastException.
      return new ClFragmentGameHallBinding((FrameLayout) rootView, emptyStatusView, pbLoading, rvList, smartRefresh);
    }
    // Uses the resource name rather than the number, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cl_fragment_h5_no_refresh_list layout to typed fields. inflate builds the view tree
 * and hands its root to bind. bind looks up the three child views by id and fails on the first one
 * that is absent, so every holder has all three children set. A holder keeps the FrameLayout root
 * and those children for as long as that view tree lives.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.commonlist.R;
import com.brarofen.commonlist.wiget.ClNestedScrollWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds direct references to the views in R.layout.cl_fragment_h5_no_refresh_list, with a FrameLayout root.
 */
public final class ClFragmentH5NoRefreshListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyStatusView errorView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final ClNestedScrollWebView wvWebView;

  /**
   * The constructor is private, so the only way to get a holder is through bind, which has already
   * checked every argument.
   */
  private ClFragmentH5NoRefreshListBinding(@NonNull FrameLayout rootView, @NonNull EmptyStatusView errorView, @NonNull SmartRefreshLayout smartRefresh, @NonNull ClNestedScrollWebView wvWebView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.smartRefresh = smartRefresh;
    this.wvWebView = wvWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClFragmentH5NoRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClFragmentH5NoRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so that the root gets layout params from it.
    // Attaching happens in the next lines, so both inflate overloads end in the same bind call.
    View root = inflater.inflate(R.layout.cl_fragment_h5_no_refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClFragmentH5NoRefreshListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // naming the missing view. Ids are checked in the order errorView, smartRefresh, wvWebView.
    missingId: {
      id = R.id.errorView;
      EmptyStatusView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.wvWebView;
      ClNestedScrollWebView wvWebView = ViewBindings.findChildViewById(rootView, id);
      if (wvWebView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ClFragmentH5NoRefreshListBinding((FrameLayout) rootView, errorView, smartRefresh, wvWebView);
    }
    // getResourceName gives the full resource name, such as package:id/errorView, so the exception
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

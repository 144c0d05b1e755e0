/*
 * Binds the uc_fragment_txc_foot_print layout: a LinearLayout root holding a title text, a
 * SmartRefreshLayout, a RecyclerView and an EmptyStatusView. inflate creates the tree, may add it
 * to a parent, and hands the root to bind. bind looks up the four ids in declaration order and
 * stops at the first one missing. A returned binding therefore has all four views set. Otherwise
 * bind throws a NullPointerException carrying the missing view's resource name.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.usercenter.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of uc_fragment_txc_foot_print.xml: its root and the views it holds by id.
 */
public final class UcFragmentTxcFootPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupTitle;

  /**
   * Each lookup searches the whole tree below the root, so whether rvList sits inside
   * refreshLayout is decided by the layout file alone.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Held alongside rvList, and both are always non-null in a returned binding.
   */
  @NonNull
  public final EmptyStatusView emptyStatusView;

  private UcFragmentTxcFootPrintBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGroupTitle, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvList, @NonNull EmptyStatusView emptyStatusView) {
    this.rootView = rootView;
    this.tvGroupTitle = tvGroupTitle;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.emptyStatusView = emptyStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcFragmentTxcFootPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcFragmentTxcFootPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's LinearLayout root. parent, if given,
    // supplies only LayoutParams until the addView below.
    View root = inflater.inflate(R.layout.uc_fragment_txc_foot_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcFragmentTxcFootPrintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.emptyStatusView;
      EmptyStatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot's return type. A root of another type
      // fails here with ClassCastException.
      return new UcFragmentTxcFootPrintBinding((LinearLayout) rootView, tvGroupTitle, refreshLayout, rvList, emptyStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

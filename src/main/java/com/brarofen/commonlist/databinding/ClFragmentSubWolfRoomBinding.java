/*
 * Binds the cl_fragment_sub_wolf_room layout to typed fields: an empty-status view, a list with
 * its refresh layout, and a filter area. The filter area holds six tag texts, a more-filters row
 * and its text, a line view and a Group. inflate builds the tree and passes its root to bind. bind
 * looks up all thirteen children by id in a fixed order and throws on the first one absent, so a
 * holder exists only with every field set. The fields are final and point into one view tree, so a
 * holder belongs to the root it was bound from.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.commonlist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds direct references to the views in R.layout.cl_fragment_sub_wolf_room, with a ConstraintLayout root.
 */
public final class ClFragmentSubWolfRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStatusView emptyStatusView;

  /**
   * A ConstraintLayout Group only sets the visibility of the views it references. Showing or
   * hiding it changes those views together, while their place in the layout stays where it is.
   */
  @NonNull
  public final Group gpSimpleFilter;

  @NonNull
  public final LinearLayout llMoreFilter;

  @NonNull
  public final RecyclerView rvCommonList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * tvFilterTag1 to tvFilterTag6 are six separate fields, one per tag view. Code that fills tags
   * by position maps index 0 to tvFilterTag1, up to index 5 to tvFilterTag6; a seventh tag has no
   * view here.
   */
  @NonNull
  public final TextView tvFilterTag1;

  @NonNull
  public final TextView tvFilterTag2;

  @NonNull
  public final TextView tvFilterTag3;

  @NonNull
  public final TextView tvFilterTag4;

  @NonNull
  public final TextView tvFilterTag5;

  @NonNull
  public final TextView tvFilterTag6;

  @NonNull
  public final TextView tvMOre;

  /**
   * vFilterLine is declared as a plain View, so only View methods such as setVisibility are
   * available on it without a cast.
   */
  @NonNull
  public final View vFilterLine;

  /**
   * The constructor is private: a holder comes only from bind, after all thirteen lookups
   * succeeded.
   */
  private ClFragmentSubWolfRoomBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyStatusView emptyStatusView, @NonNull Group gpSimpleFilter, @NonNull LinearLayout llMoreFilter, @NonNull RecyclerView rvCommonList, @NonNull SmartRefreshLayout srlRefresh, @NonNull TextView tvFilterTag1, @NonNull TextView tvFilterTag2, @NonNull TextView tvFilterTag3, @NonNull TextView tvFilterTag4, @NonNull TextView tvFilterTag5, @NonNull TextView tvFilterTag6, @NonNull TextView tvMOre, @NonNull View vFilterLine) {
    this.rootView = rootView;
    this.emptyStatusView = emptyStatusView;
    this.gpSimpleFilter = gpSimpleFilter;
    this.llMoreFilter = llMoreFilter;
    this.rvCommonList = rvCommonList;
    this.srlRefresh = srlRefresh;
    this.tvFilterTag1 = tvFilterTag1;
    this.tvFilterTag2 = tvFilterTag2;
    this.tvFilterTag3 = tvFilterTag3;
    this.tvFilterTag4 = tvFilterTag4;
    this.tvFilterTag5 = tvFilterTag5;
    this.tvFilterTag6 = tvFilterTag6;
    this.tvMOre = tvMOre;
    this.vFilterLine = vFilterLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClFragmentSubWolfRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClFragmentSubWolfRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root. Attaching, when asked for, is
    // done by addView below, so both paths reach bind with the same root.
    View root = inflater.inflate(R.layout.cl_fragment_sub_wolf_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClFragmentSubWolfRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, and a failed lookup breaks out with id still set. For
    // example, if tvFilterTag4 is missing, the message names tvFilterTag4, and tvFilterTag5 onward
    // are never looked up.
    missingId: {
      id = R.id.emptyStatusView;
      EmptyStatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      id = R.id.gpSimpleFilter;
      Group gpSimpleFilter = ViewBindings.findChildViewById(rootView, id);
      if (gpSimpleFilter == null) {
        break missingId;
      }

      id = R.id.llMoreFilter;
      LinearLayout llMoreFilter = ViewBindings.findChildViewById(rootView, id);
      if (llMoreFilter == null) {
        break missingId;
      }

      id = R.id.rvCommonList;
      RecyclerView rvCommonList = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tvFilterTag1;
      TextView tvFilterTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag1 == null) {
        break missingId;
      }

      id = R.id.tvFilterTag2;
      TextView tvFilterTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag2 == null) {
        break missingId;
      }

      id = R.id.tvFilterTag3;
      TextView tvFilterTag3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag3 == null) {
        break missingId;
      }

      id = R.id.tvFilterTag4;
      TextView tvFilterTag4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag4 == null) {
        break missingId;
      }

      id = R.id.tvFilterTag5;
      TextView tvFilterTag5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag5 == null) {
        break missingId;
      }

      id = R.id.tvFilterTag6;
      TextView tvFilterTag6 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag6 == null) {
        break missingId;
      }

      id = R.id.tvMOre;
      TextView tvMOre = ViewBindings.findChildViewById(rootView, id);
      if (tvMOre == null) {
        break missingId;
      }

      id = R.id.vFilterLine;
      View vFilterLine = ViewBindings.findChildViewById(rootView, id);
      if (vFilterLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ClFragmentSubWolfRoomBinding((ConstraintLayout) rootView, emptyStatusView, gpSimpleFilter, llMoreFilter, rvCommonList, srlRefresh, tvFilterTag1, tvFilterTag2, tvFilterTag3, tvFilterTag4, tvFilterTag5, tvFilterTag6, tvMOre, vFilterLine);
    }
    // getResourceName turns the numeric id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

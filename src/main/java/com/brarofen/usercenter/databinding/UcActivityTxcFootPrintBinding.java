/*
 * Gives typed access to the footprint screen's views: a ConstraintLayout root with a back image, a
 * sliding tab strip, a title text, a toolbar background view and a ViewPager. inflate builds the
 * tree from R.layout.uc_activity_txc_foot_print and passes the root to bind. bind looks up the
 * five children by id and returns the binding only when all are present.
 */
package com.brarofen.usercenter.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.brarofen.usercenter.R;

public final class UcActivityTxcFootPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvTopTital;

  @NonNull
  public final View vToolbarBg;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Called only from bind after every lookup succeeded, so the stored references are all non-null.
   */
  private UcActivityTxcFootPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTopBack, @NonNull SlidingTabLayout tabLayout,
      @NonNull TextView tvTopTital, @NonNull View vToolbarBg, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.ivTopBack = ivTopBack;
    this.tabLayout = tabLayout;
    this.tvTopTital = tvTopTital;
    this.vToolbarBg = vToolbarBg;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcActivityTxcFootPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcActivityTxcFootPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns this layout's root, not the parent. The
    // root is attached by addView only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.uc_activity_txc_foot_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcActivityTxcFootPrintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so the break leaves id on the first view not found. If
    // only vpContent is absent, the four earlier lookups succeed and the message names vpContent.
    missingId: {
      id = R.id.ivTopBack;
      ImageView ivTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBack == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvTopTital;
      TextView tvTopTital = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTital == null) {
        break missingId;
      }

      id = R.id.vToolbarBg;
      // Declared as plain View, so any class under this id is accepted. Only an absent view fails
      // here.
      View vToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarBg == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new UcActivityTxcFootPrintBinding((ConstraintLayout) rootView, ivTopBack, tabLayout,
          tvTopTital, vToolbarBg, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

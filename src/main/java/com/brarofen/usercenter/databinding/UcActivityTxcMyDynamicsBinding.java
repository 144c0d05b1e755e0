/*
 * Wraps the inflated uc_activity_txc_my_dynamics layout, a ConstraintLayout root holding six
 * required views, in typed final fields. The inflate overloads create the layout and pass its root
 * to bind. bind looks up each id in order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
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

public final class UcActivityTxcMyDynamicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvTopBack;

  @NonNull
  public final TextView tvTopTital;

  @NonNull
  public final View vToolbarBg;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Private, so instances are created only by bind, after its null checks.
   */
  private UcActivityTxcMyDynamicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTopBack, @NonNull SlidingTabLayout tabLayout,
      @NonNull TextView tvTopBack, @NonNull TextView tvTopTital, @NonNull View vToolbarBg,
      @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.ivTopBack = ivTopBack;
    this.tabLayout = tabLayout;
    this.tvTopBack = tvTopBack;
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
  public static UcActivityTxcMyDynamicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater never attaches, so the
   * returned root is the layout's own root, and addView runs before bind.
   */
  @NonNull
  public static UcActivityTxcMyDynamicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_activity_txc_my_dynamics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcActivityTxcMyDynamicsBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path, with id still holding the id that was not
    // found. The lookup order below decides which id is reported when several are missing.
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

      id = R.id.tvTopBack;
      TextView tvTopBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBack == null) {
        break missingId;
      }

      id = R.id.tvTopTital;
      TextView tvTopTital = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTital == null) {
        break missingId;
      }

      id = R.id.vToolbarBg;
      View vToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarBg == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Casting requires the supplied root to be a ConstraintLayout; a root of another class fails
      // here with ClassCastException after every lookup has passed.
      return new UcActivityTxcMyDynamicsBinding((ConstraintLayout) rootView, ivTopBack, tabLayout,
          tvTopBack, tvTopTital, vToolbarBg, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

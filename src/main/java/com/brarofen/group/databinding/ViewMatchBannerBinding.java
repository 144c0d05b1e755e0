/*
 * Exposes a banner layout's pager and its row of dots as typed fields. inflate adds the layout's
 * views into the given parent, then bind looks up both children by id under that parent. The
 * fields are assigned once in the private constructor and never change.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brarofen.group.R;

public final class ViewMatchBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llBannerDots;

  @NonNull
  public final ViewPager vpMatchBanner;

  private ViewMatchBannerBinding(@NonNull View rootView, @NonNull LinearLayout llBannerDots,
      @NonNull ViewPager vpMatchBanner) {
    this.rootView = rootView;
    this.llBannerDots = llBannerDots;
    this.vpMatchBanner = vpMatchBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMatchBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always attached to a parent, so a parent is required here and a null one fails
    // at once.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is inflated straight into the parent, so the parent itself serves as the root
    // passed to bind and returned by getRoot.
    inflater.inflate(R.layout.view_match_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMatchBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup that fails breaks out with id still holding the id that was missing, so a single
    // error path can name it.
    missingId: {
      id = R.id.ll_banner_dots;
      LinearLayout llBannerDots = ViewBindings.findChildViewById(rootView, id);
      if (llBannerDots == null) {
        break missingId;
      }

      id = R.id.vp_match_banner;
      ViewPager vpMatchBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpMatchBanner == null) {
        break missingId;
      }

      return new ViewMatchBannerBinding(rootView, llBannerDots, vpMatchBanner);
    }
    // The message gives the resource name of the missing id rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

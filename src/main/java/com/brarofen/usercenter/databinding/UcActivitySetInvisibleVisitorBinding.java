/*
 * Gives typed access to the views of the invisible-visitor settings screen, whose root is a
 * LinearLayout. Inside it are a FrameLayout toolbar container, a RelativeLayout, title and hint
 * text views, a back image, a status bar view and a SwitchButton. The inflate overloads build the
 * tree from R.layout.uc_activity_set_invisible_visitor and pass its root to bind. bind requires
 * all eight ids to be present before creating the binding.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.widget.StatusBarView;
import com.brarofen.android.widget.SwitchButton;
import com.brarofen.usercenter.R;

public final class UcActivitySetInvisibleVisitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addinfoToobar;

  @NonNull
  public final RelativeLayout jx;

  @NonNull
  public final TextView myName;

  @NonNull
  public final ImageView rlBackAll;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvImTitle;

  /**
   * Reached only from bind, once all eight views have been found, so every field is non-null for
   * the life of the binding.
   */
  private UcActivitySetInvisibleVisitorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addinfoToobar, @NonNull RelativeLayout jx, @NonNull TextView myName,
      @NonNull ImageView rlBackAll, @NonNull StatusBarView statusBar,
      @NonNull SwitchButton switchButton, @NonNull TextView tvHint, @NonNull TextView tvImTitle) {
    this.rootView = rootView;
    this.addinfoToobar = addinfoToobar;
    this.jx = jx;
    this.myName = myName;
    this.rlBackAll = rlBackAll;
    this.statusBar = statusBar;
    this.switchButton = switchButton;
    this.tvHint = tvHint;
    this.tvImTitle = tvImTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcActivitySetInvisibleVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcActivitySetInvisibleVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToRoot is false so the inflater returns
    // this layout's root for bind, and addView below attaches it separately. A true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.uc_activity_set_invisible_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcActivitySetInvisibleVisitorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its id, so a failed lookup exits the block with id pointing at the
    // missing view. Lookups run in the order shown, and the first null ends the search. For
    // instance, a layout without my_name but with addinfo_toobar and jx throws naming my_name.
    missingId: {
      id = R.id.addinfo_toobar;
      FrameLayout addinfoToobar = ViewBindings.findChildViewById(rootView, id);
      if (addinfoToobar == null) {
        break missingId;
      }

      id = R.id.jx;
      RelativeLayout jx = ViewBindings.findChildViewById(rootView, id);
      if (jx == null) {
        break missingId;
      }

      id = R.id.my_name;
      TextView myName = ViewBindings.findChildViewById(rootView, id);
      if (myName == null) {
        break missingId;
      }

      id = R.id.rl_back_all;
      ImageView rlBackAll = ViewBindings.findChildViewById(rootView, id);
      if (rlBackAll == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.switchButton;
      // The lookup result is cast to SwitchButton on assignment; a view of another class under
      // this id causes a ClassCastException, not the missing-view error.
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_im_title;
      TextView tvImTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; a different root type throws
      // ClassCastException.
      return new UcActivitySetInvisibleVisitorBinding((LinearLayout) rootView, addinfoToobar, jx,
          myName, rlBackAll, statusBar, switchButton, tvHint, tvImTitle);
    }
    // Reached only by a break. The resource name turns the numeric id into a readable package,
    // type and entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

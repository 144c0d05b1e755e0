/*
 * Binds the cl_r_rv_header_game_enter layout to typed fields. These cover two entries, One and
 * Two, each with a btn, an iv and a tv view, plus the clPic and llText containers under a
 * FrameLayout root. inflate builds the tree and hands its root to bind. bind looks up all eight
 * children by id and throws, naming the first one absent. The fields are final and the constructor
 * private, so every holder comes from bind with each view present.
 */
package com.brarofen.commonlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.commonlist.R;

/**
 * Holds direct references to the views in R.layout.cl_r_rv_header_game_enter, with a FrameLayout root.
 */
public final class ClRRvHeaderGameEnterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnGameEntryOne and btnGameEntryTwo are declared as TextView, so only TextView methods are
   * available on them without a cast.
   */
  @NonNull
  public final TextView btnGameEntryOne;

  @NonNull
  public final TextView btnGameEntryTwo;

  /**
   * clPic and llText are the containers themselves, so changing their visibility affects every
   * view inside them.
   */
  @NonNull
  public final ConstraintLayout clPic;

  @NonNull
  public final ImageView ivGameEntryOne;

  @NonNull
  public final ImageView ivGameEntryTwo;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final TextView tvGameEntryOne;

  @NonNull
  public final TextView tvGameEntryTwo;

  /**
   * The constructor is private: bind is the only caller, and it passes only views it has found.
   */
  private ClRRvHeaderGameEnterBinding(@NonNull FrameLayout rootView, @NonNull TextView btnGameEntryOne, @NonNull TextView btnGameEntryTwo, @NonNull ConstraintLayout clPic, @NonNull ImageView ivGameEntryOne, @NonNull ImageView ivGameEntryTwo, @NonNull LinearLayout llText, @NonNull TextView tvGameEntryOne, @NonNull TextView tvGameEntryTwo) {
    this.rootView = rootView;
    this.btnGameEntryOne = btnGameEntryOne;
    this.btnGameEntryTwo = btnGameEntryTwo;
    this.clPic = clPic;
    this.ivGameEntryOne = ivGameEntryOne;
    this.ivGameEntryTwo = ivGameEntryTwo;
    this.llText = llText;
    this.tvGameEntryOne = tvGameEntryOne;
    this.tvGameEntryTwo = tvGameEntryTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClRRvHeaderGameEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClRRvHeaderGameEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; the root is added to it
    // separately when attachToParent is true.
    View root = inflater.inflate(R.layout.cl_r_rv_header_game_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClRRvHeaderGameEnterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. For example, if
    // clPic is missing, the message names clPic, and ivGameEntryOne and the later views are never
    // looked up.
    missingId: {
      id = R.id.btnGameEntryOne;
      TextView btnGameEntryOne = ViewBindings.findChildViewById(rootView, id);
      if (btnGameEntryOne == null) {
        break missingId;
      }

      id = R.id.btnGameEntryTwo;
      TextView btnGameEntryTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnGameEntryTwo == null) {
        break missingId;
      }

      id = R.id.clPic;
      ConstraintLayout clPic = ViewBindings.findChildViewById(rootView, id);
      if (clPic == null) {
        break missingId;
      }

      id = R.id.ivGameEntryOne;
      ImageView ivGameEntryOne = ViewBindings.findChildViewById(rootView, id);
      if (ivGameEntryOne == null) {
        break missingId;
      }

      id = R.id.ivGameEntryTwo;
      ImageView ivGameEntryTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivGameEntryTwo == null) {
        break missingId;
      }

      id = R.id.llText;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.tvGameEntryOne;
      TextView tvGameEntryOne = ViewBindings.findChildViewById(rootView, id);
      if (tvGameEntryOne == null) {
        break missingId;
      }

      id = R.id.tvGameEntryTwo;
      TextView tvGameEntryTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvGameEntryTwo == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; binding a view of another type throws
      // ClassCastException.
      return new ClRRvHeaderGameEnterBinding((FrameLayout) rootView, btnGameEntryOne, btnGameEntryTwo, clPic, ivGameEntryOne, ivGameEntryTwo, llText, tvGameEntryOne, tvGameEntryTwo);
    }
    // getResourceName gives the package:id/name form, so the exception text says which of the
    // eight views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

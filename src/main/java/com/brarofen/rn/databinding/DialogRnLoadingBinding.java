/*
 * Typed view references for the dialog_rn_loading layout: a RelativeLayout root that holds a GIF
 * image view and a message text view. Both inflate overloads end in bind, and callers can also
 * pass an already inflated root to bind directly. bind looks up each required child by id and
 * throws as soon as one is absent.
 */
package com.brarofen.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.rn.R;

import pl.droidsonroids.gif.GifImageView;

public final class DialogRnLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView ivIcon;

  @NonNull
  public final TextView message;

  private DialogRnLoadingBinding(@NonNull RelativeLayout rootView, @NonNull GifImageView ivIcon,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRnLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRnLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so bind always gets the
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rn_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRnLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id, which is then
    // turned into its resource name for the exception message.
    missingId: {
      id = R.id.iv_icon;
      GifImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Assumes the root is a RelativeLayout; any other root type throws ClassCastException here.
      return new DialogRnLoadingBinding((RelativeLayout) rootView, ivIcon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

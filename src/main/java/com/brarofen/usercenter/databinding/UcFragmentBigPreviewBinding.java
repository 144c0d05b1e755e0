/*
 * Binds the uc_fragment_big_preview layout, a FrameLayout root holding a PhotoView with id pvPic.
 * inflate creates the tree from the resource, may add it to a parent, and passes the root to bind.
 * bind fails with a NullPointerException naming the id if pvPic is missing.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brarofen.usercenter.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * View binding of uc_fragment_big_preview.xml: its root and the views it holds by id.
 */
public final class UcFragmentBigPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * PhotoView extends ImageView, so images are set through the usual ImageView setters.
   */
  @NonNull
  public final PhotoView pvPic;

  private UcFragmentBigPreviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView pvPic) {
    this.rootView = rootView;
    this.pvPic = pvPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcFragmentBigPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcFragmentBigPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_fragment_big_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcFragmentBigPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pvPic;
      // The generic lookup is cast to PhotoView on assignment, so a plain ImageView under pvPic
      // fails with ClassCastException instead of the missing-id error.
      PhotoView pvPic = ViewBindings.findChildViewById(rootView, id);
      if (pvPic == null) {
        break missingId;
      }

      return new UcFragmentBigPreviewBinding((FrameLayout) rootView, pvPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

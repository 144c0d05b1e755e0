/*
 * Gives typed access to the fragment_game_hot_panel_list layout, whose root is a
 * SmartRefreshLayout with a RecyclerView inside it. inflate builds the tree and calls bind, which
 * requires the list by id and otherwise throws naming that id.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brarofen.chatroom.R;

public final class FragmentGameHotPanelListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as the root; bind casts rootView into it rather than looking it up.
   */
  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private FragmentGameHotPanelListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameHotPanelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameHotPanelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_game_hot_panel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameHotPanelListBinding bind(@NonNull View rootView) {
    // Resolve each required child; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast runs only after the list is found, so a missing list is reported before any
      // ClassCastException from a root of another class.
      SmartRefreshLayout srlRefresh = (SmartRefreshLayout) rootView;

      return new FragmentGameHotPanelListBinding((SmartRefreshLayout) rootView, recyclerView,
          srlRefresh);
    }
    // With no recyclerView child, the message ends in id/recyclerView, the only id this bind can
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

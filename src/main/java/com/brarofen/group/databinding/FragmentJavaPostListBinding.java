/*
 * Gives typed access to the post list layout's views: a refresh layout, a list and a status view,
 * plus two included blocks that get their own bindings. inflate reads the layout and hands the
 * root to bind. The constructor then finds the plain views by id and builds the nested bindings
 * from the included views. Only the three-argument inflate exists here.
 */
package com.brarofen.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.brarofen.android.widget.EmptyStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.brarofen.group.R;

/**
 * View binding of fragment_java_post_list.xml: its root and the views it holds by id.
 */
public final class FragmentJavaPostListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  public final GroupLayoutSquareVideoBinding itemVideo;
  public final GroupLayoutSquareChatroomBinding itemChatroom;
  public final SmartRefreshLayout refreshLayout;
  public final RecyclerView rvPostList;
  public final EmptyStatusView pageStatusView;

  private FragmentJavaPostListBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    // The included views with ids itemVideo and itemChatroom must exist and be FrameLayouts. A
    // missing one reaches the nested constructor as null and fails there on its first lookup.
    itemVideo = GroupLayoutSquareVideoBinding.bind(rootView.findViewById(R.id.itemVideo));
    itemChatroom = GroupLayoutSquareChatroomBinding.bind(rootView.findViewById(R.id.itemChatroom));
    refreshLayout = rootView.findViewById(R.id.refreshLayout);
    rvPostList = rootView.findViewById(R.id.rvPostList);
    pageStatusView = rootView.findViewById(R.id.pageStatusView);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJavaPostListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout's root, which must be a
    // CoordinatorLayout or the cast in bind throws.
    View root = inflater.inflate(R.layout.fragment_java_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJavaPostListBinding bind(@NonNull View rootView) {
    return new FragmentJavaPostListBinding((CoordinatorLayout) rootView);
  }
}

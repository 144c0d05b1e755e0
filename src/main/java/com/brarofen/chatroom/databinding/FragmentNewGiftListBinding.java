/*
 * Gives a fragment its empty-state view and gift grid from the gift-list layout as fields, so it
 * needs no lookups of its own. inflate or bind can create it; inflate always inflates detached and
 * then adds the root by hand when asked. Both end in the private constructor, and getRoot returns
 * the FrameLayout root.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brarofen.android.widget.EmptyStatusView;
import com.brarofen.chatroom.R;

/** Typed references to the views of fragment_new_gift_list (a gift tab's grid), under a FrameLayout root. */
public final class FragmentNewGiftListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final EmptyStatusView emptyStatusView;
    @NonNull
    public final RecyclerView rvGiftRecyclerview;

    private FragmentNewGiftListBinding(@NonNull FrameLayout rootView, @NonNull EmptyStatusView emptyStatusView, @NonNull RecyclerView rvGiftRecyclerview) {
        this.rootView = rootView;
        this.emptyStatusView = emptyStatusView;
        this.rvGiftRecyclerview = rvGiftRecyclerview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewGiftListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root rather than the parent, while the
        // parent still supplies layout params; attaching is then done by hand on the next line.
        View root = inflater.inflate(R.layout.fragment_new_gift_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentNewGiftListBinding bind(@NonNull View rootView) {
        return new FragmentNewGiftListBinding((FrameLayout) rootView, rootView.findViewById(R.id.empty_status_view), rootView.findViewById(R.id.rv_gift_recyclerview));
    }
}

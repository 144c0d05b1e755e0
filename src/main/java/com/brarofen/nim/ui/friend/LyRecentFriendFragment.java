/*
 * Applies a static top padding to the session view after the parent builds it; one value serves
 * every instance.
 */
package com.brarofen.nim.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarofen.nim.fragment.TXCNimSessionFragment;

/**
 * The recent friends list, below a top margin shared by all its instances.
 */
public class LyRecentFriendFragment extends TXCNimSessionFragment {
    /**
     * Zero until set; a change affects only views created afterwards, so set it before the view is
     * made.
     */
    private static int layoutMarginTop;

    public static void setLayoutMarginTop(int marginTop) {
        layoutMarginTop = marginTop;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Only the top padding is replaced; the other sides keep their values.
        root.setPadding(root.getPaddingLeft(), layoutMarginTop, root.getPaddingRight(), root.getPaddingBottom());
        return root;
    }
}

package com.yuyang.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Replacement for StickyHeaders (not served on Central): lays the list out in order; its headers scroll with the rows instead of sticking. */
public class StickyLinearLayoutManager extends LinearLayoutManager {
    public StickyLinearLayoutManager(Context context, RecyclerView.Adapter<?> adapter) {
        super(context);
    }
}

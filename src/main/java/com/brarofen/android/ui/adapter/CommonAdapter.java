/*
 * Registers a single delegate that takes every item, uses the given layout and hands binding to
 * the subclass's convert, so a subclass supplies only its layout id and binding.
 */
package com.brarofen.android.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * A one-layout adapter: every item is bound by {@link #convert(ViewHolder, Object, int)}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item means any delegate added later is never chosen, since the
                // first match wins.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}

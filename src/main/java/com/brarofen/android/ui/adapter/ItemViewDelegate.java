package com.brarofen.android.ui.adapter;

/**
 * One kind of row of a {@link MultiItemTypeAdapter}: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}

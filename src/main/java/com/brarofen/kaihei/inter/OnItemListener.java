/*
 * Click callback that passes the clicked view, its position and an untyped item object.
 */
package com.brarofen.kaihei.inter;

import android.view.View;

public interface OnItemListener {
    public void onItemClick(View view, int position, Object bean);
}

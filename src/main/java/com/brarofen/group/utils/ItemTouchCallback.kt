/*
 * Supplies drag rules to an ItemTouchHelper. Each time a held tile passes another, onMove hands
 * both holders to the listener and returns true. The helper then treats the move as done, so the
 * listener has to reorder the data and notify the adapter.
 */
package com.brarofen.group.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drag to reorder the tiles of a grid (long press); the listener moves the data. No swipe. */
class ItemTouchCallback(private val listener: ItemTouchCallbackListener) : ItemTouchHelper.Callback() {
    interface ItemTouchCallbackListener {
        fun onItemMove(sourceViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A grid allows sideways drags as well; any other layout moves only up and down. The swipe
        // flags are 0.
        val drag = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        listener.onItemMove(viewHolder, target)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}

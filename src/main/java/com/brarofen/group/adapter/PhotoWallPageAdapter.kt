/*
 * Keeps the viewer's list of photos and tells ViewPager2 which items were appended, prepended or
 * removed, so the pages shift without all of them being rebuilt.
 */
package com.brarofen.group.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brarofen.group.bean.PhotoWallItem
import com.brarofen.group.fragment.PhotoWallImgItemFragment

/** The photo viewer's pages: one PhotoWallImgItemFragment per photo (argument item). */
class PhotoWallPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val items = mutableListOf<PhotoWallItem>()

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment = PhotoWallImgItemFragment().apply {
        arguments = Bundle().apply { putSerializable("item", items[position]) }
    }

    /**
     * Ids come from the hash of postCommentId, and containsItem uses the same rule. After an
     * insert or a removal, each page's fragment therefore stays with its photo, and fragments of
     * removed photos are dropped.
     */
    override fun getItemId(position: Int): Long = items[position].postCommentId.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.postCommentId.hashCode().toLong() == itemId }

    fun addPhotoWallList(list: List<PhotoWallItem>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun addBeforePhotoWallList(list: List<PhotoWallItem>) {
        // Prepending shifts every old position: with 3 photos and 2 added before them, the old
        // first photo is now at position 2.
        items.addAll(0, list)
        notifyItemRangeInserted(0, list.size)
    }

    fun removePhotoItem(position: Int) {
        // A position out of range is ignored.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }
}

/*
 * Feeds a RecyclerView an avatar strip that appears endless. With a non-empty list it reports
 * Integer.MAX_VALUE items and maps each adapter position to a real index by position modulo list
 * size. With an empty list it reports zero items. setActualData swaps the list and refreshes all
 * rows, and getActualPosition lets callers translate positions with the same rule.
 */
package com.brarofen.commonlist.wiget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R
import com.brarofen.commonlist.entity.CpUserInfo

/**
 * 头像列表 Adapter
 * 使用虚拟列表技巧实现无限循环滚动
 */
private class PcMatchItemAdapter(
    private val context: Context
) : RecyclerView.Adapter<PcMatchItemAdapter.Holder>() {

    /**
     * Replaced as a whole by setActualData, which keeps the caller's list reference rather than a
     * copy.
     */
    private var actualDataList: List<CpUserInfo> = emptyList()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)
    }

    /**
     * 设置实际数据列表
     */
    fun setActualData(data: List<CpUserInfo>) {
        actualDataList = data
        notifyDataSetChanged()
    }

    /**
     * 获取实际数据在原始列表中的位置
     */
    override fun getItemId(position: Int): Long {
        // 虚拟列表：Position对应的实际数据索引
        if (actualDataList.isEmpty()) return -1
        return (position % actualDataList.size).toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cl_item_pop_pc_match_avatar, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Returning early here avoids the modulo below, which would divide by zero on an empty
        // list.
        if (actualDataList.isEmpty()) return
        
        // 通过Position映射到实际数据索引
        val actualIndex = position % actualDataList.size
        val data = actualDataList.getOrNull(actualIndex)
        
        holder.ivAvatar.loadCropRectImg(data?.avatar)
    }

    override fun getItemCount(): Int {
        // 关键技巧：Item总数设置为一个很大的值
        // 实际显示的数据通过position % actualDataSize 映射到真实数据
        if (actualDataList.isEmpty()) return 0
        // The largest position is 2147483646. With 3 users, 2147483646 % 3 = 0, so that row shows
        // the first avatar.
        return Integer.MAX_VALUE // 最大整数值
    }

    /**
     * 根据当前Position获取实际数据索引
     */
    fun getActualPosition(adapterPosition: Int): Int {
        if (actualDataList.isEmpty()) return -1
        // Uses the same mapping as onBindViewHolder, so callers get the index of the avatar
        // actually shown at that position.
        return adapterPosition % actualDataList.size
    }

    /**
     * 获取实际数据大小
     */
    fun getActualDataSize(): Int = actualDataList.size
}

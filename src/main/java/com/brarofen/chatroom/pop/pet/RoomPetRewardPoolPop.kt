/*
 * Shows a centered, dimmed popup with a reward pool grid and the room pet's five daily values
 * against their caps, optionally scrolled to the bottom. The init block sets window behavior, then
 * finds the views, wires the listeners and binds the data. This order matters because the
 * listeners and the data binding read lateinit views that initView assigns. The history icon opens
 * RoomPetOpenRecordPop with the same fragment, room id and star value.
 */
package com.brarofen.chatroom.pop.pet

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.adapter.RoomPetRewardAdapter
import com.brarofen.chatroom.bean.RoomPetAwardBean
import com.brarofen.chatroom.bean.RoomPetLevel
import com.brarofen.chatroom.utils.PublicUtils
import kotlin.math.min
import razerdp.basepopup.BasePopupWindow

class RoomPetRewardPoolPop(
    val fragment: Fragment,
    val mCid: Int,
    showDown: Boolean,
    val daily: RoomPetLevel?,
    roomPetAwardBeans: List<RoomPetAwardBean>,
    val mStar: Int
) : BasePopupWindow(fragment) {

    private lateinit var ivClose: ImageView         // 关闭按钮
    private lateinit var ivPetOpenRecord: ImageView // 开奖历史
    private lateinit var tvPetVitality1: TextView
    private lateinit var tvPetVitality2: TextView
    private lateinit var tvPetVitality3: TextView
    private lateinit var tvPetVitality4: TextView
    private lateinit var tvPetVitality5: TextView
    private lateinit var recyclerView: RecyclerView // 列表数据
    private lateinit var scrollView: NestedScrollView
    private var rewardAdapter: RoomPetRewardAdapter? = null

    init {
        setPopupGravity(Gravity.CENTER)
        setBackground(R.color.room_4d000000)
        setOutSideDismiss(true)
        setBackPressEnable(true)

        initView()
        initListener()
        initData(showDown, daily, roomPetAwardBeans)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.room_pet_reward_pre_pop)
    }

    private fun initView() {
        ivClose = findViewById(R.id.ivClose)
        ivPetOpenRecord = findViewById(R.id.ivPetOpenRecord)
        tvPetVitality1 = findViewById(R.id.tvPetVitality1)
        tvPetVitality2 = findViewById(R.id.tvPetVitality2)
        tvPetVitality3 = findViewById(R.id.tvPetVitality3)
        tvPetVitality4 = findViewById(R.id.tvPetVitality4)
        tvPetVitality5 = findViewById(R.id.tvPetVitality5)
        recyclerView = findViewById(R.id.recyclerView)
        scrollView = findViewById(R.id.scrollView)
    }

    private fun initListener() {
        ivClose.setOnClickListener { dismiss() }
        ivPetOpenRecord.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                RoomPetOpenRecordPop(
                    fragment,
                    mCid,
                    mStar
                ).showPopupWindow()
            }
        })
    }

    private fun initData(
        showDown: Boolean,
        daily: RoomPetLevel?,
        roomPetAwardBeans: List<RoomPetAwardBean>
    ) {
        val columnCount = 4
        // The grid uses at most 4 columns but narrows for short lists: 2 rewards give 2 columns,
        // and 7 rewards give 4 columns across two rows.
        val spanCount = min(roomPetAwardBeans.size, columnCount) //列数
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        rewardAdapter = RoomPetRewardAdapter(context, roomPetAwardBeans, true)
        recyclerView.adapter = rewardAdapter
        recyclerView.setHasFixedSize(true)

        // When daily is null, the five texts keep their layout defaults. A missing maxMap makes
        // each cap 0, so any non-negative value is shown as capped.
        daily?.let {
            tvPetVitality1.text =
                getValueStr(it.diamond, it.maxMap?.diamond ?: 0L)
            checkTextColor(tvPetVitality1)

            tvPetVitality2.text = getValueStr(it.giver, it.maxMap?.giver ?: 0L)
            checkTextColor(tvPetVitality2)

            tvPetVitality3.text = getValueStr(it.fleet, it.maxMap?.fleet ?: 0L)
            checkTextColor(tvPetVitality3)

            tvPetVitality4.text = getValueStr(it.confess, it.maxMap?.confess ?: 0L)
            checkTextColor(tvPetVitality4)

            tvPetVitality5.text = getValueStr(it.feeding, it.maxMap?.feeding ?: 0L)
            checkTextColor(tvPetVitality5)
        }

        // The scroll is posted so it runs after the pending layout pass, when the grid's height is
        // known and FOCUS_DOWN can reach the real bottom.
        if (showDown)
            scrollView.post {
                //滚动到底部
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
    }

    /**
     * Reaching the cap exactly counts as capped. For example, value 500 with max 500 gets the
     * suffix, and 499 does not. Number formatting is left to PublicUtils.getValue2Str.
     */
    private fun getValueStr(value: Long, maxValue: Long): String {
        val valueStr = PublicUtils.getValue2Str(value)
        return if (value >= maxValue) {
            "$valueStr(已达上限)"
        } else
            valueStr
    }

    /**
     * The color is chosen by searching the shown text for the suffix that getValueStr appends.
     * Texts without the suffix keep their current color.
     */
    private fun checkTextColor(tv: TextView) {
        if (tv.text.contains("已达上限"))
            tv.setTextColor(ColorUtils.parseColor("#D875FD"))
    }

    /**
     * SVGA playback in the list is released before dismissal and again in onDismiss. Returning
     * super's result leaves the base class to decide whether the dismiss proceeds.
     */
    override fun onBeforeDismiss(): Boolean {
        rewardAdapter?.releaseSvgaInRecyclerView(recyclerView)
        return super.onBeforeDismiss()
    }

    override fun onDismiss() {
        rewardAdapter?.releaseSvgaInRecyclerView(recyclerView)
        super.onDismiss()
    }

}

/*
 * Lays out the room's mic seats as BaseSeatItemViews keyed by position in viewMap and tracks who
 * sits where. initSeat stores the room's type, id and host from the room details and, in this
 * class only, rebuilds the host row and guest rows; setData stores the latest seat list and, again
 * only in this class, pushes each position's sitter into its view. ifInHost and getHostAndGuests
 * read the stored seat list, so they answer for subclasses too. Call initSeat before setData so
 * hostUid is set when host caps are decided.
 */
package com.brarofen.chatroom.seatview

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.brarofen.chatroom.bean.GameSeatClickBean
import com.brarofen.chatroom.bean.MikePersonsBean
import com.brarofen.chatroom.bean.SeatClickBean
import com.brarofen.chatroom.bean.WebRoomDetailsBean
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.opensource.svgaplayer.SVGAParser

/**
 * The room's mic seats, by position: 2 is the host, guests from 3. This base lays the host over
 * rows of four guests; room types with their own layout override [initView], [initSeat] and
 * [setData]. The constructor calls [initView].
 */
open class BaseSeatView(context: Context) : FrameLayout(context) {

    /** taps on seats */
    interface SeatClickListener {
        fun seatClick(seatClickBean: SeatClickBean)
        fun onClickOpenGift(team: Int)
        fun gameSeatClick(gameSeatClickBean: GameSeatClickBean)
    }

    /** the seat views by position */
    val viewMap: MutableMap<Int, RelativeLayout> = linkedMapOf()
    var seatClickListener: SeatClickListener? = null
    var typeid = 0
    /**
     * Read once from MMKV when the view is built.
     */
    var currUid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
    var hostUid = 0
    private var cid = 0
    private var seated: MikePersonsBean? = null
    private lateinit var rows: LinearLayout

    init {
        // Runs after the property initializers above, so viewMap already exists, but before any
        // subclass's own properties are initialized.
        initView()
    }

    open fun initView() {
        rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getCid(): Int = cid

    /**
     * Only a positive uid can match, and seatedUid ignores entries whose uid is 0 or less.
     */
    fun ifInHost(uid: Int): Boolean = uid > 0 && seatedUid(HOST_POSITION) == uid

    /** the seated uids, host first */
    fun getHostAndGuests(): List<Int> = viewMap.keys.sorted().mapNotNull { seatedUid(it) }

    /**
     * Takes the first entry at that position with a positive uid; null when no seat list has been
     * set yet.
     */
    private fun seatedUid(position: Int): Int? =
        seated?.data?.firstOrNull { it.position == position && it.uid > 0 }?.uid

    /** the room's seats: how many and who hosts */
    open fun initSeat(webRoomDetailsBean: WebRoomDetailsBean?) {
        val data = webRoomDetailsBean?.data ?: return
        typeid = data.typeid
        cid = data.cid
        hostUid = data.hostUid
        // Subclasses keep the stored fields but stop here, so they never reach rows, which is set
        // only in BaseSeatView.initView.
        if (javaClass != BaseSeatView::class.java) return
        rows.removeAllViews()
        viewMap.clear()
        addRow(listOf(HOST_POSITION))
        // seats counts the host: 9 seats give guests 3 to 10, two rows of four, while seats of 0
        // or 1 give no guests.
        val guests = (HOST_POSITION + 1 until HOST_POSITION + maxOf(data.seats, 1)).toList()
        guests.chunked(4).forEach { addRow(it) }
    }

    private fun addRow(positions: List<Int>) {
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        positions.forEach { position ->
            val item = BaseSeatItemView(context)
            item.seatRoleType = if (position == HOST_POSITION) 1 else 2
            item.setOnClickListener { view ->
                val uid = (view.tag as? Int) ?: -1
                seatClickListener?.seatClick(
                    SeatClickBean(view, -1, uid, position == HOST_POSITION, uid != -1, false).also { it.position = position }
                )
            }
            viewMap[position] = item
            // Width 0 with weight 1 splits each row evenly among its seats; the host row's single
            // seat takes the full width.
            row.addView(item, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        rows.addView(row)
    }

    /** who sits where */
    open fun setData(mikePersonsListBean: MikePersonsBean?) {
        // Stored before the class check so ifInHost and getHostAndGuests work for subclasses as
        // well.
        seated = mikePersonsListBean
        if (javaClass != BaseSeatView::class.java) return
        // associateBy keeps the last entry for a repeated position; positions absent from the list
        // get null and show as empty seats.
        val byPosition = mikePersonsListBean?.data?.associateBy { it.position }.orEmpty()
        viewMap.forEach { (position, view) ->
            (view as? BaseSeatItemView)?.setData(byPosition[position], hostUid, -1, SVGAParser.shareParser())
        }
    }

    open fun onPause() {}

    open fun onResume() {}

    open fun onDestroyView() {}

    companion object {
        const val HOST_POSITION = 2
    }
}

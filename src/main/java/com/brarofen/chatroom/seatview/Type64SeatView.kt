/*
 * Builds a row of seven seat items above an embedded web game and turns the game's callbacks into
 * seat actions. initView inflates the layout and lays out the seats, storing each one in viewMap
 * under its seat position. initSeat then starts the game from the room's game_info with this view
 * as listener, so game events reach onWebManageCallBack. setData fills the seats by position, and
 * onDestroyView releases the shared WebViewManager.
 */
package com.brarofen.chatroom.seatview

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity

import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.GameSeatClickBean
import com.brarofen.chatroom.bean.MikePersonsBean
import com.brarofen.chatroom.bean.SeatClickBean
import com.brarofen.chatroom.bean.WebRoomDetailsBean
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.bean.NativeToCocosData
import com.brarofen.game.service.WebCallBackListener
import com.brarofen.game.utils.WebViewManager

import eightbitlab.com.blurview.BlurView

import java.util.HashMap

import org.json.JSONObject

class Type64SeatView : BaseSeatView, WebCallBackListener {
    private lateinit var mLayoutInflate: LayoutInflater
    private lateinit var flSeatContent: FrameLayout
    private lateinit var gameContentView: FrameLayout
    private lateinit var cardViewWeb: CardView

    constructor(context: Context) : super(context)
    override fun initView() {
        mLayoutInflate = LayoutInflater.from(context)
        // Using this as root attaches the layout's children to this view before the lookups below
        // run.
        mLayoutInflate.inflate(R.layout.layout_type_64_seat, this)

        cardViewWeb = findViewById(R.id.cardViewWeb)
        gameContentView = findViewById(R.id.gameContentView)
        flSeatContent = findViewById(R.id.flSeatContent)
        initDynamicSeats()
    }

    override fun initSeat(webRoomDetailsBean: WebRoomDetailsBean?) {
        super.initSeat(webRoomDetailsBean)
        // The game starts only when room data exists, the context is a FragmentActivity and
        // game_info is present; otherwise no game view is created.
        if (webRoomDetailsBean?.data != null) {
            if (context is FragmentActivity && webRoomDetailsBean.data.game_info != null) {
                val fleetid = webRoomDetailsBean.data.game_info.fleetid
                val gameId = webRoomDetailsBean.data.game_info.gameid
                val gameUrl = webRoomDetailsBean.data.game_info.game_url
                val cid = webRoomDetailsBean.data.cid
                val defImg = webRoomDetailsBean.data.game_info.def_img
                val butImg = webRoomDetailsBean.data.game_info.but_img
                val butBottomDimension = webRoomDetailsBean.data.game_info.butBottomDimension
                val remoteGameMinifestUrl = webRoomDetailsBean.data.game_info.remoteGameMinifestUrl

                val info = JoinGameBean(fleetid, cid, gameId, "")
                // Game id 5 gets the game URL and only the two images. Every other id gets the
                // HallGame source plus the button bottom dimension and the manifest URL.
                if (gameId == 5) {
                    info.gameUrl = gameUrl
                    val nationalGameInfo = JoinGameBean.NationalGameInfo()
                    nationalGameInfo.def_img = defImg
                    nationalGameInfo.but_img = butImg
                    info.typeId = typeid
                    info.nationalGameInfo = nationalGameInfo
                } else {
                    info.enterSource = "HallGame"
                    info.typeId = typeid
                    val nationalGameInfo = JoinGameBean.NationalGameInfo()
                    nationalGameInfo.def_img = defImg
                    nationalGameInfo.but_img = butImg
                    nationalGameInfo.butBottomDimension = butBottomDimension
                    nationalGameInfo.remoteGameMinifestUrl = remoteGameMinifestUrl
                    info.nationalGameInfo = nationalGameInfo
                }

                // Passing this as listener routes game callbacks to onWebManageCallBack.
                WebViewManager.instance.initWebView(
                    context as FragmentActivity,
                    gameContentView,
                    gameId,
                    info,
                    false,
                    this
                )
            }
        }
    }

    /**
     * Gives each seat a width and a left margin, splitting the spare width into six gaps. E.g.
     * sides 100px, center 160px, maxWidth 780: remain 20, gap 3, leftover 2, so the gaps are
     * 4,4,3,3,3,3 and the last seat ends at 780.
     */
    private fun initDynamicSeats() {
        flSeatContent.removeAllViews()
        val boardPadding = DimensionUtil.dp2px(2f)
        val maxWidth = DimensionUtil.screenWidth() - boardPadding * 2
        val seatWidths = IntArray(SEAT_COUNT) { index ->
            getSeatContentWidth(isCenter = index == CENTER_INDEX)
        }
        val totalSeatWidth = seatWidths.sum()
        // remainWidth can be negative when the seats are wider than the screen; the gaps then go
        // negative and neighbouring seats overlap.
        val remainWidth = maxWidth - totalSeatWidth
        // Integer division truncates toward zero, so the part it drops is handed out by
        // distributeGapRemainder.
        val gap = remainWidth / (SEAT_COUNT - 1)
        val gapRemainder = distributeGapRemainder(remainWidth, SEAT_COUNT - 1, gap)

        var left = 0
        for (index in 0 until SEAT_COUNT) {
            addSeatItem(
                index = index,
                leftMargin = left,
                itemWidth = seatWidths[index]
            )
            if (index < SEAT_COUNT - 1) {
                left += seatWidths[index] + gap + gapRemainder[index]
            }
        }
    }

    private fun addSeatItem(index: Int, leftMargin: Int, itemWidth: Int) {
        // Index 3 is the wider center seat and has no bottom margin; side seats sit 7dp above the
        // bottom.
        val position = SEAT_POSITIONS[index]
        val isCenter = index == CENTER_INDEX
        val item = createSeatItemView(
            isCenter = isCenter,
            itemWidth = itemWidth
        )
        val lp = FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            this.leftMargin = leftMargin
            gravity = Gravity.BOTTOM
            if (!isCenter) {
                bottomMargin = DimensionUtil.dp2px(7f)
            }
        }
        item.setOnClickListener {
            // index comes from the view's tag and falls back to -1 when the tag is not an Int.
            // isRightDirection is true only for HOST_POSITION, which is the center seat.
            seatClickListener?.seatClick(
                SeatClickBean(
                    view = it,
                    direction = -1,
                    index = item.tag as? Int ?: -1,
                    isRightDirection = position == HOST_POSITION,
                    isOcuppied = false,
                    isSeatLocked = false
                ).also { bean -> bean.position = position }
            )
        }
        // setData finds each seat's view through viewMap, so every seat must be registered here.
        viewMap[position] = item
        flSeatContent.addView(item, lp)
    }

    /**
     * Adds or removes one pixel per gap, starting from the first gap, until the truncated
     * remainder is used up. The remainder is smaller than gapCount in magnitude, so the cursor cap
     * is never reached. E.g. rest -4 over 6 gaps gives -1,-1,-1,-1,0,0.
     */
    private fun distributeGapRemainder(remainWidth: Int, gapCount: Int, gap: Int): IntArray {
        val remainders = IntArray(gapCount)
        var rest = remainWidth - gap * gapCount
        var cursor = 0
        while (rest != 0 && cursor < gapCount * 2) {
            if (rest > 0) {
                remainders[cursor % gapCount]++
                rest--
            } else {
                remainders[cursor % gapCount]--
                rest++
            }
            cursor++
        }
        return remainders
    }

    private fun getSeatAvatarSize(isCenter: Boolean): Int {
        return DimensionUtil.dp2px(
            if (isCenter) 57f else 35f
        )
    }

    /**
     * Content width is the avatar size times 1.5, truncated; e.g. a 105px avatar gives 157px.
     */
    private fun getSeatContentWidth(isCenter: Boolean): Int {
        return (getSeatAvatarSize(isCenter) * SEAT_CONTENT_SCALE).toInt()
    }

    private fun createSeatItemView(
        isCenter: Boolean,
        itemWidth: Int
    ): BaseSeatItemView {
        // The name view is as wide as the avatar, which is narrower than the seat content.
        // Clipping is turned off so children can draw outside the item's bounds.
        val avatarSize = getSeatAvatarSize(isCenter)
        return BaseSeatItemView(context).apply {
            clipChildren = false
            clipToPadding = false
            svgaAvatarSize = avatarSize
            seatContentSize = itemWidth
            seatNameViewWidth = getSeatAvatarSize(isCenter)
            // Role type 1 marks the center seat and 2 the others. The center name is moved up 6dp
            // by a negative top margin.
            seatRoleType = if(isCenter) 1 else 2
            seatNameTextSize = DimensionUtil.dp2px(if (isCenter) 10f else 8f)
            seatNameTextMarginTop = if (isCenter) -DimensionUtil.dp2px(6f) else 0
        }
    }

    override fun setData(mikePersonsListBean: MikePersonsBean?) {
        super.setData(mikePersonsListBean)
        // Nothing is updated when the list is null. associateBy keeps the last person for a
        // repeated position, and a seat with no match gets null seatData.
        mikePersonsListBean?.data?.let { personsList ->
            val devicesMap = personsList.associateBy { it.position }
            viewMap.forEach { (position, view) ->
                if (view is BaseSeatItemView) {
                    val seatData = devicesMap[position]
                    view.setData(
                        seatData = seatData,
                        hostUid = hostUid,
                        role = -1,
                        svgaParser = SVGAParser.shareParser()
                    )
                }
            }
        }

    }

    override fun onWebManageCallBack(type: Int, params: String?, backType: String?) {
        // Only callback types 11, 29 and 30 are handled; any other type is ignored.
        when (type) {

            11 -> {
                // The loading overlay and the blur view are found three ancestors up. Type 11
                // hides the overlay and stops the blur from updating automatically.
                val viewRoot = this.parent.parent.parent
                if (viewRoot is ViewGroup) {
                    viewRoot.findViewById<ViewGroup>(R.id.rl_loading_room)?.visibility = View.GONE
                    val blurView = viewRoot.findViewById<BlurView>(R.id.blurView)
                    blurView.setBlurAutoUpdate(false)
                    Log.d("Type64SeatView","setBlurAutoUpdate:")
                }

            }

            29 -> {  //29	弹出个人资料卡
                Log.e("CocosWebBridge", "29 弹出个人资料卡")
                if (!TextUtils.isEmpty(params)) {
                    // JSONObject throws JSONException on malformed params, and optInt yields 0 for
                    // a missing uid or gameOwner.
                    val json = JSONObject(params)
                    val uid = json.optInt("uid")
                    val gameOwner = json.optInt("gameOwner")
                    val gameSeatClickBean = GameSeatClickBean(uid, hostUid == currUid, gameOwner)
                    seatClickListener?.gameSeatClick(gameSeatClickBean)
                }
            }

            30 -> {     //30 获取大厅麦位
                Log.e("CocosWebBridge", "30 获取大厅麦位")
                // Replies with the host and guest uid list, tagged with the caller's backType and
                // sent back as JSON.
                val data1 = HashMap<String, Any>().apply {
                    put("uidList", getHostAndGuests())
                }
                val nativeToCocosdData = NativeToCocosData(backType, 0, data1)
                WebViewManager.instance.onWebCallBack(GsonUtil.toJson(nativeToCocosdData))
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WebViewManager.instance.release()
    }

    companion object {
        /**
         * SEAT_POSITIONS maps the seven left-to-right indices to seat positions. Center index 3
         * holds position 2, which equals HOST_POSITION; odd positions fill the left side and even
         * positions the right.
         */
        private const val SEAT_COUNT = 7
        private const val CENTER_INDEX = 3
        private const val HOST_POSITION = 2
        private const val SEAT_CONTENT_SCALE = 1.5f
        private val SEAT_POSITIONS = intArrayOf(7, 5, 3, 2, 4, 6, 8)
    }
}

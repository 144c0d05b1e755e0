/*
 * Renders a chat message whose attachment is a playing invite as a card with game labels, a
 * profile section and an invite line that can be tapped. inflateContentView must run first: it
 * caches the views, the highlight colour, the gif source and the original label margin that
 * bindContentView relies on. bindContentView decodes two JSON payloads from the attachment. It
 * passes the card data to bindCardInfo, then builds the invite line either from the
 * comma-separated message string or from the current-room data alone. Taps end in ChatRoomService,
 * either joining a game or opening a room, and a fleet room first needs a network join call.
 */
package com.brarofen.nim.custommsg.viewholder

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.flyco.roundview.RoundTextView
import com.google.android.material.chip.ChipGroup
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.commonservice.im.bean.P2PChatEvent
import com.brarofen.nim.R
import com.brarofen.nim.bean.CheckImChatBeanV4
import com.brarofen.nim.bean.JoinInRoomBean
import com.brarofen.nim.custommsg.extension.PlayingInviteAttachment
import com.brarofen.nim.service.BrarofenImService
import com.brarofen.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.brarofen.nim.uikit.session.viewholder.MsgViewHolderBase
import com.brarofen.nim.uikit.session.viewholder.MsgViewHolderFactory
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.nim.utils.ModelImUtils
import com.brarofen.nim.view.drawee.DraweeSpan
import com.brarofen.nim.view.drawee.DraweeTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class MsgViewHolderPlayIngInvite(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {

    private var tvContent: DraweeTextView? = null
    private var tvGameLabelTitle: TextView? = null
    private var fbGameLabels: ChipGroup? = null
    private var tvHobbyTitle: TextView? = null
    private var tvHobby: TextView? = null
    /**
     * Highlight colour for the title span and the image source for the "[gif]" span in
     * getSPBuilder; inflateContentView picks both according to ModelImUtils.isLeYuan().
     */
    private var gifColor: Int = 0
    private var gifWavePath: String = ""
    /**
     * The bottom margin the label group has in its layout, read once so that bindCardInfo can
     * restore it on a recycled holder after setting a 20dp margin.
     */
    private var labelsBottomMargin: Int = 0

    override fun getContentResId(): Int {
        return R.layout.nim_message_item_playing_invite
    }

    override fun inflateContentView() {
        tvGameLabelTitle = findViewById<TextView?>(R.id.tvGameLabelTitle)
        fbGameLabels = findViewById<ChipGroup>(R.id.fbGameLabels)
        tvHobbyTitle = findViewById<TextView?>(R.id.tvHobbyTitle)
        tvHobby = findViewById<TextView?>(R.id.tvHobby)
        tvContent = findViewById<DraweeTextView?>(R.id.tvContent)
        // This is read before any bind changes the layout params, so it holds the layout's own
        // value; a missing or non-RelativeLayout params object gives 0.
        labelsBottomMargin = (fbGameLabels?.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin ?: 0
        if (ModelImUtils.isLeYuan()) {
            this.gifColor = ColorUtils.parseColor("#E49C39")
            this.gifWavePath = "https://asset.example/images/wave.gif"
        } else {
            this.gifColor = ColorUtils.parseColor("#27B5FE")
            this.gifWavePath = "https://res.example/v.gif"
        }
    }

    /**
     * A message whose attachment is not a PlayingInviteAttachment binds nothing, so the views keep
     * whatever a previous bind left in them.
     */
    override fun bindContentView() {
        val attachment = message.attachment
        (attachment as? PlayingInviteAttachment)?.let { playingInviteAttachment ->
            val messageStr = playingInviteAttachment.getMessageStr()
            var currentRoomInfo: CheckImChatBeanV4.CurrentRoomInfo? = null
            var cardInfo: CheckImChatBeanV4.CardInfo? = null
            // Either payload may be absent or malformed; a parse failure leaves that value null
            // instead of failing the bind. A null card hides all card sections, and null room info
            // makes the invite line depend on the message string alone.
            try {
                currentRoomInfo = GsonUtil.fromJson<CheckImChatBeanV4.CurrentRoomInfo>(
                    playingInviteAttachment.getCurrentRoomInfoJson(), CheckImChatBeanV4.CurrentRoomInfo::class.java
                )
            } catch (_: Throwable) {}
            try {
                cardInfo = GsonUtil.fromJson<CheckImChatBeanV4.CardInfo?>(
                    playingInviteAttachment.getCardInfoJson(), CheckImChatBeanV4.CardInfo::class.java
                )
            } catch (_: Throwable) {}

            setBgBubble()

            // z is true when there is no message string; the card is then told there is no invite
            // message, and the content line comes only from the current-room data.
            val z = messageStr.isNullOrEmpty()
            bindCardInfo(cardInfo, !z)
            if (!z) {
                handlePlayingInviteInfo(messageStr, currentRoomInfo)
            } else {
                handleCurrentRoomInfo(currentRoomInfo)
            }
        }
    }

    /**
     * Shows the game label chips and the profile section from the card data and adjusts bottom
     * margins, so the card's spacing depends on which sections are present.
     */
    private fun bindCardInfo(cardInfo: CheckImChatBeanV4.CardInfo?, hasInviteMsg: Boolean) {
        if (cardInfo == null) {
            fbGameLabels?.visibility = View.GONE
            tvGameLabelTitle?.visibility = View.GONE
            tvHobbyTitle?.visibility = View.GONE
            tvHobby?.visibility = View.GONE
            return
        }

        // A showType above 0 means the card has a profile section (types 1 to 3 in
        // showHobbySection); this flag feeds only the margin choice below.
        val isStar = cardInfo.showType > 0
        val games = cardInfo.games
        if (!games.isNullOrEmpty() && fbGameLabels != null) {
            tvGameLabelTitle?.visibility = View.VISIBLE
            val labelGroup = fbGameLabels!!
            labelGroup.visibility = View.VISIBLE
            // Holders are recycled, so chips from an earlier message must be cleared before new
            // ones are inflated, or the labels would pile up.
            labelGroup.removeAllViews()

            games.forEach { game ->
                val itemView = LayoutInflater.from(labelGroup.context)
                    .inflate(R.layout.nim_item_game_label, labelGroup, false)
                val tvGameLabel = itemView.findViewById<RoundTextView>(R.id.tvGameLabel)
                val ivGameIc = itemView.findViewById<ImageView>(R.id.ivGameIc)

                // The label text is the grading plus a fixed suffix when the game is official; it
                // is made visible only when the result is non-empty, and otherwise keeps the
                // visibility from its layout.
                var content = game.grading
                if (game.isOfficial) {
                    content += "|官方认证"
                }
                if (!content.isNullOrEmpty()) {
                    tvGameLabel.visibility = View.VISIBLE
                    tvGameLabel.text = content
                }
                ivGameIc.loadCropRectImg(game.icon, R.color.nim_transparent)
                // Colours from the server fall back to fixed defaults when they cannot be parsed.
                tvGameLabel.setTextColor(ColorUtils.parseColorSafely(game.fontColor, "#333333"))
                tvGameLabel.delegate.setBackgroundColor(
                    ColorUtils.parseColorSafely(
                        game.bgColor,
                        "#0d000000"
                    )
                )
                labelGroup.addView(itemView)
            }

            val lp = labelGroup.layoutParams as RelativeLayout.LayoutParams
            // The 20dp margin applies only when there is neither a profile section nor an invite
            // line below the labels. For example, showType 0 with no message string gives 20dp,
            // and showType 2 restores the cached layout margin.
            lp.bottomMargin = if (!isStar && !hasInviteMsg) DimensionUtil.dp2px(20f) else labelsBottomMargin
            labelGroup.layoutParams = lp
        } else {
            fbGameLabels?.visibility = View.GONE
            tvGameLabelTitle?.visibility = View.GONE
        }
        showHobbySection(cardInfo)
        // Without an invite line the profile text is the last visible row, so it gets a 14dp
        // bottom margin.
        if (!hasInviteMsg) {
            tvHobby?.let {
                val lp = it.layoutParams as RelativeLayout.LayoutParams
                lp.bottomMargin = DimensionUtil.dp2px(14f)
                it.layoutParams = lp
            }
        }
    }

    /**
     * showType selects which text fills the profile row: 1 uses interest, 2 uses the label names
     * joined by single spaces, 3 uses desc, and any other value hides both views.
     */
    private fun showHobbySection(cardInfo: CheckImChatBeanV4.CardInfo) {
        when (cardInfo.showType) {
            1 -> {
                tvHobbyTitle?.visibility = View.VISIBLE
                tvHobby?.visibility = View.VISIBLE
                tvHobbyTitle?.text = "兴趣爱好："
                tvHobby?.text = cardInfo.interest
            }

            2 -> {
                tvHobbyTitle?.visibility = View.VISIBLE
                tvHobby?.visibility = View.VISIBLE
                tvHobbyTitle?.text = "个性标签："
                tvHobby?.text =
                    cardInfo.labels?.joinToString(" ") { labelItem -> labelItem.labelName }
            }

            3 -> {
                tvHobbyTitle?.visibility = View.VISIBLE
                tvHobby?.visibility = View.VISIBLE
                tvHobbyTitle?.text = "个人简介："
                tvHobby?.text = cardInfo.desc
            }

            else -> {
                tvHobbyTitle?.visibility = View.GONE
                tvHobby?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the invite line from the comma-separated message string and wires the tap that joins
     * a game or enters a room; if the string lacks the marker, the line is hidden.
     */
    private fun handlePlayingInviteInfo(
        messageStr: String,
        currentRoomInfo: CheckImChatBeanV4.CurrentRoomInfo?
    ) {
        // The game and room markers both begin with this base marker, so either kind passes this
        // check.
        if (messageStr.contains(PLAYING_INVITE_STR)) {
            // Trailing empty fields are dropped, so "a,1,2,3," splits into four fields, not five.
            val split = messageStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var text = split.getOrElse(0) {""}
            // roomName is a flag, not a name: it is true only when room info exists, its name is
            // non-empty and sceneType is not 0.
            val roomName = !currentRoomInfo?.roomName.isNullOrEmpty() && currentRoomInfo?.sceneType != 0
            if (!currentRoomInfo?.roomName.isNullOrEmpty() && currentRoomInfo?.sceneType != 0){
                text = "我正在 ${currentRoomInfo?.roomName}${currentRoomInfo?.desc ?: ""}"
            }
            // The highlighted title is the room name when a room is shown, otherwise the first message field
            val title = (if (roomName) currentRoomInfo?.roomName else null) ?: split.getOrElse(0) {""}
            // With a room the line reads "我正在 <roomName> [gif]<desc>"; otherwise field 0 is
            // wrapped in the fixed sentence. For example, "Lobby,12,34,5,x" without a room becomes
            // "我正在 Lobby [gif] ，快来与我一起开黑吧！" with "Lobby" highlighted.
            text = if (roomName) {
                "我正在 ${currentRoomInfo?.roomName ?: ""} [gif]${currentRoomInfo?.desc ?: ""}"
            } else {
                "我正在 $text [gif] ，快来与我一起开黑吧！"
            }
            tvContent?.visibility = View.VISIBLE
            tvContent?.text = getSPBuilder(text, title)
            tvContent?.movementMethod = LinkMovementMethod.getInstance()
            tvContent?.setOnLongClickListener(longClickListener)
            tvContent?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    try {
                        if (!TextUtils.isEmpty(messageStr)) {
                            val split = messageStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            // At least five fields are required even though only fields 0 to 3 are
                            // read. A non-numeric field makes toInt throw, and the catch below
                            // turns that into a tap that does nothing.
                            if (split.size >= 5) {
                                val roomService = ARouterUtil.navigationChatRoomService()
                                roomService?.let { roomService ->
                                    if (messageStr.contains(PLAYING_INVITE_STR_GAME)) {
                                        (context as? Activity)?.let {
                                            // Field 2, field 1 and field 3 are passed in that
                                            // order as the game entry parameters, with entrance
                                            // type 4.
                                            roomService.joinGame(
                                                it,
                                                JoinGameBean.configGameEntryParams(
                                                    split[2].toInt(),
                                                    split[1].toInt(),
                                                    split[3].toInt()
                                                )
                                                    .entranceType(4)
                                            )
                                        }
                                    } else if (messageStr.contains(PLAYING_INVITE_STR_ROOM)) {
                                        // Usable current-room data takes precedence over the ids
                                        // in the message. The channel check here is what keeps the
                                        // channel!! in enterCurrentRoom from throwing.
                                        if (currentRoomInfo != null && currentRoomInfo.sceneType != 0 && !currentRoomInfo.roomName.isNullOrEmpty() && !currentRoomInfo.channel.isNullOrEmpty()) {
                                            enterCurrentRoom(currentRoomInfo, roomService)
                                        } else {
                                            ReportEvenUtils.setPageAttribute("chat")
                                            val joinInRoomBean =
                                                JoinInRoomBean(split[2].toInt(), split[1])
                                            // Every room entry from this holder uses entrance type
                                            // 4, the same value as in jumpCurrentRoom.
                                            joinInRoomBean.entrance_type = 4
                                            roomService.jumpChatRoomActivity(
                                                context, null, GsonUtil.toJson(joinInRoomBean)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // 意外传参异常处理. 不给传递任何信息. 点击不做任何操作
                    }
                }
            })
        } else {
            tvContent?.visibility = View.GONE
        }
    }

    /**
     * Used when there is no message string: the line appears only for room info with a non-zero
     * sceneType and a non-empty name, so the roomName!! below cannot fail.
     */
    private fun handleCurrentRoomInfo(currentRoomInfo: CheckImChatBeanV4.CurrentRoomInfo?) {
        if (currentRoomInfo != null && currentRoomInfo.sceneType != 0 && !currentRoomInfo.roomName.isNullOrEmpty()) {
            val text = "我正在 ${currentRoomInfo.roomName} [gif]${currentRoomInfo.desc ?: ""}"
            tvContent?.visibility = View.VISIBLE
            tvContent?.text = getSPBuilder(text, currentRoomInfo.roomName!!)
            tvContent?.movementMethod = LinkMovementMethod.getInstance()
            tvContent?.setOnLongClickListener(longClickListener)
            tvContent?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // The tap needs an Activity context, a positive typeid and a non-empty
                    // channel; otherwise it does nothing.
                    if (context is Activity && currentRoomInfo.typeid > 0 && !currentRoomInfo.channel.isNullOrEmpty()) {
                        ARouterUtil.navigationChatRoomService()?.let { roomService ->
                            enterCurrentRoom(currentRoomInfo, roomService)
                        }
                    }
                }
            })
        } else {
            tvContent?.visibility = View.GONE
        }
    }

    /**
     * For sceneType 3 with a positive fid, it first asks the server to join the fleet and enters a
     * room only on success; every other case opens the stored channel directly. Callers must make
     * sure the channel is non-empty.
     */
    fun enterCurrentRoom(
        currentRoomInfo: CheckImChatBeanV4.CurrentRoomInfo,
        roomService: ChatRoomService
    ) {
        // The request runs on the IO scheduler and its result is handled on the main thread,
        // because the callbacks show toasts and start an activity.
        if (currentRoomInfo.sceneType == 3 && currentRoomInfo.fid > 0) {
            CommonServiceFactory.getInstance().createService(BrarofenImService::class.java).addTeamInPop(
                currentRoomInfo.cid,
                currentRoomInfo.fid,
                currentRoomInfo.fleet_num,
                currentRoomInfo.token ?: "",
                "im",
                4
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    CommonObserver<BaseResp<JoinInRoomBean>>() {

                    override fun onNext(response: BaseResp<JoinInRoomBean>) {
                        super.onNext(response)
                        // Code 0 enters the room from the invite. Code 5 enters the room named in
                        // the response data instead. Any other code shows the server message, or a
                        // fixed text when that message is empty.
                        if (response.code == 0) {
                            jumpCurrentRoom(
                                roomService,
                                currentRoomInfo.typeid,
                                currentRoomInfo.channel!!
                            )
                        } else if (response.code == 5 && response.data != null && !response.data.channel_name.isNullOrEmpty()) {
                            // code 5: enter the room returned in data
                            jumpCurrentRoom(
                                roomService,
                                response.data.typeid,
                                response.data.channel_name!!
                            )
                        } else {
                            BaseToastUtils.getInstance().showToast(response.message?.takeIf { it.isNotEmpty() } ?: "加入车队失败")
                        }
                    }

                    // A network or parse failure shows only the fixed failure toast and does not
                    // navigate.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        BaseToastUtils.getInstance().showToast("加入车队失败")
                    }
                })
        } else {
            jumpCurrentRoom(roomService, currentRoomInfo.typeid, currentRoomInfo.channel!!)
        }
    }

    /**
     * Serializes a JoinInRoomBean with entrance type 4 to JSON, which is the form
     * jumpChatRoomActivity takes its room target in.
     */
    private fun jumpCurrentRoom(
        roomService: ChatRoomService,
        typeId: Int,
        channel: String
    ) {
        roomService.jumpChatRoomActivity(
            context,
            null,
            GsonUtil.toJson(JoinInRoomBean(typeId, channel).apply { entrance_type = 4 })
        )
    }

    /**
     * Reacts only when MsgViewHolderFactory.mSource is positive. It maps P2P to 0 and Team to 1,
     * skips every other session type, and posts a P2PChatEvent with the sender's nick and the
     * session id.
     */
    override fun onItemClick() {
        if (MsgViewHolderFactory.mSource > 0){
            val chatType = when (message.sessionType) {
                SessionTypeEnum.P2P -> {
                    0
                }

                SessionTypeEnum.Team -> {
                    1
                }

                else -> {
                    -1
                }
            }
            if (chatType != -1) {
                EventBus.getDefault()
                    .post(P2PChatEvent(message.fromNick, message.sessionId, chatType))
            }
        }
    }

    /**
     * The base bubble is turned off; setBgBubble draws the background on the content layout
     * instead.
     */
    override fun isShowBubble(): Boolean {
        return false
    }

    override fun leftBackground(): Int {
        return 0
    }

    override fun rightBackground(): Int {
        return 0
    }

    /**
     * Picks a left or right selector from the message direction and from ModelImUtils.isLeYuan();
     * when mSource is positive, resource 0 removes the background.
     */
    private fun setBgBubble() {
        val llContent = findViewById<RelativeLayout>(R.id.llContent)
        if (ModelImUtils.isLeYuan()) {
            if (isReceivedMessage()) {
                llContent.setBackgroundResource(if(MsgViewHolderFactory.mSource>0)0 else R.drawable.nim_ly_selector_item_left)
            } else {
                llContent.setBackgroundResource(if(MsgViewHolderFactory.mSource>0)0 else R.drawable.nim_ly_selector_item_right)
            }
        } else {
            if (isReceivedMessage()) {
                llContent.setBackgroundResource(if(MsgViewHolderFactory.mSource>0) 0 else R.drawable.nim_selector_item_left)
            } else {
                llContent.setBackgroundResource(if(MsgViewHolderFactory.mSource>0) 0 else R.drawable.nim_selector_item_right)
            }
        }
    }

    /**
     * Replaces each "[gif]" token with an animated image span and colours the title that follows
     * the fixed four-character prefix.
     */
    private fun getSPBuilder(textContent: String, tital: String): SpannableString {
        val spannable = SpannableString.valueOf(textContent)
        // Matches a bracketed run of one or more CJK ideographs or ASCII letters, so "[gif]" and
        // other bracketed words all match.
        val pattern = Pattern.compile("(\\[)[\u4e00-\u9fa5a-zA-Z]{1,}(\\])") // 创建
        val matcher = pattern.matcher(textContent) // 得到匹配器对象
        // 进行匹配
        while (matcher.find()) {
            val findText = matcher.group()
            // Only tokens containing "gif" get the 14x11dp image span, with a transparent
            // placeholder and animation started at once; other bracketed tokens stay as plain
            // text.
            if (findText.contains("gif")) {

                val builder: DraweeSpan.Builder = DraweeSpan.Builder(gifWavePath)
                spannable.setSpan(
                    builder.setPlaceHolderImage(ColorDrawable(ResUtil.getColor(com.brarofen.android.R.color.base_transparent)))
                        .setLayout(DimensionUtil.dp2px(14f), DimensionUtil.dp2px(11f))
                        .setShowAnimaImmediately(true)
                        .build(),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Every caller starts the text with "我正在 ", which is three characters plus a space, so the
        // title begins at offset 4. For example, the title "Abc" colours characters 4 to 7.
        var rangerStart = 4
        var rangeEnd: Int = 4 + tital.length
        // The colour is applied only when the title ends strictly inside the text. Both text
        // builders put " [gif]" after the title, so a title taken from those builders meets this
        // check.
        if (rangeEnd < spannable.length) {
            spannable.setSpan(
                ForegroundColorSpan(gifColor),
                rangerStart,
                rangeEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Markers that are searched for inside the message string. The game marker is checked before
     * the room marker, and both contain the base marker.
     */
    companion object {
        const val PLAYING_INVITE_STR = "这是一条聊天室的消息类型"
        const val PLAYING_INVITE_STR_GAME = "这是一条聊天室的消息类型-游戏"
        const val PLAYING_INVITE_STR_ROOM = "这是一条聊天室的消息类型-厅"
    }

}

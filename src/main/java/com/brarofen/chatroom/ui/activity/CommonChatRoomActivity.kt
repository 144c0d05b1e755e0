/*
 * Runs one room screen. onCreate takes the room details from the intent extra, or fetches them by
 * channel name, and passes them to enterRoom. enterRoom saves the room's identity to MMKV, fills
 * the header, picks and attaches a seat view, and starts loading who sits on the mic. roomDetails
 * and mikePersons are the state the chat input, picture upload and gift panel read, and each of
 * those returns early while roomDetails is null. Gift effects find receivers among the seat view's
 * children, and the seat view follows the activity's resume, pause and destroy.
 */
package com.brarofen.chatroom.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.selectpic.SelectPicUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.BoxItemGiftBean
import com.brarofen.chatroom.bean.ChatRoomUpimageBean
import com.brarofen.chatroom.bean.CollectEmotionBean
import com.brarofen.chatroom.bean.GameSeatClickBean
import com.brarofen.chatroom.bean.GiftSuccessBackBean
import com.brarofen.chatroom.bean.Location
import com.brarofen.chatroom.bean.MikePersonsBean
import com.brarofen.chatroom.bean.SeatClickBean
import com.brarofen.chatroom.bean.WebRoomDetailsBean
import com.brarofen.chatroom.bean.XpopChatRoomGiftDataBean
import com.brarofen.chatroom.bean.room.ChatDialogParamBean
import com.brarofen.chatroom.bean.room.RoomExtraBean
import com.brarofen.chatroom.bean.socket.WheatListBean
import com.brarofen.chatroom.floatwindow.FloatWindowUtils
import com.brarofen.chatroom.inter.ChatRoomClickInter
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseComRechargePop
import com.brarofen.chatroom.pop.newgiftpanel.XpopNewChatRoomGiftPanel
import com.brarofen.chatroom.seatview.BaseSeatView
import com.brarofen.chatroom.seatview.Type64SeatView
import com.brarofen.chatroom.ui.activity.basechat.BaseActivity
import com.brarofen.chatroom.utils.ChatRoomClickHelperV2
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.chatroom.utils.GiftEffectPlayer
import com.brarofen.chatroom.utils.NetUtils
import com.brarofen.chatroom.utils.OkManager
import com.brarofen.chatroom.utils.RoomDetailsCacheUtils
import com.brarofen.chatroom.utils.Urls
import com.brarofen.chatroom.utils.WheatListCacheUtils
import com.brarofen.kaihei.entity.ChatUserInfo
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.socket.chatroom.RoomSocketService
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * The room screen: the room's title and notice, its mic seats, the message list, and the bottom
 * bar (chat, gifts). It enters the room from the "RoomExtraBean" extra (details already fetched,
 * or fetched here by channel): keeps the room as current, connects the room socket, shows the
 * keep-alive notification. Back or "收起" keeps the room in the floating window; "退出" leaves it.
 */
class CommonChatRoomActivity : BaseActivity() {

    /** true while the screen is in the foreground */
    var activeStatus = false
        private set
    /**
     * Set only by enterRoom. It stays null until details arrive, which is what the click handlers
     * check before they act.
     */
    var roomDetails: WebRoomDetailsBean? = null
        private set
    /**
     * The seat view enterRoom chose. playGiftEffect looks receivers up in its viewMap, and the
     * lifecycle callbacks are forwarded to it.
     */
    var seatView: BaseSeatView? = null
        private set
    /** who sits on the mic, as the last seat list said */
    private var mikePersons: MikePersonsBean? = null

    /**
     * These are bound in initView, and enterRoom writes to them, so initView must run before
     * enterRoom or access throws UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tvRoomId: TextView
    private lateinit var tvNotice: TextView
    private lateinit var ivPic: ImageView
    private lateinit var seatContainer: FrameLayout
    private lateinit var messageList: RecyclerView

    override fun getContentViewId(): Int = R.layout.activity_common_chat_room

    override fun setBarType(): Int = TYPE_BAR_WHITE

    override fun initView() {
        super.initView()
        tvTitle = findViewById(R.id.tv_room_title)
        tvRoomId = findViewById(R.id.tv_room_id)
        tvNotice = findViewById(R.id.tv_room_notice)
        ivPic = findViewById(R.id.iv_room_pic)
        seatContainer = findViewById(R.id.fl_seat_container)
        messageList = findViewById(R.id.rv_room_message)
        messageList.layoutManager = LinearLayoutManager(this)
        // Exit goes through FloatWindowUtils instead of calling finish here, unlike the minimize
        // button.
        findViewById<TextView>(R.id.tv_room_exit).setOnClickListener { FloatWindowUtils.getInstance().leaveFloat() }
        findViewById<TextView>(R.id.tv_room_min).setOnClickListener { minimize() }
        findViewById<TextView>(R.id.tv_room_chat).setOnClickListener { openInputBox() }
        findViewById<TextView>(R.id.tv_room_gift).setOnClickListener { openGiftPanel() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops if the activity is already finishing after super.onCreate, so no room is entered
        // and no socket is started.
        if (isFinishing) return
        // as? yields null for a missing or differently typed extra. With no extra, the channel
        // check below is false and the screen closes.
        val extra = intent.getSerializableExtra("RoomExtraBean") as? RoomExtraBean
        val details = extra?.roomDetailsBean
        when {
            // Preloaded details are used only when their data is present. Otherwise a non-empty
            // channel name triggers a fetch.
            details?.data != null -> enterRoom(details)
            // extra!! cannot fail here: a non-empty channelName means extra was non-null.
            !extra?.channelName.isNullOrEmpty() -> RoomDetailsCacheUtils.getInstance().getRoomDetails(extra!!.channelName, object : NetUtils.RoomDetailInter {
                override fun success(webRoomDetailsBean: WebRoomDetailsBean) {
                    // The fetch may finish after the user has left. Entering then would start the
                    // socket and notification for a closed screen.
                    if (!isFinishing) enterRoom(webRoomDetailsBean)
                }

                override fun failure() {
                    toast("进入房间失败")
                    finish()
                }
            })
            else -> finish()
        }
    }

    private fun enterRoom(details: WebRoomDetailsBean) {
        roomDetails = details
        val data = details.data
        // The room's identity is stored before the views are filled. openGiftPanel reads
        // MMKV_ROOM_CURRENT_UID back to leave that uid out of the receivers.
        MmkvDataUtils.getInstance().apply {
            writeInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID, data.typeid)
            writeString(MmkvRoomConfigKey.MMKV_ROOM_CHANNEL, data.channel)
            writeInt(MmkvRoomConfigKey.MMKV_ROOM_CID, data.cid)
            writeInt(MmkvRoomConfigKey.MMKV_ROOM_LIVE, data.live)
            writeInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID, data.uid)
            writeString(MmkvRoomConfigKey.MMKV_ROOM_NAME, data.title.orEmpty())
            writeString(MmkvRoomConfigKey.MMKV_ROOM_PIC, data.pic.orEmpty())
            writeString(MmkvRoomConfigKey.MMKV_ROOM_DETAILS, GsonUtil.toJson(details))
        }
        tvTitle.text = data.title
        // Shows vipid when it is positive, otherwise cid. For example, vipid 0 and cid 1234 shows
        // 1234, and vipid 8888 shows 8888.
        tvRoomId.text = getString(R.string.chatroom_id_str, if (data.vipid > 0) data.vipid else data.cid)
        tvNotice.text = data.notice
        GlideTools.loadImageCenterCrop(this, data.pic, ivPic, 0, -1)

        // Rooms of typeid 64 get Type64SeatView; every other typeid gets the base seat layout.
        val seats = if (data.typeid == 64) Type64SeatView(this) else BaseSeatView(this)
        // Clearing first keeps a repeated enterRoom from stacking two seat views in the container.
        seatContainer.removeAllViews()
        seatContainer.addView(seats)
        seatView = seats
        seats.seatClickListener = object : BaseSeatView.SeatClickListener {
            /** a taken seat: gifts for the one who sits there */
            override fun seatClick(seatClickBean: SeatClickBean) {
                // A non-positive index opens no panel.
                if (seatClickBean.index > 0) openGiftPanel(seatClickBean.index)
            }

            override fun onClickOpenGift(team: Int) = openGiftPanel()

            /** a player tapped in the room's game: gifts for that player, as for a taken seat */
            override fun gameSeatClick(gameSeatClickBean: GameSeatClickBean) {
                // A uid of 0 or below opens nothing.
                if (gameSeatClickBean.uid > 0) openGiftPanel(gameSeatClickBean.uid)
            }
        }
        seats.initSeat(details)
        // Occupants arrive asynchronously. Until then mikePersons is null, the gift panel lists no
        // receivers, and a single-receiver panel does not open.
        WheatListCacheUtils.getInstance().getWheatList(data.channel, object : WheatListCacheUtils.WheatListCallback {
            override fun onSuccess(wheatListBean: WheatListBean?) {
                // Skips the update if the screen closed while the list was loading.
                if (isFinishing) return
                // A null bean clears mikePersons and is still passed on to the seat view.
                mikePersons = wheatListBean?.toMikePersons()
                seats.setData(mikePersons)
            }

            override fun onFailure() {}
        }, data.cid, data.typeid)

        // Started only after the state and views are ready. The keep-alive step sets the shared
        // keep-life state to 1 and starts KeepAppLifeService with the room title as roomName.
        RoomSocketService.getInstance().startService(details)
        FloatWindowUtils.getInstance().initInnerChatRoomWindowFloat()
        ChatRoomUtils.startKeepLifeService(this, data.title)
    }

    /** the input box: text, emoji and pictures go to the room socket as chat messages */
    private fun openInputBox() {
        // Does nothing until a room has been entered.
        val data = roomDetails?.data ?: return
        val click = object : ChatRoomClickInter {
            override fun bindPhone() {}
            override fun clickSendRoomPic() = sendRoomPic()
            override fun onSendEmotionMsg(bean: CollectEmotionBean.DataBean) {
                // Stickers go out over the socket with the room's uid, typeid and live values, the
                // same as uploaded pictures.
                ChatRoomClickHelperV2.sendEmotionSocket(bean, data.uid, data.typeid, data.live)
            }
            override fun onSendMsg() {}
            override fun reGetEmoji() {}
        }
        ChatRoomClickHelperV2.clickRoomChatIcon(ChatDialogParamBean(data.cid, data.typeid, data.live, data.uid, seatView, click))
            .show(supportFragmentManager, "roomInputBox")
    }

    /**
     * a picture picked as the app picks them, uploaded as the sticker pages upload one, goes to the
     * room socket as a picture message, as a collected sticker does
     */
    private fun sendRoomPic() {
        // Does nothing until a room has been entered.
        val data = roomDetails?.data ?: return
        SelectPicUtils.selectPicByAvator(this, null, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // A null or empty pick returns here, so nothing is uploaded.
                val path = SelectPicUtils.getResultPicPath(result?.firstOrNull() ?: return, this@CommonChatRoomActivity)
                // inJustDecodeBounds fills only outWidth and outHeight, without allocating the
                // bitmap.
                val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }
                // Width over height. For example, 1080x720 gives 1.5. A file that cannot be
                // decoded leaves a non-positive height, which falls back to 1.
                val ratio = if (size.outHeight > 0) size.outWidth.toFloat() / size.outHeight else 1f
                OkManager.getInstance().postCommitImg(Urls.CHATROOM_IMAGE, path, MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE), object : Callback {
                    override fun onFailure(call: Call, e: IOException) = toast("图片上传失败")

                    override fun onResponse(call: Call, response: Response) {
                        // A missing body or unparseable JSON throws inside runCatching and becomes
                        // null, which leads to the failure toast.
                        val bean = runCatching { GsonUtil.fromJson(response.body!!.string(), ChatRoomUpimageBean::class.java) }.getOrNull()
                        val image = bean?.data?.image
                        // Sends only when error is 0 and an image came back. Error 0 with no image
                        // shows the server's msg or the default text.
                        if (bean?.error == 0 && image != null) {
                            // The send is posted to the main thread. It reuses the sticker message
                            // with the uploaded image and the measured ratio.
                            runOnUiThread { ChatRoomClickHelperV2.sendEmotionSocket(CollectEmotionBean.DataBean(image, ratio), data.uid, data.typeid, data.live) }
                        } else {
                            // Shows the server's msg when it is non-empty, else the generic upload
                            // failure text.
                            toast(bean?.msg.takeUnless { it.isNullOrEmpty() } ?: "图片上传失败")
                        }
                    }
                })
            }

            override fun onCancel() {}
        })
    }

    /**
     * the gift panel, to send to the users on the mic (all of them, or one picked), or to the one on
     * the mic with [onlyUid] alone; a sent gift's effect plays over the room, a short balance opens the
     * recharge, opened boxes show what they gave
     */
    private fun openGiftPanel(onlyUid: Int = 0) {
        // Does nothing until a room has been entered.
        val data = roomDetails?.data ?: return
        val me = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
        // Keeps users with a positive uid that differs from the stored uid, and only onlyUid when
        // that is positive. For example, seats 0, 5, 7 with stored uid 7 give [5] for onlyUid 0,
        // and [] for onlyUid 9.
        val users = mikePersons?.data.orEmpty().filter { it.uid > 0 && it.uid != me && (onlyUid <= 0 || it.uid == onlyUid) }.map {
            ChatUserInfo().apply {
                uid = it.uid
                nickname = it.nickname
                avatar = it.avatar
            }
        }
        // A single-receiver panel with nobody to send to is not opened. The all-users panel still
        // opens, even with an empty list.
        if (onlyUid > 0 && users.isEmpty()) return
        val bean = XpopChatRoomGiftDataBean().apply {
            // A positive onlyUid marks the panel as a send to one user.
            isIfSendForSingle = onlyUid > 0
            cid = data.cid
            typeid = data.typeid
            roonName = data.title
            listUser = users
            fragmentManager = supportFragmentManager
            manyGiftInterBack = object : ManyGiftInterBack {
                override fun sendGiftSucces(giftSuccessBackBean: GiftSuccessBackBean) {
                    playGiftEffect(giftSuccessBackBean)
                }

                override fun userBaBaGiftSucces() {}
            }
            rechargeBackInter = object : RechargeBackInter {
                override fun clickRecharge(price: Float, rechargeType: Int) {
                    // Recharge type 1 opens the recharge pop with 2200; any other type opens it
                    // with -1.
                    BaseComRechargePop(this@CommonChatRoomActivity, null, if (rechargeType == 1) 2200 else -1).showPopupWindow()
                }
            }
            openBoxInterBack = object : OpenBoxInterBack {
                override fun openMyBoxBack(list: MutableList<MutableList<BoxItemGiftBean>>?, time: String?, isFromOthers: Boolean) {
                    // Flattens the box pages into title x num parts joined by 、. For example, A×2
                    // and B×1 give Ax2、Bx1. An empty result shows no toast.
                    val prizes = list.orEmpty().flatten().joinToString("、") { "${it.title}x${it.num}" }
                    if (prizes.isNotEmpty()) BaseToastUtils.getInstance().showToast(getString(R.string.chatroom_box_opened, prizes))
                }
            }
        }
        val panel = XpopNewChatRoomGiftPanel(this)
        // The data is set on the panel before XPopup shows it.
        panel.setData(bean)
        XPopup.Builder(this).asCustom(panel).show()
    }

    /** plays a sent gift's effect over the room, flying to the receivers' seats */
    private fun playGiftEffect(gift: GiftSuccessBackBean) {
        // A null toUids becomes empty, which leads to no seats and no avatars.
        val uids = gift.toUids.orEmpty()
        // Each receiver is matched to the seat view whose tag equals the uid. Receivers without a
        // seat are dropped, so seats can be shorter than avatars.
        val seats = uids.mapNotNull { uid -> seatView?.viewMap?.values?.firstOrNull { it.tag == uid } }.map {
            // Seat centre in window coordinates. For example, a 100x100 seat at (200, 400) gives
            // (250, 450).
            val at = IntArray(2).also { xy -> it.getLocationInWindow(xy) }
            Location(at[0] + it.width / 2f, at[1] + it.height / 2f)
        }
        // One entry per receiver, empty when the user is not in the last seat list.
        val avatars = uids.map { uid -> mikePersons?.data?.firstOrNull { it.uid == uid }?.avatar.orEmpty() }
        GiftEffectPlayer.play(this, findViewById(R.id.rl_room_all), gift, seats, avatars)
    }

    /** keeps the room going in the floating window */
    private fun minimize() {
        // Without room details there is nothing to keep, so the screen only closes.
        if (roomDetails != null) {
            FloatWindowUtils.getInstance().showRoomFloat()
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does the same as minimize: the room keeps running in the floating window.
        minimize()
    }

    override fun onResume() {
        super.onResume()
        // Set before the seat view resumes, so activeStatus is true while it resumes.
        activeStatus = true
        seatView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        activeStatus = false
        seatView?.onPause()
    }

    override fun onDestroy() {
        // The seat view is torn down before super.onDestroy.
        seatView?.onDestroyView()
        super.onDestroy()
    }
}

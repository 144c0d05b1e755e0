/*
 * Checks whether a game may be entered and then launches it as either a Unity game or an H5 game.
 * joinGame runs several gates in a fixed order: a channel check, an IM meeting check and identity
 * verification. Each gate gets the remaining steps as a lambda and calls it only when it passes.
 * The last gate either asks the server through enterGameCheck, whose answer is handled by
 * dealCommendGameTableInfo according to canJoin, or goes straight to toGame. Launching clears any
 * floating room and then either stores the game parameters in MMKV for the Unity runtime or hands
 * the bean to a web activity. sendEventMsg posts EventBus messages so that listeners learn whether
 * a game, a room, an IM chat or an error followed.
 */
package com.brarofen.game.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.showLoading
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.publish.pop.BaseGameSureTextPop
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.chatroom.bean.androidjs.Type20Bean.DataBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.floatwindow.FloatWindowUtils
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseComGameSingleTextPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.chatroom.utils.JoinInRoomUtils
import com.brarofen.chatroom.utils.LeaveRoomUtils
import com.brarofen.chatroom.utils.NetUtils
import com.brarofen.chatroom.utils.RoomUsersHelp
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.commonservice.chartroom.bean.WolfAnswerQuestionsParmBean
import com.brarofen.game.bean.GameEnterBean
import com.brarofen.hub.ChatRoomRouter
import com.brarofen.im.meeting.helper.doubleCheckPop
import com.brarofen.im.meeting.helper.inMeeting
import com.brarofen.unity.engine.UnityProcessMode
import com.brarofen.unity.engine.UnityRuntimeCompat
import com.unity3d.player.bridge.UnityBridgeLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds no fields of its own; state that must outlive a call lives in MMKV, and results go out
 * over EventBus.
 */
object JoinGameUtils {

    /**
     * Entry point, where a null bean does nothing. The gates nest, so if any one of them never
     * calls its continuation (a dialog is declined or a check fails), nothing after it runs.
     * isCheckRunGame chooses between a server-side entry check and launching at once.
     */
    @JvmStatic
    fun joinGame(activity: Activity?, joinGameBean: JoinGameBean?) {
        if (joinGameBean == null) return
        // Runs before any gate, so TXC-UI builds on x86 CPUs only see a toast and no dialogs or
        // requests.
        if (isTxcAndX86()) {
            BaseToastUtils.getInstance().showToast("请使用手机APP打开")
            return
        }
        checkXiaoMiChannel(joinGameBean) {
            checkImMeeting {
                checkAuthenticate(joinGameBean) {
                    if (joinGameBean.isCheckRunGame) {
                        checkRunGameState(activity, joinGameBean)
                    } else {
                        toGame(joinGameBean)
                    }
                }
            }
        }
    }

    /**
     * Game id 90000 skips this gate. Otherwise the re-check runs only on channel "5007", and only
     * while the stored "xiaomi_app_checked" value differs from the current version name.
     * XiaoMiChannelCheckState carries the continuation through that async check.
     */
    private fun checkXiaoMiChannel(joinGameBean: JoinGameBean, continuation: () -> Unit) {
        val channel = AppUtil.getUMChannelCode()
        if (90000 == joinGameBean.gameId) {
            continuation()
            return
        }
        // Example: if the stored value equals the current version name, the continuation runs at
        // once with no network call.
        if ("5007" == channel
                && MmkvDataUtils.getInstance().readString("xiaomi_app_checked") != AppUtil.getVersionName()) {
            NetUtils.reCheckMiGameState(XiaoMiChannelCheckState(continuation))
        } else {
            continuation()
        }
    }

    private fun checkImMeeting(continuation: () -> Unit) {
        // "isOpen_meeting" defaults to true, so the meeting check applies unless the flag was
        // stored as false. While in a meeting, the continuation runs only through
        // ImMeetingDoubleConfirmBack after the confirmation dialog.
        if (MmkvDataUtils.getInstance().readBoolean("isOpen_meeting", true) && inMeeting()) {
            doubleCheckPop("进入游戏后，当前会议将挂断", ImMeetingDoubleConfirmBack(continuation))
        } else {
            continuation()
        }
    }

    private fun checkAuthenticate(joinGameBean: JoinGameBean, continuation: () -> Unit) {
        // When verification is required, the continuation is passed to checkVerified. The return
        // then keeps it from also running directly.
        if (!joinGameBean.isIgnoreAuthrntication) {
            ChatRoomRouter.checkVerified { continuation() }
            return
        }
        continuation()
    }

    private fun checkRunGameState(activity: Activity?, joinGameBean: JoinGameBean) {
        // Shows a loading indicator on the activity, if present, before the async entry check.
        activity?.showLoading()
        var enterSource = ""
        // A call from CommonChatRoomActivity always reports "room", even when the bean says
        // "match". Any other source is sent as an empty string.
        if (activity is CommonChatRoomActivity) {
            enterSource = "room"
        } else if ("match" == joinGameBean.enterSource) {
            enterSource = "match"
        }
        val cid: String?
        cid = if (TextUtils.isEmpty(joinGameBean.cidStr)) {
            joinGameBean.cid.toString()
        } else {
            joinGameBean.cidStr
        }
        // fid, gameId, navid, joinType and roomType each map -1 to 0 and keep every other value,
        // for example gameId -1 becomes 0 and 5 stays 5.
        val fid = if (joinGameBean.fid == -1) {
            0
        } else {
            joinGameBean.fid
        }
        val gameId = if (joinGameBean.gameId == -1) {
            0
        } else {
            joinGameBean.gameId
        }
        val navid = if (joinGameBean.navid == -1) {
            0
        } else {
            joinGameBean.navid
        }
        val joinType = if (joinGameBean.joinType == -1) {
            0
        } else {
            joinGameBean.joinType
        }
        val roomType = if (joinGameBean.roomType == -1) {
            0
        } else {
            joinGameBean.roomType
        }
        // A room-info string that fails to parse yields null instead of aborting the check. The
        // parsed value goes to the observer for the room or IM fallback.
        var roomInfo: DataBean? = try {
            GsonUtil.fromJson(joinGameBean.roomInfoJsonStr, DataBean::class.java)
        } catch (e: Throwable) {
            null
        }
        // The request runs on the io scheduler and is observed on the main thread, so
        // RunGameStateObserver can show UI. The literal 1 is a fixed argument for every call.
        CommonServiceFactory.getInstance()
                .createCommonService(ChatRoomService::class.java)
                .enterGameCheck(
                        fid,
                        gameId,
                        navid,
                        cid,
                        joinGameBean.gameArea,
                        joinType,
                        roomType,
                        enterSource,
                        1,
                        joinGameBean.entrance_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RunGameStateObserver(activity, joinGameBean, roomInfo))
    }

    /**
     * Dispatches on the server's canJoin: 1 launches, 2 to 5 show a popup of some kind, and any
     * other value falls back to checkRoomInfo. toImUid defaults to 0, which disables the IM
     * fallback.
     */
    fun dealCommendGameTableInfo(activity: Activity?, joinGameBean: JoinGameBean, gameEnterBean: GameEnterBean,
                                  joinInRoomBean: DataBean?, toImUid: Int? = 0) {
        if (gameEnterBean.canJoin == 1) {
            // Overwrites the caller's bean with server values; note that gameType becomes gameId
            // and playersType becomes roomType before toGame reads them.
            joinGameBean.also {
                it.fid = gameEnterBean.fid
                it.cid = gameEnterBean.cid
                it.gameId = gameEnterBean.gameType
                it.gameArea = gameEnterBean.gameArea
                it.roomType = gameEnterBean.playersType
                it.gameVersion = gameEnterBean.gameVersion
                it.is_u3d = gameEnterBean.is_u3d
                it.transPara = gameEnterBean.transPara
                it.loadThemeId = gameEnterBean.loadThemeId
                it.loadThemeUrl = gameEnterBean.loadThemeUrl
                it.loadThemeMd5 = gameEnterBean.loadThemeMd5
                it.pcid = gameEnterBean.pcid
            }
            toGame(joinGameBean)
        } else if (gameEnterBean.canJoin == 2) {
            // Each popup branch cancels the common dialog first so it does not stay over the
            // popup.
            CommonDialog.cancelDialog()
            backBeforeGames(activity, gameEnterBean, joinGameBean.cid, joinGameBean.entrance_type)
        } else if (gameEnterBean.canJoin == 3) {
            CommonDialog.cancelDialog()
            val wolfAnswerQuestionsParmBean = WolfAnswerQuestionsParmBean(activity, gameEnterBean.content,
                    gameEnterBean.playersType, gameEnterBean.fid, joinGameBean.gameArea)
            wolfAnswerQuestionsParmBean.is_u3d = joinGameBean.is_u3d
            wolfAnswerQuestionsParmBean.h5Url = gameEnterBean.h5_url
            ARouterUtil.navigationChatRoomService()?.showWolfAnswerQuestionsPopRebuild(wolfAnswerQuestionsParmBean)
        } else if (gameEnterBean.canJoin == 4) {
            CommonDialog.cancelDialog()
            val title = gameEnterBean.title
            val content = gameEnterBean.content
            // The confirm button is shown only when the server sends exactly two buttons; a null
            // list or any other count gives a single-button popup.
            val hasSurePop = (gameEnterBean.button != null && gameEnterBean.button.size == 2)
            val singleTextSurePop = BaseComGameSingleTextPop(activity, hasSurePop, true, GameSingleTextSureBack(activity))
            singleTextSurePop.updataUi(title, content, 0, gameEnterBean.button)
            singleTextSurePop.showPopupWindow()
        } else if (gameEnterBean.canJoin == 5) {
            CommonDialog.cancelDialog()
            val h5Url = gameEnterBean.h5_url
            // An empty URL ends here with a toast and no EventBus message.
            if (TextUtils.isEmpty(h5Url)) {
                BaseToastUtils.show("游戏桌信息加载失败")
                return
            }
            ARouterUtil.navigationChatRoomService()?.openCommonH5Pop(activity, h5Url, H5OtherOperateBean())
        } else {
            // The server's content replaces the default message whenever it is non-empty.
            var errorStr = "游戏桌信息加载失败"
            if (!TextUtils.isEmpty(gameEnterBean.content)) {
                errorStr = gameEnterBean.content
            }
            // The server-supplied message is forwarded so that checkRoomInfo can show it if no
            // room or IM fallback applies.
            checkRoomInfo(activity, joinInRoomBean, toImUid, joinGameBean.entrance_type, errorStr)
        }
    }

    /**
     * Asks whether to return to an unfinished match. BackBeforeGamesSureBack gets the server data
     * plus the caller's cid and entrance type for the follow-up.
     */
    private fun backBeforeGames(activity: Activity?, dataBean: GameEnterBean, cid: Int, entranceType: Int) {
        val pop = BaseGameSureTextPop(activity, true,
                BackBeforeGamesSureBack(dataBean, activity, cid, entranceType))
        // Falls back to a built-in title when the server sends none.
        val title = if (TextUtils.isEmpty(dataBean.title)) {
            "是否回到未结束战局"
        } else {
            dataBean.title
        }
        val cancelTitle = "否"
        val sureTitle = "是"
        pop.updataUi(title, cancelTitle, sureTitle)
        pop.showPopupWindow()
    }

    fun getGameEnterInfo(activity: Activity, typeId: String, navid: String) {
        // The dialog opened here stays until a later step cancels it. GameEnterInfoObserver
        // receives the result on the main thread through RxUtil.io_main().
        CommonDialog.show(activity, "", false)
        (CommonServiceFactory.getInstance().createService(ChatRoomService::class.java))
                .getGameEnterInfo(typeId, navid)
                .compose(RxUtil.io_main())
                .subscribe(GameEnterInfoObserver())
    }

    fun checkRoomInfo(
            activity: Activity?,
            joinInRoomBean: DataBean?,
            toImUid: Int?,
            entranceType: Int,
            msg: String?) {
        // The room takes precedence over the IM chat: any room with cid > 0 wins, and within it a
        // positive fid chooses the team-fleet join.
        if (joinInRoomBean != null && joinInRoomBean.cid > 0) {
            if (joinInRoomBean.fid > 0) {
                // The dialog is not cancelled on this branch; it stays open across the team-join
                // request.
                joinTeamFleet(activity, joinInRoomBean, entranceType)
            } else {
                CommonDialog.cancelDialog()
                goChatRoom(activity, joinInRoomBean, entranceType)
            }
        } else if ((toImUid ?: 0) > 0) {//打开im聊天
            CommonDialog.cancelDialog()
            ARouterUtil.navigationImService()?.startP2PMessageActivity(false, toImUid?.toString())
            sendEventMsg(3)
        } else {
            // Last resort: toast the message and post message 4.
            CommonDialog.cancelDialog()
            BaseToastUtils.getInstance().showToast(msg)
            sendEventMsg(4)
        }
    }

    /**
     * Sends the room's id, fid, fleet_num and token with the fixed values "json" and 0. The result
     * is observed on the main thread so JoinTeamFleetObserver can navigate.
     */
    private fun joinTeamFleet(activity: Activity?, joinInRoomBean: DataBean, entranceType: Int) {
        (CommonServiceFactory.getInstance().createService(ChatRoomService::class.java))
                .addTeamInPop("json", joinInRoomBean.id, joinInRoomBean.fid, joinInRoomBean.fleet_num, joinInRoomBean.token, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JoinTeamFleetObserver(activity,joinInRoomBean,entranceType))
    }

    /**
     * The floating room and chat room are torn down before the game is launched. The dialog is
     * cancelled, and enterGameSuccess is posted only once the game is launched.
     */
    fun toGame(joinGameBean: JoinGameBean) {
        //关闭小窗口
        downMicSeatAndClearRoomInfo()
        // Called after the floating-window teardown, so both the floating room and the chat-room
        // service are exited before launch.
        ARouterUtil.navigationChatRoomService().exitChatRoom()
        // is_u3d == 1 or gameId == 1 chooses Unity; every other bean goes to H5.
        if (joinGameBean.is_u3d == 1 || joinGameBean.gameId == 1) {
            goUnityGame(joinGameBean)
        } else {
            // The H5 branch returns early because goH5Game posts its own success message, and only
            // when validation and navigation succeed.
            goH5Game(joinGameBean)
            CommonDialog.cancelDialog()
            return
        }
        CommonDialog.cancelDialog()
        // On the Unity path, success is posted once routing has been requested.
        sendEventMsg(1)
    }

    private fun goUnityGame(joinGameBean: JoinGameBean) {
        // Posts tag 5060 before any teardown, so subscribers hear of the Unity launch first.
        val hyBaseEvenTagBean = BaseEvenTagBean(5060)
        EventBus.getDefault().post(hyBaseEvenTagBean)
        // Volume reset and closing the chat room are best-effort; an exception is ignored so the
        // launch still goes ahead.
        try {
            AudioHelper.getInstance().adjustVolumeToInitialValue("声网", 100)
            AppManager.getAppManager().killActivity(CommonChatRoomActivity::class.java)
        } catch (e: Exception) {

        }

        // The order matters: MMKV is written first so the log reads back the stored values and the
        // Unity runtime finds them when routed.
        prepareUnityGameRuntimeData(joinGameBean)
        logUnityGameEntryParams(joinGameBean)
        UnityProcessMode.routeStartUnityGame()
    }

    /**
     * Builds one JSON diagnostic from the MMKV values just written, the host intent the runtime
     * would use, and the bean. Any exception becomes a short fallback log line, so logging never
     * stops the launch.
     */
    private fun logUnityGameEntryParams(joinGameBean: JoinGameBean) {
        try {
            val mmkvCocosUtils = MmkvCocosUtils.getInstance()
            val mmkvParams = JSONObject()
            mmkvParams.put("gameId", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_GAME_ID))
            mmkvParams.put("fid", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID))
            mmkvParams.put("cid", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID))
            mmkvParams.put("roomType", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE))
            mmkvParams.put("gameArea", mmkvCocosUtils.readString(MmkvCocosKey.COCOSKEY_ROOM_AREA))
            mmkvParams.put("followUid", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_FOLLOW_UID))
            mmkvParams.put("entrance_type", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_ENTRANCE_TYPE))
            mmkvParams.put("pcid", mmkvCocosUtils.readInt(MmkvCocosKey.COCOSKEY_GAME_PCID))
            mmkvParams.put("gameMode", mmkvCocosUtils.readString(MmkvCocosKey.COCOSKEY_GAME_MODES))
            mmkvParams.put("action", mmkvCocosUtils.readString(MmkvCocosKey.COCOSKEY_ACTION))
            mmkvParams.put("transPara", mmkvCocosUtils.readString(MmkvCocosKey.COCOSKEY_TRANSPARA))
            mmkvParams.put("loadThemeId", mmkvCocosUtils.readInt(MmkvCocosKey.LOAD_THEME_ID))
            mmkvParams.put("loadThemeImgPath", mmkvCocosUtils.readString(MmkvCocosKey.LOAD_THEME_IMG_PATH))

            val engineVersion = AppUtil.getExamine()
            val hostIntent = UnityRuntimeCompat.buildGameHostIntent(AppContext.mAppContext, engineVersion)
            val intentParams = JSONObject()
            // A component-less intent logs an empty class name.
            intentParams.put("component", hostIntent.component?.className ?: "")
            intentParams.put("examine", hostIntent.getIntExtra("examine", engineVersion))
            intentParams.put("flags", hostIntent.flags)

            // If the bean does not serialize to a JSON object, its raw text is kept under "raw".
            val joinGameBeanParams: JSONObject = try {
                JSONObject(GsonUtil.toJson(joinGameBean))
            } catch (e: Throwable) {
                JSONObject().put("raw", GsonUtil.toJson(joinGameBean))
            }
            val entryParams = JSONObject()
            entryParams.put("singleProcess", UnityProcessMode.isSingleProcessEnabled())
            entryParams.put("joinGameBean", joinGameBeanParams)
            entryParams.put("mmkv", mmkvParams)
            entryParams.put("hostIntent", intentParams)
            UnityBridgeLog.gameEntryParams(entryParams.toString())
        } catch (e: Exception) {
            UnityBridgeLog.gameEntryParams("logFailed=${e.message} joinGameBean=${GsonUtil.toJson(joinGameBean)}")
        }
    }

    /**
     * Writes the launch parameters under MMKV keys for the Unity side to read. Theme values go
     * through handleGameThemeLoading instead.
     */
    @JvmStatic
    fun prepareUnityGameRuntimeData(joinGameBean: JoinGameBean) {
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_GAME_ID, joinGameBean.gameId)
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID, joinGameBean.fid)
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID, joinGameBean.cid)
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE, joinGameBean.roomType)
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_FOLLOW_UID, joinGameBean.followUid)
        MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_ACTION, joinGameBean.action)
        MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_ROOM_AREA, joinGameBean.gameArea)
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_ENTRANCE_TYPE, joinGameBean.entrance_type)
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_GAME_PCID, joinGameBean.pcid)
        MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_GAME_MODES, joinGameBean.gameMode)
        ChatRoomRouter.handleGameThemeLoading(joinGameBean.loadThemeId, joinGameBean.loadThemeUrl, joinGameBean.loadThemeMd5)
        // transPara is written only when it is non-null and its Gson form is non-empty; otherwise
        // the value already under that key is left as it is. The stored text is
        // transPara.toString().
        if (joinGameBean.transPara != null && GsonUtil.getGson() != null && !TextUtils.isEmpty(GsonUtil.getGson().toJson(joinGameBean.transPara))) {
            MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_TRANSPARA, joinGameBean.transPara.toString())
        }
    }

    private fun goH5Game(joinGameBean: JoinGameBean) {
        // Sources listed in unCheckFilter skip the table-info check below.
        val ignoreChannel = ChatRoomRouter.unCheckFilter
        // Rejects only when fid <= 0, roomType <= 0 and gameArea is null or empty all hold. For
        // example, fid 0, roomType 0 and gameArea "" from an unlisted source get a toast and no
        // event; one positive value is enough to pass.
        if (!ignoreChannel.contains(joinGameBean.enterSource)
                && joinGameBean.fid <= 0 && joinGameBean.roomType <= 0
                && (joinGameBean.gameArea == null || joinGameBean.gameArea.length == 0)) {
            BaseToastUtils.getInstance().showToast("游戏桌信息异常")
            return
        }
        try {
            // Finishes a GameWebActivity already on top so the new one does not stack on it.
            if (AppManager.getAppManager().topActivity != null && "GameWebActivity" == AppManager.getAppManager()
                            .topActivity.javaClass.simpleName) {
                AppManager.getAppManager().topActivity.finish()
            }
            // The whole bean travels as the Serializable extra "joinInRoomBean".
            ARouter.getInstance().build("/common_chat_room/game_web_activity")
                    .withSerializable("joinInRoomBean", joinGameBean).navigation()
            AppManager.getAppManager().killActivity(CommonChatRoomActivity::class.java)
            CommonDialog.cancelDialog()
            sendEventMsg(1)
        } catch (e: Exception) {
            // On an exception no success message is posted; toGame still cancels the dialog
            // afterwards.
            e.printStackTrace()
        }
    }

    /**
     * A null context or bean skips the join, but message 2 is still posted.
     */
    fun goChatRoom(context: Context?, dataBean: DataBean?, entranceType: Int) {
        if (context != null){
            dataBean?.let {
                JoinInRoomUtils.clickJoinRoom(context,JoinInRoomBean(it.typeid,it.channel_name, 0, true, true).apply {
                    this.entrance_type = entranceType
                })
            }
        }
        sendEventMsg(2)
    }

    private fun downMicSeatAndClearRoomInfo() {
        // Does anything only while the floating window shows.
        if (FloatWindowUtils.getInstance().ifShowing()) {
            val typeId = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID)
            // Room types 0, 7, 10–12, 16–19 and 21–25 leave the room using the stored cid; any
            // other type only closes the seat. For example, typeId 11 leaves and typeId 8 closes
            // the seat.
            if (typeId != 0 && typeId != 7 && !(typeId in 10..12)
                    && !(typeId in 16..19) && !(typeId in 21..25)
            ) {
                ChatRoomUtils.closeSeat()
            } else {
                LeaveRoomUtils.leaveRoomDownWeat(MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CID), typeId)
            }
            // Users, the chat-room activity, the window and the Agora login are then cleared in
            // this order for both kinds of room.
            RoomUsersHelp.getInstance().removeAllUsers()
            AppManager.getAppManager().killActivity(CommonChatRoomActivity::class.java)
            FloatWindowUtils.getInstance().destroyFlowWindow()
            FloatWindowUtils.getInstance().loginOutAgora()
        }
    }

    /**
     * Codes 1 to 4 map to game, room, IM and error messages; any other code posts a bean with no
     * message set.
     */
    fun sendEventMsg(result: Int) {
        val hyBaseEvenTagBean = BaseEvenTagBean()
        when (result) {
            1 -> hyBaseEvenTagBean.setMessageStr("enterGameSuccess")
            2 -> hyBaseEvenTagBean.setMessageStr("enterRoomSuccess")
            3 -> hyBaseEvenTagBean.setMessageStr("enterImSuccess")
            4 -> {
                hyBaseEvenTagBean.setMessageStr("enterGameError")
            }
        }
        EventBus.getDefault().post(hyBaseEvenTagBean)
    }

    /**
     * Reports a "game_res_download" event with the network type and current time; failures are
     * only printed.
     */
    fun addReport(msg: String) {
        try {
            val map: MutableMap<String, String> = HashMap()
            map["msg"] = msg
            map["network_type"] = NetworkUtil.getNetWorkTypeName(AppContext.mAppContext)
            map["event_time"] = TimeUtils.getNowString()
            ReportEvenUtils.reportEven("game_res_download", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isTxcAndX86(): Boolean {
        // True only on the TXC UI with a CPU name starting "x86", for example "x86_64"; an empty
        // CPU name gives false.
        return PlatformUtil.isUseTxcUI() && !TextUtils.isEmpty(AppUtil.getCpu()) && AppUtil.getCpu().startsWith("x86")
    }

}

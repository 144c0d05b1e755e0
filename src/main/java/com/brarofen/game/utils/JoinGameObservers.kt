package com.brarofen.game.utils

import android.app.Activity
import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.chatroom.bean.ErrorMsgBean
import com.brarofen.chatroom.bean.androidjs.Type20Bean.DataBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.pop.BaseComGameSingleTextPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.bean.GameEnterBean
import com.brarofen.kaihei.view.pop.AppDoubleConfirmPop
import com.brarofen.publish.pop.BaseGameSureTextPop
import com.brarofen.publish.utils.mmkv.MmkvDataUtils

/** the Xiaomi channel's game recheck: once passed for this version, the join goes on */
class XiaoMiChannelCheckState(private val continuation: () -> Unit) : CommonObserver<ErrorMsgBean>() {
    override fun onNext(t: ErrorMsgBean) {
        if (t.error == 0) {
            MmkvDataUtils.getInstance().writeString("xiaomi_app_checked", AppUtil.getVersionName())
            continuation()
        } else {
            BaseToastUtils.getInstance().showToast(t.error_msg)
        }
    }
}

/** "hang up the meeting and play?": the right button leaves the meeting and goes on */
class ImMeetingDoubleConfirmBack(private val continuation: () -> Unit) : AppDoubleConfirmPop.DoubleConfirmBack {
    override fun clickLeft() {}

    override fun clickRight() {
        ARouterUtil.navigationChatRoomService()?.meetingLeave()
        continuation()
    }
}

/** the server's check of a game entry: its answer decides what follows */
class RunGameStateObserver(
    private val activity: Activity?,
    private val joinGameBean: JoinGameBean,
    private val roomInfo: DataBean?,
) : CommonObserver<BaseResp<GameEnterBean>>() {
    override fun onNext(t: BaseResp<GameEnterBean>) {
        val data = t.data
        if (data != null) {
            JoinGameUtils.dealCommendGameTableInfo(activity, joinGameBean, data, roomInfo)
        } else {
            JoinGameUtils.checkRoomInfo(activity, roomInfo, 0, joinGameBean.entrance_type, t.message)
        }
    }

    override fun onError(e: Throwable) {
        JoinGameUtils.checkRoomInfo(activity, roomInfo, 0, joinGameBean.entrance_type, "游戏桌信息加载失败")
    }
}

/** a game entry asked for by room type and category (no game picked yet) */
class GameEnterInfoObserver : CommonObserver<BaseResp<GameEnterBean>>() {
    override fun onNext(t: BaseResp<GameEnterBean>) {
        CommonDialog.cancelDialog()
        val data = t.data ?: return BaseToastUtils.getInstance().showToast(t.message)
        JoinGameUtils.dealCommendGameTableInfo(AppManager.getAppManager().topActivity, JoinGameBean(), data, null)
    }

    override fun onError(e: Throwable) {
        CommonDialog.cancelDialog()
    }
}

/** the server's notice about a game entry: nothing follows it */
class GameSingleTextSureBack(private val activity: Activity?) : BaseComGameSingleTextPop.BaseSureBack {
    override fun clickSure() {
        JoinGameUtils.sendEventMsg(4)
    }
}

/** "go back to the unfinished match?": yes enters it */
class BackBeforeGamesSureBack(
    private val dataBean: GameEnterBean,
    private val activity: Activity?,
    private val cid: Int,
    private val entranceType: Int,
) : BaseGameSureTextPop.BaseSureBack {
    override fun clickSure() {
        val bean = JoinGameBean.configGameEntryParams(dataBean.fid, if (dataBean.cid > 0) dataBean.cid else cid, dataBean.gameType)
            .entranceType(entranceType)
            .isU3d(dataBean.is_u3d)
        bean.roomType = dataBean.playersType
        bean.gameArea = dataBean.gameArea
        bean.transPara = dataBean.transPara
        JoinGameUtils.toGame(bean)
    }

    override fun clickNo() {}
}

/** joining a room's team before entering the room */
class JoinTeamFleetObserver(
    private val activity: Activity?,
    private val dataBean: DataBean,
    private val entranceType: Int,
) : CommonObserver<ErrorMsgBean>() {
    override fun onNext(t: ErrorMsgBean) {
        CommonDialog.cancelDialog()
        if (t.error == 0) {
            JoinGameUtils.goChatRoom(activity, dataBean, entranceType)
        } else {
            BaseToastUtils.getInstance().showToast(t.error_msg)
        }
    }

    override fun onError(e: Throwable) {
        CommonDialog.cancelDialog()
    }
}

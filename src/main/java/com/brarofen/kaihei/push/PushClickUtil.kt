/*
 * Handles taps on push notifications in two steps. clickNotifyHandle stores the notification's
 * params string in MMKV. clickPushMsgHandle later reads that string, parses it as JSON and routes
 * on its module field, using the args object for details. Most routes first require a login,
 * judged by a stored cookie. The outcomes that are reached get reported through addReport as
 * suc_context or fail_context, and the stored message is deleted only when routing runs to the
 * end.
 */
package com.brarofen.kaihei.push

import android.content.Intent
import android.text.TextUtils

import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.publish.bean.JoinInRoomBean
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.yuewan.ModelYue

import org.json.JSONObject

object PushClickUtil {
    /**
     * Values matched against the module field of the stored JSON; any other value, including a
     * missing one, falls to the else branch.
     */
    const val SQUARE = "square"
    const val WEB = "web"
    const val HOME = "home"
    const val PAGE = "page"
    const val GROUP = "group"
    const val UNITY = "unity"
    const val CHATROOM = "chatroom"


    /**阅读推送消息时，跳转到全民广场的耦合的回调*/
    const val CALLBACK_ACTION_TAB_SQUARE = "callback_action_tab_square"
    /**仅用来缓存推送点击内容*/
    const val MK_PUSH_CLICK_INFO = "MK_PUSH_CLICK_INFO"

    /**设置推送消息，缓存点击的推送参数*/
    fun setPushMsg(pushInfo: String) {
        MmkvDataUtils.getInstance().writeString(MK_PUSH_CLICK_INFO, pushInfo)
    }

    fun getPushMsg(): String {
        return MmkvDataUtils.getInstance().readString(MK_PUSH_CLICK_INFO)
    }

    fun removePushMsg() {
        MmkvDataUtils.getInstance().removeValueForKey(MK_PUSH_CLICK_INFO)
    }
    /**点击推送通知的消息*/
    fun clickNotifyHandle(extraObj: JSONObject) {
        val param = extraObj.optString("params")
        // An absent params key gives an empty string from optString, so nothing is written and any
        // earlier stored message is kept.
        if (!param.isNullOrEmpty()) {
            setPushMsg(param)
        }
    }

    /**
     * handleCallback is used only by the square branch, which passes CALLBACK_ACTION_TAB_SQUARE so
     * the caller can switch tabs itself.
     */
    fun clickPushMsgHandle( handleCallback:((String) -> Unit) ? = null) {
        val msg = getPushMsg()
        // An empty value means nothing is pending. A non-empty value must be a JSON object, or the
        // constructor throws.
        if (msg.isEmpty()) return
        var obj = JSONObject(msg)
        // optString gives an empty string when module is absent, which reaches the else branch and
        // opens the home activity.
        val module = obj.optString("module")
        //对象数据
        val objData = obj.optJSONObject("args")
        when (module) {
            SQUARE -> {
                //要去到大厅的“开黑广场”
                if (!checkIsLogin()) {
                    addReport("fail_context")
                    return
                }
                val app = AppManager.getAppManager()
                val activity = app.currentActivity
                // Outside HomeActivity, the callback is not fired, nothing is reported, and the
                // message stays stored.
                if (activity == null || activity !is HomeActivity) return
                handleCallback?.invoke(CALLBACK_ACTION_TAB_SQUARE)
                addReport("suc_context")
            }
            WEB -> {
                if (!checkIsLogin()) {
                    addReport("fail_context")
                    return
                }
                objData ?:return
                // A missing url gives an empty string, which is still passed to startWebActivity.
                val url = objData.optString("url")
                ARouterUtil.navigationChatRoomService()?.startWebActivity(url, false)
                addReport("suc_context")
            }
            HOME -> {
                addReport("suc_context")
            }
            PAGE -> {
                if (!checkIsLogin()) {
                    addReport("fail_context")
                    return
                }
                val app = AppManager.getAppManager()
                val activity = app.currentActivity ?: return
                objData ?: return
                val type = objData.optInt("typeId")
                // Only typeId 1 has a target. Other values navigate nowhere and report nothing,
                // yet the message is still removed below.
                when (type) {
                    1 -> {
                        //跳转到阵容推荐页面
                        ARouterUtil.navigationCommonGroupService()?.startTxcLineupRecommendActivity()
                        addReport("suc_context")
                    }
                }
            }
            GROUP -> {
                //要去到“某个动态”
                if (!checkIsLogin()) {
                    addReport("fail_context")
                    return
                }
                objData ?:return
                val postId = objData.optString("postId")
                if (!TextUtils.isEmpty(postId)) {
                    ARouterUtil.navigationCommonGroupService()?.startDynamicDetailActivity(postId, "")
                }
                addReport("suc_context")
            }
            UNITY -> {
                // Here and in the chatroom branch, args is checked before login, so a message
                // without args returns with no report at all.
                objData ?: return
                if (!checkIsLogin()) {
                    addReport("fail_context")
                    return
                }
                val app = AppManager.getAppManager()
                val activity = app.currentActivity ?: return
                // optInt gives 0 for absent fields, so without gameMode the game opens with
                // isCheckRunGame false; only gameMode 1 turns it on.
                val gameMode  =   objData.optInt("gameMode")
                val fid =   objData.optInt("fid")
                val gameType =   objData.optInt("gameType")
                val gameArea =   objData.optString("gameArea")
                val playersType =   objData.optInt("playersType")
                val entranceType =   objData.optInt("entranceType")
                ARouterUtil.navigationChatRoomService()?.joinGame(activity, JoinGameBean.configGameEntryParams(fid, 0, gameType,playersType)
                    .isCheckRunGame(gameMode == 1).entranceType(entranceType).gameArea(gameArea))
                addReport("suc_context")
            }
            CHATROOM -> {
                objData ?: return
                if (!checkIsLogin()) {
                    addReport("fail_context")
                    return
                }
                val app = AppManager.getAppManager()
                val activity = app.currentActivity ?: return
                val typeId = objData.optInt("typeId")
                val channelName = objData.optString("channelName")
                val entranceType = objData.optInt("entranceType")
                val roomInfo = JoinInRoomBean(typeId, channelName, 0, true)
                roomInfo.entrance_type = entranceType
                // The room details are passed as a JSON string built from JoinInRoomBean.
                ARouterUtil.navigationChatRoomService()?.jumpChatRoomActivity(activity, null, GsonUtil.toJson(roomInfo))
                addReport("suc_context")
            }
            else -> {
                // Unknown or missing modules open the home activity with FLAG_ACTIVITY_NEW_TASK
                // and are reported as success.
                ModelYue.routerToHomeActivityWithFlag(Intent.FLAG_ACTIVITY_NEW_TASK, "")
                addReport("suc_context")
            }
        }
        // Reached only when the branch did not return early. Every early return keeps the message,
        // so a later call sees it again.
        removePushMsg()
    }

    private fun checkIsLogin(): Boolean {
        var result = false
        try {
            // Login is inferred from a non-empty cookie value; a read error is swallowed and
            // counts as logged out.
            val accountValue = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE)
            result = !accountValue.isNullOrEmpty()
        } catch (e: Exception) {
        }
        return result
    }

    fun addReport(push_return_result:String) {
        try {
            // push_message is a separate key from MK_PUSH_CLICK_INFO; when it is empty, no event
            // is sent.
            val pushMsg = MmkvDataUtils.getInstance().readString("push_message")
            if (!TextUtils.isEmpty(pushMsg)) {
                val obj = JSONObject(pushMsg)
                val msgID = obj.optString("msg_id")
                // getJSONObject throws if body is missing, and the catch below then drops the
                // report.
                val title = obj.getJSONObject("body").optString("title")
                val content = obj.getJSONObject("body").optString("text")
                val map  = HashMap<String , String>()
                // These fields are sent with the push_window event; push_subtitle is always empty.
                map["push_maintitle"] = title
                map["push_subtitle"] = ""
                map["push_content"] = content
                map["push_d"] = msgID
                map["push_return_result"] = push_return_result
                ReportEvenUtils.reportEven("push_window", map)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

}

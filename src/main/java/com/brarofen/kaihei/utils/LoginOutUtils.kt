package com.brarofen.kaihei.utils

import android.app.Activity
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.publish.bean.ErrorBean
import com.brarofen.kaihei.service.YueWanService
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.utils.PublicUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Logs the user out: the server ends the session, the IM and the chat room are left, the stored
 * session is forgotten, and the phone login page replaces every screen.
 */
object LoginOutUtils {
    @JvmStatic
    fun loginout(activity: Activity?) {
        // The session cookie goes with the request, so it is forgotten only once the request is done.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java).mLogInout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { PublicUtils.clearCookieStr() }
            .subscribe(CommonObserver<ErrorBean>())
        ARouterUtil.navigationImService()?.loginOutAccont()
        ARouterUtil.navigationChatRoomService()?.exitChatRoom()
        TimerTaskUtil.stopRoomOutTimer()
        ModelLogin.routerToPhoneLoginClearTop(false)
        activity?.finish()
    }
}

package com.brarofen.chatroom.utils.certification

import android.app.Activity
import com.brarofen.publish.router.ARouterUtil

/**
 * Verification a task asks for (type 1: the real name): opens the real-name form.
 */
object TaskVerifyHelper {
    fun initVerify(activity: Activity, type: Int, back: TaskVerifyBack) {
        if (activity.isFinishing) return
        ARouterUtil.navigationCommonUserCenterService()?.startUserIDCardFilledActivity()
        back.onVerify()
    }
}

package com.brarofen.group.utils

import android.app.Activity

/** Opens a user's page from a post (from 3: a post row). */
object WebPageStartUtils {
    @JvmStatic
    fun startWebPage(activity: Activity, uid: String?, from: Int) {
        val id = uid?.toIntOrNull() ?: return
        if (id <= 0) return
        ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(id)
    }
}

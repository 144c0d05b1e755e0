package com.brarofen.android.uitl.userinfo

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils

/**
 * The logged-in user, kept in the info store.
 */
object UserInfoManager {
    private const val KEY_USER_INFO = "UserInfo"

    @Volatile
    var userInfo: UserInfo = UserInfo()
        private set

    /** reads back the user stored last */
    @JvmStatic
    fun init() {
        val json = MmkvInfoUtils.getInstance().readString(KEY_USER_INFO)
        userInfo = if (json.isNullOrEmpty()) UserInfo() else runCatching { GsonUtil.fromJson(json, UserInfo::class.java) }.getOrNull() ?: UserInfo()
    }

    /** stores the user the server sent, keeping the login cookie held so far */
    @JvmStatic
    fun save(info: UserInfo) {
        userInfo = if (info.userCookie.isEmpty()) info.copy(userCookie = userInfo.userCookie) else info
        MmkvInfoUtils.getInstance().writeString(KEY_USER_INFO, GsonUtil.toJson(userInfo))
    }
}

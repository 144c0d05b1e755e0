package com.brarofen.android.uitl.userinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 用户信息
 *
 * @param uid 用户ID
 * @param sex 性别：1男性，2女性，0未知
 * @param age 年龄
 * @param nickname 昵称
 * @param vip VIP等级，大于0即为VIP
 * @param vipIconUrl VIP图标URL
 * @param isCaptain 是否队长
 * @param avatar 头像URL
 * @param userCookie 用户Cookie，非空即视为已登录
 */
@Parcelize
data class UserInfo(
    val uid: String = "",
    val sex: Int = 0,
    val age: Int = 0,
    val nickname: String = "",
    val vip: Int = 0,
    val vipIconUrl: String = "",
    val isCaptain: Boolean = false,
    val avatar: String = "",
    val userCookie: String = ""
) : Parcelable {

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean = userCookie.isNotEmpty()

    /**
     * A vip of 0 or below counts as non-VIP.
     */
    fun isVip(): Boolean = vip > 0

    companion object {

        /**
         * EMPTY has an empty userCookie, so isLoggedIn() is false. Data-class equality lets
         * callers compare against it by value.
         */
        @JvmField
        val EMPTY = UserInfo()
        /**
         * These match the sex values in the class doc, and the default sex of 0 is SEX_UNKNOWN.
         */
        const val SEX_UNKNOWN = 0
        const val SEX_MALE = 1
        const val SEX_FEMALE = 2
    }
}

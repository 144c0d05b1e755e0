/*
 * Gathers the navigation calls into the login flow's pages; each builds an ARouter route, attaches
 * intent extras and starts it. The animated variants pass the calling activity so the exit
 * animation applies, and they finish that activity once the target page has arrived. The clear-top
 * and new-task variants set intent flags instead. Several overloads of the verification-page
 * routes forward to two full-argument methods and fill in their defaults, because Java callers do
 * not get separate overloads for the defaulted Kotlin parameters.
 */
package com.brarofen.publish.router.login

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.uitl.onelogin.GetPhoneInfo
import com.brarofen.publish.R

/**
 * 登录模块的跳转汇总类
 */
object ModelLogin {
    /**
     * 跳转到手机登录界面(带动画)
     */
    @JvmStatic
    fun routerToPhoneLoginByAnim(activity: Activity, getPhoneInfo: GetPhoneInfo?) {
        // The enter animation is 0 and the exit animation is anim_txc_splash; they take effect
        // because navigation receives an Activity. The nullable getPhoneInfo is put as a
        // parcelable extra as given.
        ARouter.getInstance()
            .build("/login/phoneLogin")
            .withTransition(0,R.anim.anim_txc_splash)
            .withParcelable("getPhoneInfo",getPhoneInfo)
            .navigation(
                activity,
                object : NavCallback(){
                    // Finishing in onArrival rather than right after navigation() removes the
                    // current activity only once the route was found and started. A failed lookup
                    // leaves the user on the current screen.
                    override fun onArrival(postcard: Postcard) {
                        activity.finish()
                    }
                })
    }

    /**
     * 跳转到欢迎界面(带动画)
     */
    fun routerToWelcomeLoginByAnim(activity: Activity) {
        // This follows the same finish-on-arrival pattern as the phone login route, with no
        // extras. The method lacks @JvmStatic, so Java code reaches it through
        // ModelLogin.INSTANCE.
        ARouter.getInstance()
            .build("/login/welcomeLogin")
            .withTransition(0,R.anim.anim_txc_splash)
            .navigation(
                activity,
                object : NavCallback(){
                    override fun onArrival(postcard: Postcard) {
                        activity.finish()
                    }
                })
    }

    /**
     * 跳转到欢迎界面
     */
    fun routerToWelcomeLogin() {
        // No context is passed, so ARouter starts the page from its application context, and no
        // transition or finish happens here.
        ARouter.getInstance()
            .build("/login/welcomeLogin")
            .navigation()
    }

    /**
     * 跳转到手机登录界面(清空app栈)
     */
    @JvmStatic
    fun routerToPhoneLoginClearTop(ifToLoginPager: Boolean) {
        // CLEAR_TASK together with NEW_TASK empties the existing task before the phone login page
        // starts, so back cannot return to earlier screens. ifToLoginPager is forwarded for the
        // login page to read.
        ARouter.getInstance().build("/login/phoneLogin")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .withBoolean("ifToLoginPager",ifToLoginPager)
            .navigation()
    }

    /**
     * 跳转到手机登录界面(新任务栈)
     */
    @JvmStatic
    fun routerToPhoneLoginNewTask() {
        ARouter.getInstance().build("/login/phoneLogin")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    /**
     * 跳转到用户登录界面
     */
    fun routerLogin() {
        ARouter.getInstance().build("/login/login")
            .navigation()
    }

    /**
     * 跳转到注册界面
     * name:电话号码
     */
    fun routerLoginRegister(name:String?) {
        ARouter.getInstance().build("/login/register")
            .withString("name",name)
            .navigation()
    }

    /**
     * 跳转到修改验证码界面
     * phoneNum:电话号码
     */
    fun routerLoginEditVerificationCode(phoneNum:String?) {
        // The key is PhoneNum with a capital P, unlike the phoneStr key used by the verification
        // routes; the receiving page must read exactly this key.
        ARouter.getInstance().build("/login/editverificationcode")
            .withString("PhoneNum",phoneNum)
            .navigation()
    }
    /**
     * 跳转到输入验证码界面
     * @param type:输入验证码的登录类型
     * @param phoneStr:手机号,
     * @param encryptedTel:加密的手机号
     * @param directJoinGame:是否直接跳转游戏
     * @param isBackUser:是否是流失用户
     * @param pageTitle:验证码页面标题
     * @param isClearCookie:是否需要将cookie清除
     */
    @JvmStatic
    fun routerLoginVerificationPage(
        type: Int,
        phoneStr: String?,
        encryptedTel: String?,
        directJoinGame: Boolean,
        isBackUser: Boolean,
        pageTitle: String? = null,
        isClearCookie: Boolean = true
    ) {
        // This sends pageTitle and isClearCookie but not isReg or avatar, while
        // router2LoginVerificationPage sends the reverse set to the same path. Which extras the
        // page receives depends on which family the caller picks.
        ARouter.getInstance().build("/login/loginVerification")
            .withInt("type", type)
            .withString("phoneStr", phoneStr)
            .withString("encryptedTel", encryptedTel)
            .withBoolean("directJoinGame", directJoinGame)
            .withBoolean("isBackUser", isBackUser)
            .withBoolean("isClearCookie", isClearCookie)
            .withString("pageTitle", pageTitle)
            .navigation()
    }

    /**
     * 跳转到输入验证码界面
     * @param type:输入验证码的登录类型
     * @param phoneStr:手机号,
     * @param encryptedTel:加密的手机号
     * @param directJoinGame:是否直接跳转游戏
     * @param isBackUser:是否是流失用户
     * @param isReg:是否需要注册
     * @param avatar:头像Url
     */
    @JvmStatic
    fun router2LoginVerificationPage(type: Int,
                                     phoneStr: String?,
                                     encryptedTel: String?,
                                     directJoinGame: Boolean,
                                     isBackUser: Boolean,
                                     isReg: Boolean = true,
                                     avatar: String = ""
    ) {
        ARouter.getInstance().build("/login/loginVerification")
            .withInt("type", type)
            .withString("phoneStr", phoneStr)
            .withString("encryptedTel", encryptedTel)
            .withBoolean("directJoinGame", directJoinGame)
            .withBoolean("isBackUser", isBackUser)
            .withBoolean("isReg", isReg)
            .withString("avatar", avatar)
            .navigation()
    }


    /**
     * 跳转到输入验证码界面
     * @param type:输入验证码的登录类型
     *
     */
    @JvmStatic
    fun router2LoginVerificationPage(type: Int, phoneStr: String?, encryptedTel: String?, directJoinGame: Boolean, isBackUser: Boolean) {
        // Kotlin resolves five-argument calls to this explicit overload instead of the defaulted
        // one. It forwards isReg true and an empty avatar, matching those defaults.
        router2LoginVerificationPage(type, phoneStr , encryptedTel , directJoinGame , isBackUser, true, "" )
    }


    /**
     * 跳转到输入验证码界面
     * @param type:输入验证码的登录类型
     *
     */
    @JvmStatic
    fun router2LoginVerificationPage(type: Int, phoneStr: String?, encryptedTel: String?, directJoinGame: Boolean, isBackUser: Boolean, isReg: Boolean) {
        // This gives Java callers the six-argument form, passing an empty avatar.
        router2LoginVerificationPage(type, phoneStr, encryptedTel, directJoinGame, isBackUser, isReg, "")
    }

    /**
     * 跳转到输入验证码界面
     * @param type:输入验证码的登录类型
     *
     */
    @JvmStatic
    fun routerLoginVerificationPage(type: Int, phoneStr: String?, encryptedTel: String?, directJoinGame: Boolean, isBackUser: Boolean) {
        // Forwards a null pageTitle and isClearCookie true, the same values as the full method's
        // defaults.
        routerLoginVerificationPage(type, phoneStr, encryptedTel, directJoinGame, isBackUser, null, true )
    }

    /**
     * 跳转到输入验证码界面
     * @param type:输入验证码的登录类型
     * @param pageTitle:验证码页面标题
     *
     */
    @JvmStatic
    fun routerLoginVerificationPage(type: Int, phoneStr: String?, encryptedTel: String?, directJoinGame: Boolean, isBackUser: Boolean, pageTitle: String?) {
        // isClearCookie stays true here; callers that need it false must call the full
        // seven-argument method.
        routerLoginVerificationPage(type, phoneStr, encryptedTel, directJoinGame, isBackUser, pageTitle, true )
    }
}

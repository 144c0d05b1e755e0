/*
 * Drives the SMS verification-code login screen: it takes a phone number from the launching
 * intent, shows it, runs a 60-second resend countdown, and logs in as soon as enough digits are
 * typed. Typed codes go to loginByVerfication, which encrypts the phone and code, posts them
 * through LoginApiService.smsLogin on an IO thread and handles the reply on the main thread,
 * routing to the home screen or a supplement-info screen. Resend requests go out through
 * AppUtils.verificationCode, whose result comes back through verificationsuccess or
 * verificationfails, and both can restart the shared timer. The view fields are lateinit, so
 * initViews has to run before initListener, initData or any timer tick touches them.
 */
package com.brarofen.login.activity

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.text.method.NumberKeyListener
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.ResUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.SeparatedEditText
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.login.service.LoginApiService
import com.brarofen.login.utils.AppUtils
import com.brarofen.publish.R
import com.brarofen.publish.bean.BaseQuitHomeBean
import com.brarofen.publish.bean.JoinInRoomBean
import com.brarofen.publish.bean.txclogin.Login
import com.brarofen.publish.bean.txclogin.PhoneLoginBean
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.Base64Utils
import com.brarofen.publish.utils.OnVerifySuccessBack
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.RSAUtils
import com.brarofen.publish.utils.UnLoginQiYuUtil
import com.brarofen.publish.utils.extensionfile.onlyAfterTextChanged
import com.brarofen.publish.utils.geetest.GeetestUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * Implements AppUtils.VerificationCodeBack so that the resend request started from the resend
 * label reports its result back to this screen.
 */
class EditVerificationCodeActivity : BaseAppActivity(), AppUtils.VerificationCodeBack {
    private lateinit var login_2_bottomtitle: TextView
    private lateinit var view_back: View
    private lateinit var et_verification_num: SeparatedEditText
    private lateinit var login_3_subtitle: TextView
    /**
     * Phone number from the "PhoneNum" extra. If it is null or empty, initData closes the screen;
     * otherwise it is reused for resends, the captcha success listener and login.
     */
    var strPhoneNum: String? = ""
    /**
     * Main-looper handler used only for the delayed keyboard request; onDestroy clears all of its
     * pending callbacks.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {}
    override fun getContentViewId(): Int {
        return com.brarofen.login.R.layout.act_login_edit_verification
    }

    override fun initViews() {
        super.initViews()
        login_2_bottomtitle = findViewById(com.brarofen.login.R.id.login_2_bottomtitle)
        view_back = findViewById(com.brarofen.login.R.id.view_back)
        et_verification_num = findViewById(com.brarofen.login.R.id.et_verification_num)
        login_3_subtitle = findViewById(com.brarofen.login.R.id.login_3_subtitle)
    }

    override fun initExtra() {
        super.initExtra()
        // This is null when the extra is missing, and initData handles that case.
        strPhoneNum = intent.getStringExtra("PhoneNum")
    }

    override fun initListener() {
        super.initListener()
        view_back.setOnClickListener {
            finish()
        }
        login_2_bottomtitle.setOnClickListener {
            addReport("verification_again", null)
            // Resending is only allowed once the countdown has finished
            if (login_2_bottomtitle.text.equals("重新获取短信验证码")) {
                et_verification_num.clearText()
                AppUtils.verificationCode(this, strPhoneNum, "1")
            }
        }

        et_verification_num.onlyAfterTextChanged {
            // Any text change that leaves four or more characters calls loginByVerfication with
            // the current text, for example when the fourth digit is typed.
            if (it.length >= 4) {
                loginByVerfication(strPhoneNum, it)
            }
        }
        // Only digits can be typed into the code field
        et_verification_num.setKeyListener(object : NumberKeyListener() {
            override fun getInputType(): Int {
                return InputType.TYPE_CLASS_NUMBER
            }

            override fun getAcceptedChars(): CharArray {
                return "0123456789".toCharArray()
            }
        })

    }

    override fun initData() {
        super.initData()
        // Without a number there is nothing to verify or resend, so the screen closes before the
        // countdown starts.
        if (TextUtils.isEmpty(strPhoneNum)) {
            finish()
            return
        }

        strPhoneNum?.let {
            val length = it.length
            // Eleven-digit numbers are shown in 3-4-4 groups, for example "12345678901" becomes
            // "123 4567 8901". Any other length is shown unchanged.
            if (length == 11) {
                val headPhoneNum = it.substring(0, 3)
                val centerPhoneNum = it.substring(3, 7)
                val endPhoneNum = it.substring(7, 11)
                login_3_subtitle.text = "$headPhoneNum $centerPhoneNum $endPhoneNum"
            } else {
                login_3_subtitle.text = it
            }
            // Starting the countdown here keeps resend disabled for the first 60 seconds, because
            // the click listener only acts once onFinish has set the resend label.
            timer.start()
        }

        // The keyboard request is delayed one second and posted on mHandler, so onDestroy can
        // cancel it if the screen closes first.
        mHandler.postDelayed(
            {
                showSoftInputFromWindow(et_verification_num)
            }, 1000
        )
    }

    /**
     * Called by AppUtils when a resend succeeds. Restarting the timer disables resend for another
     * 60 seconds.
     */
    override fun verificationsuccess(sessionid: String?) {
        timer.start()
    }

    override fun verificationfails(code: Int, errorMsg: String?) {
        // Code 9: a captcha has to be solved before the SMS is sent
        if (code == 9) {
            // The captcha helper gets the phone number for its success listener. The trailing
            // lambda shows the code-sent toast and restarts the countdown.
            GeetestUtils.openGT4GeetestUtils(
                GeetestUtils.getGT4GeetestUtils(this),
                true,
                GeetestUtils.getGT4SuccessListener(strPhoneNum),
                GeetestUtils.getGT4FailsListener()
            ) {
                toastShort(this, this.getString(R.string.toast_verification_has_send))
                timer.start()
            }
        } else {
            // Any other failure code only shows the message it was given.
            toastShort(this, errorMsg)
        }
    }

    /**
     * Builds the encrypted login payload for a phone and code and submits it. Every failure path
     * ends in a toast, except exceptions thrown while building or subscribing, which are only
     * printed.
     */
    private fun loginByVerfication(
        strPhone: String?,
        strYan: String
    ) {
        try {
            // PhoneLoginBean.toString() supplies the JSON text that gets encrypted.
            val serViceLogin = PhoneLoginBean(strPhone, strYan)
            val strJSON = serViceLogin.toString()
            // The "||brarofen|" prefix is part of the plaintext, so it is encrypted together with the
            // JSON rather than sent alongside it.
            val json = "||brarofen|$strJSON"
            val jsonSByte: ByteArray?

            // The login payload is RSA encrypted and sent Base64 encoded
            jsonSByte = RSAUtils.encryptData(
                json.toByteArray(),
                RSAUtils.loadPublicKey(
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvOu4FgejFeYZwEc64Tm3UYi0XONSaO0sv4rGCJZ11k8MG8LfbxWvuXAH9f5MlclvHuYVR4wXNby/gZB4c/CxlaHRzOsN3aU4WXcgkTSpnY7jHP2kHIon8d9F/b3j5vOBywNrx4b2hcURutgh7xxEjZga/O1jnju3mT6GxJvhG+zIQlnr/gQpnONM1/3Hxi0eEWloaCwbxxoswvWHbYM5Ud7Ty+v21uru4Gp5H5uvHG/MEI85czJSzvXeqKxUetFrg2nlLdylz2ZGMjaz0yo9j/euI2Cc+y7VMWP1rw4nqs7W8fgQ4DLc8lkAZaN6u7xRS/cOSrKcMVvOspbRh0pidQIDAQAB"
                )
            )

            // A null Base64 result skips the request and falls through to the generic login-error
            // toast in the run block.
            val strBase64 = Base64Utils.encode(jsonSByte)
            strBase64?.let {
                // The request runs on the IO scheduler and its result is observed on the main
                // thread, so onNext and onError can touch views and show toasts directly.
                CommonServiceFactory.getInstance()
                    .createService(
                        LoginApiService::class.java
                    )
                    .smsLogin(
                        strBase64,
                        "json",
                        MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_TGID)
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : CommonObserver<Login>() {
                        override fun onNext(login: Login) {
                            super.onNext(login)
                            // Code 0 means success; any other code goes to the error branch below.
                            if (login.code == 0) {
                                addReport(null, "成功")
                                hintKbTwo()
                                if (null != login.userdata) {
                                    val userId: Int = login.userdata.uid
                                    val avator = login.userdata.avatar
                                    // The uid is stored under the literal key "currentUid" and the
                                    // avatar under DATAKEY_CURENT_AVATOR before any routing
                                    // happens.
                                    MmkvDataUtils.getInstance().writeInt(
                                        "currentUid",
                                        userId
                                    )
                                    MmkvDataUtils.getInstance().writeString(
                                        MmkvDataKey.DATAKEY_CURENT_AVATOR,
                                        login.userdata.avatar
                                    )
                                    val newreg = login.userdata.isNewreg

                                    et_verification_num.clearFocus()
                                    // Any type other than "reg" goes to the home screen after
                                    // PublicUtils.checkIsNewUser reports the new-user flag, the
                                    // room to join and is_u3d. The "reg" type instead opens the
                                    // supplement-info screen.
                                    if (login.userdata.type != "reg") {
                                        PublicUtils.checkIsNewUser(
                                            { bean ->
                                                val booIsNewUser = bean.isBooIsNewUser
                                                val joinInRoomBean: JoinInRoomBean? = bean.joinInRoomBean
                                                val isU3d = bean.is_u3d
                                                ModelYue.routerToHomeActivity(
                                                    BaseQuitHomeBean(
                                                        true,
                                                        booIsNewUser,
                                                        joinInRoomBean,
                                                        isU3d
                                                    )
                                                )
                                                // On this path the screen closes only after the home
                                                // route is issued inside the callback.
                                                finish()
                                            }, newreg, login.userdata.isBack
                                        )
                                        return
                                    } else {
                                        // If the user center service is null, nothing is opened.
                                        // This screen is not finished on this path either way.
                                        val launch = ARouterUtil.navigationCommonUserCenterService()
                                        launch?.startSupplementInfoActivity(
                                            avator,
                                            login.userdata.isNewreg,
                                            login.userdata.isBack
                                        )
                                    }
                                } else {
                                    // With no userdata, the home screen opens with default flags:
                                    // not a new user, no room, and is_u3d set to 0.
                                    ModelYue.routerToHomeActivity(BaseQuitHomeBean(true, false, null, 0))
                                    finish()
                                }
                            } else {
                                // Code -7600 with a non-empty token is handed to
                                // UnLoginQiYuUtil.loginErrorHandle and returns without a toast. A
                                // missing or empty token falls through to the normal error toast.
                                if (-7600 == login.code) {
                                    login.data?.let {
                                        login.data.token?.let {
                                            if (login.data.token!!.isNotEmpty()) {
                                                UnLoginQiYuUtil.loginErrorHandle(
                                                    login.data.token,
                                                    object : OnVerifySuccessBack {
                                                        override fun onVerifySucReLogin() {
                                                        }
                                                    }
                                                )
                                                return
                                            }
                                        }
                                    }
                                }

                                // An empty server message is replaced with the generic login-error
                                // string.
                                if (TextUtils.isEmpty(login.msg)) {
                                    toastShort(
                                        this@EditVerificationCodeActivity,
                                        this@EditVerificationCodeActivity.getString(R.string.toast_login_error)
                                    )

                                } else {
                                    toastShort(
                                        this@EditVerificationCodeActivity,
                                        login.msg
                                    )
                                }
                            }
                        }

                        // Stream errors are reported with a fixed reason and shown with a fixed
                        // toast, not with the exception text.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            addReport(null, "接口请求异常")
                            toastShort(
                                this@EditVerificationCodeActivity,
                                "接口请求失败，请检查网络后重试。"
                            )
                        }
                    })

            } ?: kotlin.run {
                toastShort(this, getString(R.string.toast_login_error))

            }
        } catch (e: Exception) {
            // Exceptions from key loading, encryption or request setup end here with only a stack
            // trace, so the user sees no message.
            e.printStackTrace()

        }

    }

    /**
     * A sixty-second countdown that ticks once per second. It is created with the activity, but it
     * only touches login_2_bottomtitle once started, which happens in initData or in the
     * callbacks.
     */
    var timer: CountDownTimer =
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left come from integer division, for example 42500 ms left shows
                // "42s".
                login_2_bottomtitle.text =
                    "${millisUntilFinished / 1000}s后重新获取验证码"
                login_2_bottomtitle.setTextColor(ResUtil.getColor(R.color.bg_c3c4d6))
            }

            override fun onFinish() {
                // The resend click listener compares against this exact text, so changing one
                // without the other stops resend from working.
                login_2_bottomtitle.text = "重新获取短信验证码"
                login_2_bottomtitle.setTextColor(ResUtil.getColor(R.color.bg_2dc1e2))
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer and clearing mHandler keep ticks and the delayed keyboard request
        // from running after the activity is gone. Any exception here is ignored.
        try {
            hintKbTwo()
            mHandler.removeCallbacksAndMessages(null)
            timer?.cancel()
        } catch (e: java.lang.Exception) {
        }
    }

    private fun hintKbTwo() {
        val imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when the input method is active and a focused view still has
        // a window token.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    /**
     * Called one second after initData. It makes the code field focusable and focused, then sets
     * the window's soft-input mode to always visible.
     */
    fun showSoftInputFromWindow(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onResume() {
        super.onResume()
        // The page name is set on every resume, including returns from other screens.
        ReportEvenUtils.setPageNameAndReport("verification")
    }

    /**
     * Builds an event map from only the non-null, non-empty values, so addReport(null, reason)
     * sends just the "reason" key. Reporting failures are printed and never reach the caller.
     */
    fun addReport(action: String?, reason: String?) {
        try {
            val map = HashMap<String, String>()
            if (action?.isNotEmpty() == true) map.put("action", action)
            if (reason?.isNotEmpty() == true) map.put("reason", reason)
            ReportEvenUtils.reportEven(map)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

}

/*
 * Drives a phone login screen with two modes, chosen by whether the intent carries a GetPhoneInfo:
 * one-key login with a carrier-supplied number, or typed phone entry followed by SMS code
 * verification. QQ and WeChat login are offered alongside, and every login action first passes
 * through checkProtocol, which needs the agreement checkbox ticked or a confirming popup. One-key
 * tokens go to postOneKeyLogin and social logins go to initIntent. Both store uid and avatar in
 * MMKV, then route to the home page, the supplement-info page or a verification page, depending on
 * the server response. A -7600 response with a token runs a verification step and then calls the
 * same method again.
 */
package com.brarofen.login.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.insight.ApmInsightAgent
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.hjq.toast.Toaster
import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.network.NetEnv
import com.brarofen.android.network.SwitchNetEnvUtil
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.KeyboardUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.SpanUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.android.uitl.onelogin.GetPhoneInfo
import com.brarofen.android.uitl.onelogin.OneKeyLogin
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonObserver
import com.brarofen.login.R
import com.brarofen.login.bean.MultiTerminalLandingBean
import com.brarofen.login.bean.ShanYanLoginBean
import com.brarofen.login.bean.ShanYanNewLoginBean
import com.brarofen.login.service.LoginApiService
import com.brarofen.login.utils.AppUtils
import com.brarofen.publish.bean.BaseQuitHomeBean
import com.brarofen.publish.bean.txclogin.Login
import com.brarofen.publish.pop.BaseProtocolSurePop
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.Base64Utils
import com.brarofen.publish.utils.NoDoubleOneHalfClickListener
import com.brarofen.publish.utils.OnVerifySuccessBack
import com.brarofen.publish.utils.OneKeyUtils
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.RSAUtils
import com.brarofen.publish.utils.UnLoginQiYuUtil
import com.brarofen.publish.utils.UrlConfig
import com.brarofen.publish.utils.Urls
import com.brarofen.publish.utils.extensionfile.getContentRemoveWhiteSpaces
import com.brarofen.publish.utils.extensionfile.hideLoading
import com.brarofen.publish.utils.extensionfile.isPhoneNumberValidWhiteSpaces
import com.brarofen.publish.utils.extensionfile.showLoading
import com.brarofen.publish.utils.geetest.GeetestUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import com.brarofen.umen.login.ILoginCallback
import com.brarofen.umen.login.LoginManager
import com.brarofen.umen.login.ThirdLoginInfo
import com.umeng.socialize.UMShareAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

/**
 * 类描述：手机号登录页面.
 */
class PhoneLoginActivity : BaseAppActivity() {

    /**
     * Non-null means one-key mode (see isOneLogin). It is filled from the intent in initViews and
     * set to null by the ivDeleteNum button. Its telecom value is passed to the protocol popup.
     */
    private var getPhoneInfo: GetPhoneInfo? = null
    private lateinit var tv_login_qq: ImageView
    private lateinit var cb_checkbox: CheckBox
    private lateinit var iv_login_by_mima: ImageView
    private lateinit var tv_one_login_btn_text: TextView
    private lateinit var tv_company_desc: TextView
    private lateinit var tv_one_login_number: TextView
    private lateinit var ll_phone_other_login: LinearLayout
    private lateinit var ll_phone_login: LinearLayout
    private lateinit var ivDeleteNum: ImageView
    private lateinit var et_phone_num: EditText
    private lateinit var iv_one_login_btn_phone: ImageView
    private lateinit var tvNotGetCode: TextView
    private lateinit var tv_login_weixin: ImageView
    private lateinit var tv_protocol: TextView
    /**
     * Starts as a raw-resource URI for the bundled video, and initViews then overwrites it with
     * AppUtils.getSplashVideoPath().
     */
    private var videoPath = "android.resource://" + AppContext.mAppContext.packageName + "/" + R.raw.login_video

    private lateinit var tvOtherLoginTitle: TextView

    override fun setBarType(): Int {
        return TYPE_BAR_BLACK
    }

    override fun getContentViewId(): Int {
        return R.layout.act_login_phone
    }

    /**
     * The getPhoneInfo extra is read before decideLoginLayout because the layout and protocol text
     * depend on it.
     */
    override fun initViews() {
        super.initViews()
        // getParcelableExtra gives null when the extra is absent, so a plain launch opens in
        // manual phone-entry mode.
        getPhoneInfo = intent?.getParcelableExtra("getPhoneInfo")
        // Tapping a blank part of the root view hides the soft keyboard.
        KeyboardUtils.clickBlankArea2HideSoftInput(findViewById(R.id.root))

        tv_login_qq = findViewById(R.id.tv_login_qq)
        cb_checkbox = findViewById(R.id.cb_checkbox)
        tv_login_weixin = findViewById(R.id.tv_login_weixin)
        iv_login_by_mima = findViewById(R.id.iv_login_by_mima)
        tv_one_login_btn_text = findViewById(R.id.tv_one_login_btn_text)
        iv_one_login_btn_phone = findViewById(R.id.iv_one_login_btn_phone)
        tv_company_desc = findViewById(R.id.tv_company_desc)
        tv_one_login_number = findViewById(R.id.tv_one_login_number)
        ll_phone_other_login = findViewById(R.id.ll_phone_other_login)
        tv_protocol = findViewById(R.id.tv_protocol)
        ll_phone_login = findViewById(R.id.ll_phone_login)

        ivDeleteNum = findViewById(R.id.ivDeleteNum)
        et_phone_num = findViewById(R.id.et_phone_num)
        tvNotGetCode = findViewById(R.id.tvNotGetCode)
        tvOtherLoginTitle = findViewById(R.id.tvOtherLoginTitle)

        // Must come after every findViewById above, because decideLoginLayout touches lateinit
        // views, and reading one before assignment throws UninitializedPropertyAccessException.
        decideLoginLayout()
        // For this channel code, the social buttons become INVISIBLE rather than GONE, so they
        // keep their space in the layout.
        if ("51011" == AppUtil.getUMChannelCode()) {
            tv_login_weixin.visibility = View.INVISIBLE
            tv_login_qq.visibility = View.INVISIBLE
        }
        videoPath = AppUtils.getSplashVideoPath()!!
    }

    /**
     * Builds the clickable agreement text and switches the views between one-key and manual mode.
     * It runs from initViews and again when the number is deleted, so the text is rebuilt from
     * scratch each time. Each link opens a web page through the chat room service and reports an
     * action. If the service lookup returns null, no page opens, but the report is still sent.
     */
    private fun decideLoginLayout() {
        // A transparent highlight stops a tapped link span from leaving a coloured background
        // behind.
        tv_protocol.highlightColor = Color.TRANSPARENT
        val protocolStyle = SpanUtils.with(tv_protocol).append("我已阅读并同意")
                .append(" 用户协议 ").setClickSpan(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2), false) {
                    val chatRoomService = ARouterUtil.navigationChatRoomService()
                    chatRoomService?.startWebActivity(UrlConfig.UserAgreementUrl, false)
                    addReport("user")
                }
                .append("、")
                .append(" 隐私协议 ").setClickSpan(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2), false) {
                    val chatRoomService = ARouterUtil.navigationChatRoomService()
                    chatRoomService?.startWebActivity(UrlConfig.PrivacyAgreementUrl, false)
                    addReport("privacy")
                }
                .append("和").append(" 未成年人隐私政策 ")
                .setClickSpan(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2), false) {
                    val chatRoomService = ARouterUtil.navigationChatRoomService()
                    chatRoomService?.startWebActivity(UrlConfig.ChildPrivacyAgreementUrl, false)
                    addReport("juveniles")
                }

        // Only in one-key mode is the carrier's own protocol added as a fourth link, using the
        // name and URL from GetPhoneInfo.
        if (isOneLogin()) {
            // The !! holds here because isOneLogin has just checked that getPhoneInfo is non-null.
            getPhoneInfo!!.apply {
                protocolStyle.append("以及").append(" $protocolName").setClickSpan(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2), false) {
                    val chatRoomService = ARouterUtil.navigationChatRoomService()
                    chatRoomService?.startWebActivity(protocolUrl, false)
                    addReport("isp")
                }
                // The carrier number is shown in a read-only text view, while the editable field
                // is hidden.
                tv_one_login_number.text = "$number"
                iv_one_login_btn_phone.visibility = View.GONE
                tv_one_login_btn_text.text = "一键登录"

                // The delete icon appears only in one-key mode, where tapping it drops the carrier
                // number.
                ivDeleteNum.visibility = View.VISIBLE
                et_phone_num.visibility = View.GONE
                tv_one_login_number.visibility = View.VISIBLE
            }
        } else {
            ivDeleteNum.visibility = View.GONE
            et_phone_num.visibility = View.VISIBLE
            tv_one_login_number.visibility = View.GONE
            iv_one_login_btn_phone.visibility = View.GONE

            tv_one_login_btn_text.text = "验证码登录"
        }
        // create() comes last, so every span appended above, including the one-key protocol link,
        // is part of the final text.
        protocolStyle.create()

    }

    /**
     * The action report is sent before the protocol check in each handler, so a tap is counted
     * even if the user never confirms the agreement.
     */
    override fun initListener() {
        super.initListener()

        tv_login_qq.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                addReport("qq")
                // telecom is null when no GetPhoneInfo is present. An explicit null argument
                // overrides checkProtocol's "" default, which applies only when the argument is
                // omitted.
                checkProtocol(getPhoneInfo?.telecom) {
                    loginQQ()
                }
            }
        })
        tv_login_weixin.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                addReport("wechat")
                checkProtocol(getPhoneInfo?.telecom) {
                    loginWeChat()
                }
            }
        })

        ivDeleteNum.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Switches to manual entry. decideLoginLayout then rebuilds the agreement text
                // without the carrier link and shows the editable field.
                getPhoneInfo = null
                decideLoginLayout()
            }
        })


        tvNotGetCode.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val chatService = ARouterUtil.navigationCommonUserCenterService()
                chatService?.startFindAccountHelpActivity(this@PhoneLoginActivity)
            }
        })
        // The other login options stay hidden behind this title until it is tapped, and the title
        // then hides itself.
        tvOtherLoginTitle.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                tvOtherLoginTitle.visibility = View.GONE
                ll_phone_other_login.visibility = View.VISIBLE
            }
        })

        // 输入时按 3-4-4 格式插入空格
        et_phone_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The text is rebuilt on every change, with digits grouped 3-4-4. Typing "13812345678"
            // gives "138 1234 5678".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field is left alone, so deleting the last character does not start a
                // rebuild.
                if (s == null || s.isEmpty()) return
                val builder = StringBuilder()
                // Spaces are kept only at original indices 3 and 8. Any other space, typed or
                // pasted, is dropped.
                s.forEachIndexed { index, c ->
                    if (index != 3 && index != 8 && c == ' ') return@forEachIndexed
                    builder.append(c)
                    // Once the builder reaches length 4 or 9 with a digit at the end, a space goes
                    // before that digit. After "138", appending '1' gives "1381", which becomes
                    // "138 1".
                    if ((builder.length == 4 || builder.length == 9) && builder.last() != ' ') {
                        builder.insert(builder.length - 1, ' ')
                    }
                }
                // setText fires this watcher again. On that pass the rebuilt string equals the
                // input, so the check stops the recursion.
                if (builder.toString() != s.toString()) {
                    // For a single-character edit the cursor starts one past the edit. If the
                    // character at the edit point is now an inserted space, typing (before == 0)
                    // skips over it and deleting steps back before it. Otherwise, deleting one
                    // character moves the cursor back by one. A multi-character insert places the
                    // cursor after the inserted text, shifted by the spaces added or dropped.
                    var newSelection = start + 1
                    // Pasting "13812345678" into an empty field gives start 0 and count 11, with a
                    // builder of length 13 and s of length 11. The result is 0+11+13-11 = 13, the
                    // end of the text.
                    if (count > 1) {
                        newSelection = start + count + builder.length - s.length
                    } else if (start < builder.length && builder[start] == ' ') {
                        if (before == 0) {
                            newSelection++
                        } else {
                            newSelection--
                        }
                    } else {
                        // Deleting '3' from "138 1234 5678" gives s "18 1234 5678" and start 1.
                        // The rebuild is "181 2345 678", and builder[1] is '8', so the cursor goes
                        // to 2-1 = 1.
                        if (before == 1) {
                            newSelection--
                        }
                    }
                    et_phone_num.setText(builder.toString())
                    et_phone_num.setSelection(newSelection.coerceIn(0, builder.length))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        iv_login_by_mima.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ModelLogin.routerLogin()
            }
        })
        // The main button follows the current mode: a carrier token login when getPhoneInfo is
        // set, otherwise an SMS code request.
        ll_phone_login.setOnClickListener(object : NoDoubleOneHalfClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (isOneLogin()) {
                    checkProtocol(getPhoneInfo?.telecom) {
                        // Only a successful auth continues, passing its token to postOneKeyLogin.
                        // A failure only shows a toast.
                        OneKeyLogin.loginAuth(object : OneKeyLogin.LoginAuthListener {
                            override fun onSuccess(token: String) {
                                postOneKeyLogin(token)
                            }

                            override fun onFailure(code: Int, result: String?) {
                                toastShort("登录失败~")
                            }

                        })
                    }
                    // This report is sent on every tap in one-key mode, whether or not the
                    // agreement gets confirmed.
                    addReport("login")

                } else {
                    checkProtocol(getPhoneInfo?.telecom) {
                        clickVerfication()
                    }
                }
            }
        })
    }

    private fun isOneLogin(): Boolean {
        return getPhoneInfo != null
    }

    /**
     * The stored cookie string is cleared before any login request. The ifToLoginPager extra opens
     * the other login page straight away, on top of this screen.
     */
    override fun initData() {
        super.initData()
        PublicUtils.clearCookieStr()
        if (intent.getBooleanExtra("ifToLoginPager", false)) {
            ModelLogin.routerLogin()
        }
    }

    /**
     * Checks the number for emptiness and then for format, using custom centred toasts, before
     * asking AppUtils for a code. The number is sent without spaces, so "138 1234 5678" is sent as
     * "13812345678".
     */
    private fun clickVerfication() {
        if (et_phone_num.text.isNullOrEmpty()) {
            Toaster.setView(R.layout.toast_custom_view)
            Toaster.setGravity(Gravity.CENTER)
            Toaster.show("请输入手机号")
            return
        }
        if (!et_phone_num.isPhoneNumberValidWhiteSpaces()) {
            Toaster.setView(R.layout.toast_custom_view)
            Toaster.setGravity(Gravity.CENTER)
            Toaster.show("请输入正确的手机号")
            return
        }

        // Error code 9 starts the captcha flow, whose completion block opens code entry for the
        // same number. Every other failure closes the dialog and shows the server message.
        val verificationBack = object : AppUtils.VerificationCodeBack {
            override fun verificationfails(errorcode: Int, msg: String) {
                if (errorcode == 9) {
                    val phone = et_phone_num.getContentRemoveWhiteSpaces()
                    val gt4GeetestUtils = GeetestUtils.getGT4GeetestUtils(this@PhoneLoginActivity)
                    val onGT4FailsListener = GeetestUtils.getGT4FailsListener()
                    val onGT4SuccessListener = GeetestUtils.getGT4SuccessListener(phone)

                    GeetestUtils.openGT4GeetestUtils(gt4GeetestUtils, true, onGT4SuccessListener, onGT4FailsListener) {
                        ModelLogin.routerLoginEditVerificationCode(phone)
                    }
                    return
                }
                CommonDialog.cancelDialog()
                toastShort(msg)
            }

            override fun verificationsuccess(mysign: String?) {
                CommonDialog.cancelDialog()
                // The number is validated again because the field can be edited while the code
                // request is pending.
                if (!et_phone_num.isPhoneNumberValidWhiteSpaces()) {
                    toastShort(getString(com.brarofen.publish.R.string.toast_phone_error))
                    return
                }
                ModelLogin.routerLoginEditVerificationCode(et_phone_num.getContentRemoveWhiteSpaces())
            }
        }

        AppUtils.verificationCode(verificationBack, et_phone_num.getContentRemoveWhiteSpaces(), "1")
    }


    /**
     * Results that arrive after the activity is destroyed or finishing are ignored. An empty
     * unionId makes onSuccess do nothing at all: no dialog, no request and no toast.
     */
    private fun loginQQ() {
        LoginManager.loginQQ(this, object : ILoginCallback {
            override fun onSuccess(thirdLoginInfo: ThirdLoginInfo?) {
                if (isDestroyed || isFinishing) return
                thirdLoginInfo?.apply {
                    if (!unionId.isNullOrEmpty()) {
                        // The loading dialog opened here is closed by initIntent's observer in
                        // both onNext and onError.
                        CommonDialog.show(this@PhoneLoginActivity, "", false, null)
                        val quickBean = MultiTerminalLandingBean()
                        quickBean.type = 0
                        quickBean.name = this.userName
                        quickBean.profile_image_url = this.iconUrl
                        quickBean.accessToken = this.token
                        // initIntent checks appname "qq" for the unionid rule and sends appname to
                        // the server.
                        quickBean.appname = "qq"
                        quickBean.openid = this.openId
                        quickBean.unionid = this.unionId
                        initIntent(quickBean)
                    }
                }
            }

            override fun onFailure(errorCode: Int) {
                // Codes 901 and 904 each pick their own toast string, and any other code gets the
                // generic error string.
                val tips = when (errorCode) {
                    901 -> getString(com.brarofen.publish.R.string.toast_qq_uninstall)
                    904 -> getString(com.brarofen.publish.R.string.toast_login_cancel)
                    else -> getString(com.brarofen.publish.R.string.toast_login_error)
                }
                toastShort(tips)
            }
        })
    }


    /**
     * Unlike the QQ path, the bean is built and sent even when unionId is empty.
     */
    private fun loginWeChat() {
        LoginManager.loginWeChat(this, object : ILoginCallback {
            override fun onSuccess(thirdLoginInfo: ThirdLoginInfo?) {
                if (isDestroyed || isFinishing) return
                thirdLoginInfo?.apply {
                    CommonDialog.show(this@PhoneLoginActivity, "", false, null)
                    val quickBean = MultiTerminalLandingBean()
                    quickBean.type = 1
                    quickBean.name = this.userName
                    quickBean.profile_image_url = this.iconUrl
                    quickBean.accessToken = this.token
                    quickBean.appname = "weixin"
                    quickBean.openid = this.openId
                    quickBean.unionid = this.unionId
                    initIntent(quickBean)
                }
            }

            override fun onFailure(errorCode: Int) {
                val tips = when (errorCode) {
                    901 -> getString(com.brarofen.publish.R.string.toast_wx_uninstall)
                    904 -> getString(com.brarofen.publish.R.string.toast_login_cancel)
                    else -> getString(com.brarofen.publish.R.string.toast_login_error)
                }
                toastShort(tips)
            }
        })
    }

    /**
     * The payload "||brarofen|" plus the JSON bean is RSA-encrypted with Urls.PUCLIC_KEY and
     * Base64-encoded. If encryption throws, encodeToStringFrom stays null and no request is sent.
     */
    internal fun postOneKeyLogin(token: String) {
        // The outer try catches anything thrown while building or subscribing the request, then
        // hides the loading view and shows a failure toast.
        try {
            val netEnv = "||brarofen|" + GsonUtil.toJson(ShanYanLoginBean("", "YOUR_SHANYAN_APP_ID"))
            var encodeToStringFrom: String? = null
            try {
                val encryptData = RSAUtils.encryptData(netEnv.toByteArray(), RSAUtils.loadPublicKey(Urls.PUCLIC_KEY))
                encodeToStringFrom = Base64Utils.encode(encryptData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An encryption failure only shows a toast. Loading has not been shown yet, so there
            // is nothing to hide.
            if (encodeToStringFrom == null)
                toastShort("登录失败~")
            else {

                // The loading view is shown once a request is certain, and both onNext and onError
                // hide it.
                showLoading()
                LoginApiService.getService()
                        .onkeyLogin(
                                token,
                                encodeToStringFrom!!, PlatformUtil.getPlatform()
                        ).compose(RxUtil.io_main()).subscribe(object : CommonObserver<ShanYanNewLoginBean>() {
                            // A response that arrives after the activity is destroyed or finishing
                            // only shows a failure toast. Nothing is stored and nothing is routed.
                            override fun onNext(login: ShanYanNewLoginBean) {
                                super.onNext(login)
                                if (isDestroyed || isFinishing) {
                                    toastShort("登录失败~")
                                } else {

                                    // uid and avatar are written before checkIsNewUser runs. A new
                                    // user with a room bean goes home with join info, type "reg"
                                    // opens the supplement-info page, and anyone else goes home.
                                    // With null userdata, the user goes home directly.
                                    if (login.code == 0) {

                                        login.userdata?.apply {
                                            val uid = this.uid
                                            val avatar = this.avatar
                                            val type = this.type

                                            MmkvDataUtils.getInstance().writeInt("currentUid", uid)
                                            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_CURENT_AVATOR, avatar)


                                            // The success toast shows inside the callback, after
                                            // routing. isNewreg and isBack come from userdata.
                                            PublicUtils.checkIsNewUser({ bean ->
                                                val booIsNewUser = bean.isBooIsNewUser
                                                val joinInRoomBean = bean.joinInRoomBean
                                                val is_u3d = bean.is_u3d
                                                if (booIsNewUser && null != joinInRoomBean) {
                                                    ModelYue.routerToHomeActivity(BaseQuitHomeBean(true, booIsNewUser, joinInRoomBean, is_u3d))
                                                } else {
                                                    if (type == "reg") {
                                                        val chatService = ARouterUtil.navigationCommonUserCenterService()
                                                        chatService?.startSupplementInfoActivity(avatar)
                                                    } else {
                                                        ModelYue.routerToHomeActivity(BaseQuitHomeBean(false, false, null, 0))
                                                    }
                                                }
                                                toastShort("登录成功")
                                            }, isNewreg, isBack)
                                        } ?: run {
                                            ModelYue.routerToHomeActivity(BaseQuitHomeBean(false, false, null, 0))
                                            toastShort("登录成功")
                                        }
                                    } else if (login.code == -7600 && login.data != null && !login.data!!.token.isNullOrEmpty()) {
                                        UnLoginQiYuUtil.loginErrorHandle(login.data!!.token!!, object : OnVerifySuccessBack {
                                            override fun onVerifySucReLogin() {
                                                postOneKeyLogin(token)
                                            }


                                        })

                                    } else {
                                        toastShort("登录失败~")
                                    }
                                }
                                hideLoading()
                            }
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                toastShort("登录失败~")
                                hideLoading()
                            }

                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideLoading()
            toastShort("登录失败~")
        }
    }


    /**
     * When the box is already ticked, onAgree runs at once. Otherwise it runs only from the
     * popup's confirm callback, which also ticks the box so that later taps skip the popup. The
     * popup is attached to AppManager's current activity.
     */
    private fun checkProtocol(operatorType: String? = "", onAgree: (() -> Unit)? = null) {
        if (cb_checkbox.isChecked) {
            onAgree?.invoke()
        } else {
            BaseProtocolSurePop(AppManager.getAppManager().currentActivity, operatorType) {
                cb_checkbox.isChecked = true
                onAgree?.invoke()
            }.showPopupWindow()
        }
    }

    /**
     * QQ logins without a unionid are rejected here. Missing openid, token, name, avatar and
     * unionid are sent as "". The request runs on the io scheduler and is observed on the main
     * thread.
     */
    internal fun initIntent(landingBean: MultiTerminalLandingBean) {
        if ("qq" == landingBean.appname && TextUtils.isEmpty(landingBean.unionid)) {
            toastShort(getString(com.brarofen.publish.R.string.toast_login_error))
            return
        }
        // isTest is 1 only when the network environment is TEST, and 0 for every other
        // environment.
        val isTest = if (SwitchNetEnvUtil.getCurNetEnv() == NetEnv.TEST) 1 else 0
        LoginApiService.getService()
                .umengLogin(
                        if (TextUtils.isEmpty(landingBean.openid)) "" else landingBean.openid,
                        if (TextUtils.isEmpty(landingBean.accessToken)) "" else landingBean.accessToken,
                        if (TextUtils.isEmpty(landingBean.name)) "" else landingBean.name,
                        if (TextUtils.isEmpty(landingBean.profile_image_url)) "" else landingBean.profile_image_url,
                        landingBean.appname, if (!TextUtils.isEmpty(landingBean.unionid)) landingBean.unionid else "",
                        isTest, "json", MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_TGID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<Login>() {
                    override fun onNext(login: Login) {
                        super.onNext(login)
                        CommonDialog.cancelDialog()

                        // With code 0, uid is stored only if it is above 0 and avatar only if it
                        // is non-empty. Type "reg" opens the supplement-info page and finishes.
                        // Any other type goes home through checkIsNewUser and then finishes. When
                        // userdata is null, only the dialog is closed.
                        if (login.code == 0) {
                            if (null != login.userdata) {
                                val uid = login.userdata.uid
                                val avatar = login.userdata.avatar
                                val type = login.userdata.type
                                if (uid > 0) {
                                    MmkvDataUtils.getInstance().writeInt("currentUid", uid)
                                }
                                if (avatar.isNotEmpty()) {
                                    MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_CURENT_AVATOR, avatar)

                                }
                                if (type == "reg") {
                                    val chatService = ARouterUtil.navigationCommonUserCenterService()
                                    chatService?.startSupplementInfoActivity(avatar, login.userdata.isNewreg, login.userdata.isBack)
                                    finish()
                                } else {
                                    PublicUtils.checkIsNewUser({ bean ->
                                        val booIsNewUser = bean.isBooIsNewUser
                                        val joinInRoomBean = bean.joinInRoomBean
                                        val is_u3d = bean.is_u3d
                                        CommonDialog.cancelDialog()
                                        ModelYue.routerToHomeActivity(BaseQuitHomeBean(true, booIsNewUser, joinInRoomBean, is_u3d))
                                        finish()
                                    }, login.userdata?.isNewreg ?: false, login.userdata?.isBack ?: false)
                                }
                            }
                        } else if (login.code == -7600 && login.data != null && !login.data.token.isNullOrEmpty()) {
                            UnLoginQiYuUtil.loginErrorHandle(login.data.token, object : OnVerifySuccessBack {
                                override fun onVerifySucReLogin() {
                                    initIntent(landingBean)
                                }
                            })
                        } else {
                            // toastmsg is used only by the fallback branch, and falls back to a
                            // fixed text when the server message is empty.
                            val toastmsg = if (!TextUtils.isEmpty(login.msg)) login.msg else "登陆失败"
                            when (login.code) {
                                -1010 -> {
                                    var isReg = false
                                    var avatar = ""
                                    if (login.userdata != null && "reg" == login.userdata.type) {
                                        isReg = true
                                        avatar = login.userdata.avatar ?: ""
                                    }
                                    ModelLogin.router2LoginVerificationPage(2, "", "", login.userdata?.isNewreg
                                            ?: false, login.userdata?.isBack ?: false, isReg, avatar)
                                }
                                -1009 -> {
                                    var isReg = false
                                    var avatar = ""

                                    if (login.userdata != null && "reg" == login.userdata.type) {
                                        isReg = true
                                        avatar = login.userdata.avatar ?: ""
                                    }
                                    val middleActivity = this@PhoneLoginActivity
                                    OneKeyUtils.flushPhoneInfo(1000) { info: GetPhoneInfo?, result ->
                                        if (null == info) {
                                            ModelLogin.router2LoginVerificationPage(1, "", "", login.userdata?.isNewreg
                                                    ?: false, login.userdata?.isBack ?: false, isReg, avatar)

                                            if (!TextUtils.isEmpty(result) && result != null && result.contains("&"))
                                                middleActivity.addErrorReport(result)
                                        } else {
                                            Intent(middleActivity, OneLoginBindActivity::class.java).apply {
                                                putExtra("getPhoneInfo", info)
                                                putExtra("directJoinGame", login.userdata?.isNewreg ?: false)
                                                putExtra("isBackUser", login.userdata?.isBack ?: false)
                                                putExtra("isReg", isReg)
                                                putExtra("avatar", avatar)
                                                startActivity(this)
                                            }
                                        }
                                    }
                                }
                                -1008 -> {
                                    var isReg = false
                                    var avatar = ""
                                    var encrypted_tel = ""
                                    if (login.userdata != null && "reg" == login.userdata.type) {
                                        isReg = true
                                        avatar = login.userdata?.avatar ?: ""
                                    }
                                    val verification_type = if (login.data != null && !TextUtils.isEmpty(login.data.tel)) login.data.tel else ""
                                    if (login.data?.encrypted_tel != null) {
                                        encrypted_tel = login.data.encrypted_tel
                                    }
                                    ModelLogin.router2LoginVerificationPage(0, verification_type, encrypted_tel, login.userdata?.isNewreg
                                            ?: false, login.userdata?.isBack ?: false, isReg, avatar)
                                }
                                else -> {
                                    toastShort(toastmsg)
                                }
                            }

                        }
                    }

                    // A network or parsing error closes the dialog and shows the generic login
                    // error.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        CommonDialog.cancelDialog()
                        toastShort(getString(com.brarofen.publish.R.string.toast_login_error))
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each activity result is passed to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this@PhoneLoginActivity).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * For any request code and any grant outcome, this asks the chat room service to download all
     * video files.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val chatRoomService = ARouterUtil.navigationChatRoomService()
        chatRoomService?.downloadAllVideoFiles(this)
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Each resume tags the APM agent as not logged in and reports the "login" page name once
     * ReportUtils.prepareMac calls back.
     */
    override fun onResume() {
        super.onResume()
        ApmInsightAgent.addPerfTag("Launch_isLogin", "false")
        ReportUtils.prepareMac {
            ReportEvenUtils.setPageNameAndReport("login")
        }
    }

    /**
     * Sends a one-key map {action: value}. Exceptions are caught so that reporting never breaks a
     * click handler.
     */
    fun addReport(action: String) {
        try {
            val map = HashMap<String, String>()
            map["action"] = action
            ReportEvenUtils.reportEven(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects "code&json". For input A&{"innerCode":5}, it reports code "A", innerCode "5" and
     * phone_card "yes". An innerCode of 200010 gives phone_card "no".
     */
    private fun addErrorReport(msg: String) {
        try {
            val s = msg.split("&")
            val msgCode = s[0]
            // Only the first two parts are read. A message without "&" throws here, and the outer
            // catch swallows it.
            var innerCodeMsg = s[1]
            var innermsg = -1
            try {
                val innerCodeObs = JSONObject(innerCodeMsg)
                // Invalid JSON leaves innermsg at -1. A missing key makes optInt return 0.
                innermsg = innerCodeObs.optInt("innerCode")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The operator type is read from OneKeyLoginManager at report time and sent with the
            // error fields.
            val operator = OneKeyLoginManager.getInstance().getOperatorType(AppContext.mAppContext)
            val map = HashMap<String, String>()
            map["code"] = msgCode
            map["innerCode"] = "" + innermsg
            map["phone_card"] = if (innermsg == 200010) "no" else "yes"
            map["operator"] = operator
            ReportEvenUtils.reportEven(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

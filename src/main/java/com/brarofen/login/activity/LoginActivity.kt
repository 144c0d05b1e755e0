/*
 * Handles account-and-password login. The login button is clickable only while both trimmed fields
 * are non-empty, and a click passes the credentials into a Geetest verification flow that ends by
 * routing to the home screen. Register and forgot-password require the agreement checkbox first,
 * and they offer a confirmation popup that ticks the box and carries on. Agreement links open web
 * pages and log an analytics action. Cookies are cleared when data is initialized, and the page
 * name is reported on every resume.
 */
package com.brarofen.login.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarofen.android.base.AppManager
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.KeyboardUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.login.R
import com.brarofen.publish.bean.BaseQuitHomeBean
import com.brarofen.publish.bean.txclogin.AccountLoginBean
import com.brarofen.publish.pop.BaseProtocolSurePop
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.UrlConfig
import com.brarofen.publish.utils.extensionfile.onlyAfterTextChanged
import com.brarofen.publish.utils.geetest.GeetestUtils

class LoginActivity : BaseAppActivity() {

    override fun getContentViewId(): Int = R.layout.act_login

    // 返回
    private lateinit var rl_back_all: RelativeLayout

    // 登录
    private lateinit var tv_login: TextView

    // 立即注册
    private lateinit var tv_login_regist: TextView

    // 忘记密码
    private lateinit var tv_login_forget_pwd: TextView

    // 协议的勾选框
    lateinit var cb_checkbox: CheckBox

    //  用户协议
    private lateinit var tv_yonghu: TextView

    // 隐私协议
    private lateinit var tv_yinsi: TextView

    // 隐私协议
    private lateinit var tv_yinsi2: TextView


    // 账号名
    private lateinit var et_login_account: EditText

    // 密码
    private lateinit var et_login_pwd: EditText

    override fun initViews() {
        super.initViews()
        // rootView is kept only as a local, used to hook up hiding the keyboard when the user taps
        // outside a text field.
        val rootView = findViewById<View>(R.id.rootView) // 整个界面的根布局的id
        rl_back_all = findViewById(R.id.rl_back_all)
        tv_login = findViewById(R.id.tv_login)
        cb_checkbox = findViewById(R.id.cb_checkbox)
        tv_login_regist = findViewById(R.id.tv_login_regist)
        tv_login_forget_pwd = findViewById(R.id.tv_login_forget_pwd)
        tv_yonghu = findViewById(R.id.tv_yonghu)
        tv_yinsi = findViewById(R.id.tv_yinsi)
        tv_yinsi2 = findViewById(R.id.tv_yinsi2)
        et_login_account = findViewById(R.id.et_login_account)
        et_login_pwd = findViewById(R.id.et_login_pwd)

        // 点击除editText外的其他地方，收起键盘
        KeyboardUtils.clickBlankArea2HideSoftInput(rootView)
    }

    override fun initListener() {
        super.initListener()
        rl_back_all.setOnClickListener { finish() }
        tv_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickLogin()
            }
        })
        // Registration and password reset both need the agreement checked. Otherwise the popup
        // asks for consent and, on confirm, ticks the box, so later clicks skip the popup.
        tv_login_regist.setOnClickListener {
            if (cb_checkbox.isChecked) {
                // 去注册
                ModelLogin.routerLoginRegister("手机注册")
            } else {
                // 先同意协议
                BaseProtocolSurePop(AppManager.getAppManager().currentActivity, "", {
                    cb_checkbox.isChecked = true
                    // 去注册
                    ModelLogin.routerLoginRegister("手机注册")
                }).showPopupWindow()
            }
        }
        tv_login_forget_pwd.setOnClickListener {
            // 跳转到忘记密码
            if (cb_checkbox.isChecked) {
                // The same argument 1 is used in both branches, so the route is identical whether
                // consent was already given or came through the popup.
                ModelYue.routerToAmend(1)
            } else {
                // 先同意协议
                BaseProtocolSurePop(AppManager.getAppManager().currentActivity, "", {
                    cb_checkbox.isChecked = true
                    ModelYue.routerToAmend(1)
                }).showPopupWindow()
            }
        }
        // Each agreement link opens its own URL and reports a distinct action name (user, privacy
        // or juveniles) through addReport.
        tv_yonghu.setOnClickListener {
            ARouterUtil.navigationChatRoomService() ?. startWebActivity(UrlConfig.UserAgreementUrl,false)
            addReport("user")
        }
        tv_yinsi.setOnClickListener {
            ARouterUtil.navigationChatRoomService() ?. startWebActivity(UrlConfig.PrivacyAgreementUrl, false)
            addReport("privacy")
        }
        tv_yinsi2.setOnClickListener {
            ARouterUtil.navigationChatRoomService() ?. startWebActivity(UrlConfig.ChildPrivacyAgreementUrl, false)
            addReport("juveniles")
        }

        // Both fields re-evaluate the button after every edit, so clearing either field disables
        // it again. For example, account "a" with password " " stays disabled because the password
        // trims to empty.
        et_login_account.onlyAfterTextChanged {
            tv_login.isClickable = ifCanClickLogin()
            tv_login.isSelected = ifCanClickLogin()
        }
        et_login_pwd.onlyAfterTextChanged {
            tv_login.isClickable = ifCanClickLogin()
            tv_login.isSelected = ifCanClickLogin()
        }

    }

    override fun initData() {
        super.initData()
        // The button starts unclickable because both fields start empty; the text watchers take
        // over from the first edit.
        tv_login.isClickable = false
        PublicUtils.clearCookieStr()
    }

    /**
     * 登录
     */
    fun clickLogin() {
        // Any exception from building the request or starting verification is printed and
        // swallowed, so a failed click leaves the screen unchanged.
        try {
            when {
                // This check runs again here because clickLogin is public and can be called
                // without going through the button. Whitespace-only input counts as empty and
                // produces a toast.
                et_login_account.text.toString().trim().isEmpty() || et_login_pwd.text.toString().trim().isEmpty() -> {
                    toastShort(getString(com.brarofen.publish.R.string.toast_enter_account_or_password))
                }
                else -> {
                    // The trimmed values are what get sent, so leading or trailing spaces in the
                    // password are dropped.
                    val accountLoginBean = AccountLoginBean(et_login_account.text.toString().trim(), et_login_pwd.text.toString().trim())
                    val gt = GeetestUtils.getGT4GeetestUtils(this)
                    // The last lambda routes to the home screen with a new quit-home bean. The
                    // success and failure listeners both come from GeetestUtils.
                    GeetestUtils.openGT4ForPwd(gt,0,accountLoginBean,GeetestUtils.getGT4SuccessListener(""),GeetestUtils.getGT4FailsListener(),{
                        ModelYue.routerToHomeActivity(BaseQuitHomeBean(true,false,null, 0))
                    })
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 判断是否可以登录
     */
    fun ifCanClickLogin() = et_login_pwd.text.toString().trim().isNotEmpty() &&
                            et_login_account.text.toString().trim().isNotEmpty()
    override fun onResume() {
        super.onResume()
        // Reporting in onResume logs a page view each time the screen returns to the front, not
        // only when it first opens.
        ReportEvenUtils.setPageNameAndReport("user_login")
    }

    /**
     * 添加埋点
     */
    fun addReport(action: String) {
       try {
           // Each event carries a single "action" key; reporting failures are printed and not
           // rethrown.
           val map = HashMap<String, String>()
           map.put("action", action)
           ReportEvenUtils.reportEven(map)
       }catch (e : Exception) {
           e.printStackTrace()
       }
    }
}

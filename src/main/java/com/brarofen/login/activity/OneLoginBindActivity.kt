/*
 * Binds the phone number found by one-key login to the current account. setUpView reads the phone
 * info and flags from the intent, then fills in the agreement text, the carrier line and the
 * number. The bind button first goes through checkProtocol, then asks OneKeyLogin.loginAuth for a
 * token, which oneLoginBind sends with an encrypted payload and the platform. On success, isReg
 * chooses between the supplement-info screen and the home screen. Both the setup code and the bind
 * button dereference getPhoneInfo with !!, so the activity needs the "getPhoneInfo" extra.
 */
package com.brarofen.login.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import com.brarofen.android.base.AppManager
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.SpanUtils
import com.brarofen.android.uitl.onelogin.GetPhoneInfo
import com.brarofen.android.uitl.onelogin.OneKeyLogin
import com.brarofen.android.uitl.toastShort
import com.brarofen.commonnet.CommonObserver
import com.brarofen.login.bean.ShanYanLoginBean
import com.brarofen.login.databinding.ActOneLoginBindBinding
import com.brarofen.login.service.LoginApiService
import com.brarofen.publish.R
import com.brarofen.publish.bean.BaseQuitHomeBean
import com.brarofen.publish.bean.txclogin.Login
import com.brarofen.publish.pop.BaseProtocolSurePop
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.Base64Utils
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.RSAUtils
import com.brarofen.publish.utils.UrlConfig
import com.brarofen.publish.utils.Urls
import com.brarofen.publish.utils.extensionfile.hideLoading
import com.brarofen.publish.utils.extensionfile.showLoading

/*
 * 一键绑定
 */
class OneLoginBindActivity : BaseBindingActivity<ActOneLoginBindBinding>() {
    /**
     * Phone info parcel from the intent; it supplies the protocol name and URL, the operator type
     * and the number shown.
     */
    private var getPhoneInfo: GetPhoneInfo? = null

    //是否直接进入游戏
    private var directJoinGame = false

    //是否是回流用户
    private var isBackUser = false

    //是否是注册
    private var isReg: Boolean = false

    /**
     * Passed on to the supplement-info screen on the register path; it is empty when the extra is
     * absent.
     */
    private var avatar: String = ""

    /**
     * Each flag falls back to false and the avatar to empty when missing, and initActionSheet runs
     * last because it reads the phone info loaded here.
     */
    override fun setUpView() {
        setCurrentBarType(1)
        getPhoneInfo = intent?.getParcelableExtra("getPhoneInfo")
        directJoinGame = intent?.getBooleanExtra("directJoinGame", false) ?: false
        isBackUser = intent?.getBooleanExtra("isBackUser", false) ?: false
        getPhoneInfo = intent?.getParcelableExtra("getPhoneInfo")
        isReg = getIntent().getBooleanExtra("isReg", false)
        avatar = getIntent().getStringExtra("avatar") ?: ""
        initActionSheet()
    }

    //协议
    private fun initActionSheet() {
        // Throws a NullPointerException when no phone info was passed; let only scopes the info as
        // a local.
        this@OneLoginBindActivity.getPhoneInfo!!.let { info ->
            binding.tvProtocol.highlightColor = 0
            // Three fixed agreements plus the operator's own protocol, whose name and URL come
            // from the phone info; each span opens its page through the chat room service, and the
            // tap does nothing if the router returns null.
            SpanUtils.with(binding.tvProtocol)
                .append("我已阅读并同意")
                .append(" 用户协议 ")
                .setClickSpan(ResUtil.getColor(R.color.bg_2dc1e2), false) {
                    ARouterUtil.navigationChatRoomService()
                        ?.startWebActivity(UrlConfig.UserAgreementUrl, false)
                }
                .append("、")
                .append(" 隐私协议 ")
                .setClickSpan(ResUtil.getColor(R.color.bg_2dc1e2), false) {
                    ARouterUtil.navigationChatRoomService()
                        ?.startWebActivity(UrlConfig.PrivacyAgreementUrl, false)
                }
                .append("和")
                .append(" 未成年人隐私政策 ")
                .setClickSpan(ResUtil.getColor(R.color.bg_2dc1e2), false) {
                    ARouterUtil.navigationChatRoomService()
                        ?.startWebActivity(UrlConfig.ChildPrivacyAgreementUrl, false)
                }
                .append("以及").append(" " + info.protocolName).setClickSpan(
                    ResUtil.getColor(R.color.bg_2dc1e2),
                    false
                ) {
                    ARouterUtil.navigationChatRoomService()
                        ?.startWebActivity(info.protocolUrl, false)
                }.create()

            // Uses the short operator name derived from info.telecom.
            binding.tvCompanyDesc.text =
                "由" + OneKeyLogin.getOperatorTypeSimpleName(info.telecom) + "提供技术支持"
            binding.tvOneLoginNumber.text = info.number
        }
    }


    override fun setUpListener() {
        binding.rlBack.setOnClickListener {
            finish()
        }

        // Opens the verification page in mode 1 with the bind title, handing on both flags; this
        // activity is not finished here.
        binding.tvBindOtherPhone.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ModelLogin.routerLoginVerificationPage(
                    1,
                    "",
                    "",
                    directJoinGame,
                    isBackUser,
                    "绑定其他手机号",
                    false
                )
            }
        })

        // Agreement is required before loginAuth is even called, and the operator type is passed
        // so the popup can match the carrier.
        binding.btnOneLogin.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                checkProtocol(this@OneLoginBindActivity.getPhoneInfo!!.telecom) {
                    OneKeyLogin.loginAuth(object : OneKeyLogin.LoginAuthListener {
                        // The token goes straight to oneLoginBind, which shows its own loading
                        // indicator for the request.
                        override fun onSuccess(token: String) {
                            hideLoading()
                            oneLoginBind(token)
                        }

                        // Only a result containing that code closes the screen; any other failure
                        // just hides loading and leaves the user here with no message.
                        override fun onFailure(code: Int, result: String?) {
                            hideLoading()
                            // 授权页面被关闭
                            if (result?.contains("700002") == true) {
                                // Posting to the main looper keeps finish on the main thread
                                // whatever thread delivers the callback.
                                Handler(Looper.getMainLooper()).post { finish() }
                            }
                        }
                    })
                }
            }
        })
    }

    //一键绑定
    private fun oneLoginBind(token: String) {
        // The bind payload is "||brarofen|" plus the JSON of ShanYanLoginBean, RSA-encrypted with the
        // public key and then Base64-encoded. Any exception from loading the key or encrypting
        // yields null, and the bind stops with a toast before any request is sent.
        val err = try {
            val desc =
                RSAUtils.encryptData(
                    ("||brarofen|" +
                            GsonUtil.toJson(ShanYanLoginBean("", "SHANYAN_APP_ID")))
                        .toByteArray(Charsets.UTF_8),
                    RSAUtils.loadPublicKey(Urls.PUCLIC_KEY)
                )
            Base64Utils.encode(desc)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Null here means key loading or encryption threw.
        if (err == null) {
            toastShort("绑定失败")
            return
        }
        // Hidden again in both onNext and onError, so every outcome of the request clears it.
        showLoading()
        // Sends the login token, the Base64 payload and the platform string together.
        LoginApiService.getService().oneLoginBind(
            token,
            err,
            PlatformUtil.getPlatform()
        ).compose(RxUtil.io_main()).subscribe(
            object : CommonObserver<Login>() {
                override fun onNext(response: Login) {
                    super.onNext(response)
                    hideLoading()
                    // Zero means success; any other code shows the server message, or the generic
                    // text when that is null or empty.
                    if (response.code == 0) {
                        //是注册则补充资料，否则进入首页
                        if (isReg) {
                            // Registration path: the avatar and both flags go to the
                            // supplement-info screen.
                            ARouterUtil.navigationCommonUserCenterService()?.startSupplementInfoActivity(
                                avatar, directJoinGame, isBackUser
                            )
                            finish()
                        } else {
                            // The callback's result fills BaseQuitHomeBean with the new-user flag,
                            // room data and is_u3d, with true as the first argument.
                            PublicUtils.checkIsNewUser(
                                {
                                    ModelYue.routerToHomeActivity(
                                        BaseQuitHomeBean(
                                            true,
                                            it.isBooIsNewUser,
                                            it.joinInRoomBean,
                                            it.is_u3d
                                        )
                                    )
                                    finish()
                                }, directJoinGame, isBackUser
                            )
                        }
                        // Runs on every successful response, after either branch has been started.
                        finish()
                    } else {
                        toastShort(if (response.msg.isNullOrEmpty()) "绑定失败" else response.msg)
                    }
                }

                // Network or parsing errors reach here; loading is hidden and only the generic
                // failure text is shown.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    toastShort("绑定失败")
                }
            })
    }

    //检查协议
    private fun checkProtocol(operatorType: String? = "", onAgree: (() -> Unit)? = null) {
        // When the box is already ticked, the action runs at once with no popup.
        if (binding.cbCheckbox.isChecked) {
            onAgree?.invoke()
            return
        }
        //协议不同意
        val protocolPop =
            BaseProtocolSurePop(AppManager.getAppManager().currentActivity, operatorType) {
                // Ticking the box means later taps skip the popup.
                binding.cbCheckbox.isChecked = true
                onAgree?.invoke()
            }
        protocolPop.showPopupWindow()
    }

    /**
     * No state is observed on this screen.
     */
    override fun observeState() {

    }
}

/*
 * Checks the bound phone with an SMS code. On start it loads the user's bound number, leaves when
 * there is none, shows it masked and asks for a code. A sent code starts a 60-second countdown,
 * after which the countdown text becomes a resend link. Typed codes are encrypted together with
 * the change type and number and sent for checking; success closes the screen and failure clears
 * the field.
 */
package com.brarofen.usercenter.setting.bindaccount

import android.os.CountDownTimer
import com.brarofen.android.entity.base.BaseBean2
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.commonnet.CommonObserver
import com.brarofen.login.service.LoginApiService
import com.brarofen.login.utils.AppUtils
import com.brarofen.publish.bean.txclogin.Login
import com.brarofen.publish.utils.Base64Utils
import com.brarofen.publish.utils.RSAUtils
import com.brarofen.publish.utils.Urls
import com.brarofen.publish.utils.extensionfile.onlyAfterTextChanged
import com.brarofen.rn.entity.PhoneNumber
import com.brarofen.rn.net.RnServiceKt
import com.brarofen.usercenter.databinding.UcActivityInputPhoneMsgCodeBinding
import com.google.gson.Gson

/**
 * Checks the bound phone by an SMS code before an account change (extra EXT_CHECK_PHONE_TYPE: which
 * change; 6 closes the captain qualification): the code goes to the bound number, and once four
 * digits are typed the server checks them and makes the change.
 */
class PhoneMsgCheckActivity : BaseBindingActivity<UcActivityInputPhoneMsgCodeBinding>(), AppUtils.VerificationCodeBack {
    private var type = 0
    private var phone = ""
    /**
     * Counts down 60 s in 1 s steps; with 42 300 ms left, for example, the text shows 42s. When it
     * ends the text becomes RESEND, which the click handler checks.
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.tvPhoneMsgCodeCountdown.text = "${millisUntilFinished / 1000}s后重新获取验证码"
        }

        override fun onFinish() {
            binding.tvPhoneMsgCodeCountdown.text = RESEND
        }
    }

    override fun initExtra() {
        type = intent.getIntExtra("EXT_CHECK_PHONE_TYPE", 0)
    }

    override fun setUpView() {}

    override fun setUpListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvPhoneMsgCodeCountdown.setOnClickListener {
            // Comparing with RESEND lets taps resend only after the countdown has ended or a send
            // has failed; during the countdown they do nothing.
            if (binding.tvPhoneMsgCodeCountdown.text.toString() == RESEND) AppUtils.verificationCode(this, phone, "1")
        }
        // This runs on every change while the field holds four or more characters.
        binding.etInputPhoneMsgCode.onlyAfterTextChanged { if (it.length >= 4) check(it) }
    }

    override fun observeState() {
        RnServiceKt.create().obtainUserInfo().compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseBean2<PhoneNumber.DataBean>>() {
                override fun onNext(data: BaseBean2<PhoneNumber.DataBean>) {
                    super.onNext(data)
                    phone = data.data?.tel.orEmpty()
                    if (phone.isEmpty()) {
                        BaseToastUtils.getInstance().showToast(data.msg ?: "请先绑定手机号")
                        finish()
                        return
                    }
                    // Shows the first three and last four digits with four stars between them, so
                    // an 11-digit number hides its middle four.
                    binding.tvSendMsgToPhoneNumber.text = "验证码将发送至 ${phone.take(3)}****${phone.takeLast(4)}"
                    AppUtils.verificationCode(this@PhoneMsgCheckActivity, phone, "1")
                }
            })
    }

    override fun verificationsuccess(sessionId: String?) {
        timer.start()
    }

    override fun verificationfails(code: Int, msg: String?) {
        // Putting back the resend text lets the user ask for a new code at once.
        binding.tvPhoneMsgCodeCountdown.text = RESEND
        BaseToastUtils.getInstance().showToast(msg)
    }

    private fun check(code: String) {
        // The number, code, change type and platform go as JSON after a fixed prefix; the whole is
        // RSA-encrypted with the login public key and Base64-encoded before sending.
        val payload = "||brarofen|" + Gson().toJson(mapOf("mobile" to phone, "code" to code, "type" to type, "platform" to PlatformUtil.getPlatform()))
        val data = Base64Utils.encode(RSAUtils.encryptData(payload.toByteArray(), RSAUtils.loadPublicKey(Urls.LOGIN_KEY)))
        LoginApiService.getService().smsverify(data, "json").compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<Login>() {
                override fun onNext(login: Login) {
                    super.onNext(login)
                    if (login.code == 0) {
                        BaseToastUtils.getInstance().showToast("验证成功")
                        finish()
                    } else {
                        BaseToastUtils.getInstance().showToast(login.msg ?: "验证码错误")
                        // Clearing the field lets the next four characters trigger a new check.
                        binding.etInputPhoneMsgCode.clearText()
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise write to the views of a destroyed screen.
        timer.cancel()
    }

    private companion object {
        const val RESEND = "重新获取短信验证码"
    }
}

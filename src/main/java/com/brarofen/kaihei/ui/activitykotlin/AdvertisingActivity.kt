/*
 * Shows a downloaded splash image during a countdown set by MMKV config, then leaves the page
 * once. initViews loads the image and the label, and initData reads the config, starts the timer
 * and sets the click handlers. A timer finish, a skip click and an image click all go through
 * jumpedToAnotherPage. That method opens a home route through ARouter when a cookie exists and a
 * login page otherwise. The flags inJumpedToAnotherPage, hasJump and isPaused work with onPause
 * and onResume so that a jump asked for while paused is retried on resume and runs at most once.
 */
package com.brarofen.kaihei.ui.activitykotlin

import android.graphics.BitmapFactory
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.core.AppContext
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.commonservice.txcapp.login.TxcLoginService
import com.brarofen.kaihei.R
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.utils.AppInfoUtil
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey

/**
 * 开屏广告页面
 */
class AdvertisingActivity : BaseAppActivity() {

    private var splashImg: ImageView? = null
    private var tvCountDown: TextView? = null
    // 开屏时长设置(秒)
    var splashTime: Long = 3
    /**
     * This is the multiplier from seconds to milliseconds used in startTime.
     */
    var finalTime: Long = 1000

    // 是否在跳转到别的页面时;
    private var inJumpedToAnotherPage: Boolean = false
    // 是否跳转过, 用于防御 多次点跳过
    private var hasJump: Boolean = false
    // 是否暂停
    private var isPaused: Boolean = false
    /**
     * Shows the skip text and makes the label clickable. splashShowDown adds the remaining seconds
     * after it. Both are read in initData.
     */
    var splashShowJump: Boolean = false
    var splashShowDown: Boolean = false

    /**
     * The timer is cancelled before each restart and on skip, image click, back and destroy, so
     * only one timer is live at a time.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_advertising

    }

    override fun initViews() {
        super.initViews()

        splashImg = findViewById(R.id.splash_img)
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // image view empty.
        val bitmap = BitmapFactory.decodeFile(DownloadImageUtils.splashPath)
        splashImg?.setImageBitmap(bitmap)

        tvCountDown = findViewById<TextView>(R.id.tv_countdown)
    }

    override fun initData() {
        super.initData()
        // This overrides the default of 3. A configured 0 gives a timer of only the 300 ms margin,
        // so the jump follows almost at once.
        splashTime = MmkvConfigUtils.getInstance().readInt(MmkvConfigKey.CONFIGKEY_SPLASH_TIME).toLong()
        splashShowJump = MmkvConfigUtils.getInstance().readBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_BTN)
        splashShowDown = MmkvConfigUtils.getInstance().readBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_DOWN_BTN)

        val textBlank = if (splashShowDown) " $splashTime" else ""

        // With both flags on and 3 seconds the label reads "跳过 3". With only the countdown on it
        // reads " 3". With neither on the label is hidden.
        tvCountDown?.text = "${if (splashShowJump) "跳过" else ""}$textBlank"
        tvCountDown?.visibility = if (splashShowJump || splashShowDown) View.VISIBLE else View.GONE

        startTime()
        if (splashShowJump) {
            tvCountDown?.setOnClickListener(View.OnClickListener {
                countDownTimer?.cancel()
                jumpedToAnotherPage()
            })
        }

        // The click navigates only if a jump URL is configured and a cookie exists. Otherwise it
        // does nothing and the countdown keeps running.
        splashImg?.setOnClickListener(View.OnClickListener {
            val url: String? = MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_URL)
            if (!TextUtils.isEmpty(url)) {
                val cookieStr: String? = PublicUtils.getCookieStr()
                if (!TextUtils.isEmpty(cookieStr)) {
                    countDownTimer?.cancel()
                    jumpedToAnotherPage(url!!)
                }
            }
        })
    }

    /**
     * The request is recorded before the pause check, so onResume can retry it. The pause check
     * comes before hasJump is set, so a deferred call does not use up the single jump. jumpUrl
     * stays empty for timer and skip jumps.
     */
    private fun jumpedToAnotherPage(jumpUrl: String = "") {
        inJumpedToAnotherPage = true
        if (isPaused) return
        if (hasJump) return
        hasJump = true
        val cookieStr: String? = PublicUtils.getCookieStr()
        if (!TextUtils.isEmpty(cookieStr)) {
            // This route drops jumpUrl. The activity finishes only when navigation arrives.
            if (AppInfoUtil.isVivoOppoApprovedMode) {
                ARouter.getInstance().build("/yuewan/oppo_home")
                        .withTransition(0, 0)
                        .navigation(this, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                this@AdvertisingActivity.finish()
                            }
                        })
                return
            }

            // 传入了 url
            val stringPostcard = ARouter.getInstance().build("/yuewan/home")
                    .withTransition(0, 0)
                    .withString("jumpUrl", jumpUrl);

            stringPostcard.navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    this@AdvertisingActivity.finish()
                }
            })
        } else {
            // The login branches do not finish this activity.
            if (NetworkUtil.isAvailable(AppContext.mAppContext)) {
                val loginService: TxcLoginService? = ARouterUtil.navigationTxcLoginService()
                loginService?.routerToLoginByOneKeyLoginUtils(this)
            } else {
                ModelLogin.routerToPhoneLoginByAnim(this, null);
            }
        }
    }

    private fun startTime() {
        // 总时长额外加 0.3s
        countDownTimer?.cancel()
        // For example, 3 seconds gives 3 * 1000 + 300 = 3300 ms, with a tick every 1000 ms.
        val l = splashTime * finalTime + 300
        countDownTimer = object : CountDownTimer(l, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                onTimeTick(millisUntilFinished)
            }

            override fun onFinish() {
                onTimeFinish()
            }
        }
        countDownTimer?.start()
    }


    fun onTimeTick(millisUntilFinished: Long) {
        // 每秒回调一次
        var formatTime: Long = millisUntilFinished / 1000
        // Storing the remaining whole seconds lets onResume restart with only the time left. A
        // value of 0 there means the jump is run at once.
        splashTime = formatTime
        // Only the displayed number is clamped to 1. splashTime keeps the 0.
        if (formatTime < 1) {
            formatTime = 1
        }
        val textBlank = if (splashShowDown) formatTime else ""
        val text = "${if (splashShowJump) "跳过" else ""}$textBlank"
        tvCountDown?.text = text
    }

    fun onTimeFinish() {
        jumpedToAnotherPage()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // This is true only when a jump was asked for while paused and never ran.
        if (inJumpedToAnotherPage && !hasJump) {
            if (splashTime <= 0) {
                // The label is hidden and the jump runs on the view's message queue, after the
                // resume finishes.
                tvCountDown?.post {
                    tvCountDown?.visibility = View.GONE;
                    jumpedToAnotherPage();
                }
            } else {
                startTime();
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer keeps running while paused. If it finishes now, the jump is only recorded for
        // onResume.
        isPaused = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // 重写按下返回键
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the timer and closes the page without going to any other page.
            countDownTimer?.cancel()
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending onFinish from calling jumpedToAnotherPage on a destroyed
        // activity.
        countDownTimer?.cancel()
    }
}

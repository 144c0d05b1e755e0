/*
 * Shows the Unity game loading screen. It inflates a layout, picks a background from a saved theme
 * image file or a per-game drawable, and shows a bottom progress bar only the first time a game is
 * entered in the process. The owner calls applyLoadingByLaunchState when loading starts, feeds
 * progress through uploadBottomLoading, marks the connection with unityConnected and hides the
 * view with hide. The game id read from MmkvCocosUtils during construction controls the back
 * button, forced landscape and the fallback image.
 */
package com.brarofen.unity.views

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.chatroom.R
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.unity3d.player.bridge.UnityBridgeLog

// Unity游戏加载界面
class UnityGamePreLoading : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout is inflated into this view, so the findViewById lookups below must come after
        // it.
        LayoutInflater.from(context).inflate(R.layout.fl_unity_pre_loading, this)
        ivPreLoadingBg = findViewById(R.id.ivPreLoadingBg)
        vLight = findViewById(R.id.vLight)
        pbBg = findViewById(R.id.pbBg)
        pbPreLoading = findViewById(R.id.pbPreLoading)
        tvLoadingTip = findViewById(R.id.tvLoadingTip)

        ivBack = findViewById(R.id.ivBack)

        // 获取游戏Id
        gameId = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_ID)

        // Only game 90000 gets a back button that finishes the host; when the context is not an
        // Activity the cast gives null and the click does nothing.
        if (gameId == 90000) {
            ivBack?.setOnClickListener {
                (context as? Activity)?.finish()
            }
        }

        // Game 90006 requests landscape during construction, before the loading image is chosen.
        if (gameId == 90006) {
            val activity = context as? Activity
            UnityBridgeLog.orientation(
                "preload.forceLandscape",
                "gameId=${gameId} activity=${activity?.javaClass?.simpleName}"
            )
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // 游戏2D、3D加载界面
        handleGameThemeLoading(ivPreLoadingBg!!, gameId)
    }


    /**
     * These fields are declared after the constructor but assigned inside it; their initializers
     * run right after the super call and before the body, so the null defaults do not overwrite
     * the views that were found.
     */
    private var ivPreLoadingBg: ImageView? = null
    private var vLight: View? = null
    private var pbBg: View? = null
    private var pbPreLoading: ProgressBar? = null
    private var tvLoadingTip: TextView? = null

    private var ivBack: ImageView? = null

    /**
     * Set only by applyLoadingByLaunchState; while false, uploadBottomLoading ignores every
     * update.
     */
    private var showLoadingThisSession: Boolean = false
    private var gameId: Int = 0

    fun applyLoadingByLaunchState() {
        // The first call in the process reads false and shows the bar with the tip text; every
        // later call, on any instance, reads true and hides them.
        val hasEnteredBefore = hasEnteredGameOnce
        hasEnteredGameOnce = true
        showLoadingThisSession = !hasEnteredBefore

        if (!hasEnteredBefore) {
            pbBg?.visibility = VISIBLE
            pbPreLoading?.visibility = VISIBLE
            tvLoadingTip?.visibility = VISIBLE
            tvLoadingTip?.text = "正在初始化"
            animateProgressBarInit()
        } else {
            pbBg?.visibility = GONE
            pbPreLoading?.visibility = GONE
            tvLoadingTip?.visibility = GONE
        }

        // For 90000 the back button shows only on the first entry; for other games its layout
        // visibility is left as it is.
        if (gameId == 90000) {
            ivBack?.visibility = if (hasEnteredBefore) GONE else VISIBLE
        }
    }

    //游戏加载界面
    private fun handleGameThemeLoading(target: ImageView, gameId: Int) {
        // A non-positive theme id, an empty path or a file that fails to decode falls back to a
        // bundled drawable; the file is decoded synchronously during construction.
        val loadThemeId: Int = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.LOAD_THEME_ID)
        val loadThemeImgPath: String? =
            MmkvCocosUtils.getInstance().readString(MmkvCocosKey.LOAD_THEME_IMG_PATH)
        if (loadThemeId <= 0) {
            setFallbackGameLoading(target, loadThemeId, gameId)
            return
        }
        if (loadThemeImgPath.isNullOrEmpty()) {
            setFallbackGameLoading(target, loadThemeId, gameId)
            return
        }
        val bitmap = BitmapFactory.decodeFile(loadThemeImgPath)
        if (bitmap == null) {
            setFallbackGameLoading(target, loadThemeId, gameId)
            return
        }
        target.setImageBitmap(bitmap)
    }


    /** 游戏加载页兜底：无主题 */
    private fun setFallbackGameLoading(target: ImageView, loadThemeId: Int, gameId: Int) {
        // Branches are checked in order, so 90006 matches its own case before the range: 90005 or
        // 90050 get the range image, while 90101 falls through to the default.
        when {
            // 换装
            gameId == 90000 -> {
                target.setImageResource(R.drawable.icon_dress_up_loading)
            }

            gameId == 90004 -> {
                target.setImageResource(R.drawable.icon_game_small_loading)
            }

            // 麻将
            gameId == 90006 -> {
                target.setImageResource(R.drawable.icon_game_mahjong_loading)
            }


            // 3D狼人杀
            90005 <= gameId && gameId < 90101 -> {
                target.setImageResource(R.drawable.icon_3dwolf_loading)
            }

            gameId == 10 -> {
                target.setImageResource(R.drawable.icon_game_dd_loading)
            }

            // 狼人杀默认加载图，主题 7700001 使用专属背景
            else -> {
                // A positive loadThemeId reaches here only when the path was empty or decoding
                // failed.
                if (loadThemeId > 0 && PlatformUtil.isUseNewWolfUiUMenCode()) {
                    if (loadThemeId == 7700001) {
                        target.setImageResource(R.drawable.bg_game_loading_theme_7700001)
                    } else {
                        target.setImageResource(getWolfDefaultLoadingRes())
                    }
                } else {
                    target.setImageResource(getWolfDefaultLoadingRes())
                }
            }
        }
    }

    private fun getWolfDefaultLoadingRes(): Int {
        // A smallestScreenWidthDp of 600 or more, for example 800, picks the tablet image; 411
        // gets the regular one.
        val smallestWidthDp = resources.configuration.smallestScreenWidthDp
        return if (smallestWidthDp >= 600) {
            R.drawable.icon_3dwolf_unity_loading_tablet
        } else {
            R.drawable.icon_3dwolf_loading
        }
    }


    fun hide() {
        // Visibility changes 300 ms later; calling this again before then only posts another hide.
        postDelayed({
            visibility = GONE
        }, 300)
    }

    // Unity建立连接成功
    fun unityConnected() {
        vLight?.background = ResUtil.getDrawable(R.drawable.room_29e71b_circle)
    }

    // 更新底部Loading进度
    fun uploadBottomLoading(percent: Int, desc: String) {
        // This also keeps the startup animation from writing to the hidden bar.
        if (!showLoadingThisSession) {
            return
        }
        // ProgressBar.setProgress with an animate flag needs API level 24.
        pbPreLoading?.setProgress(percent, true)
        tvLoadingTip?.text = "$desc $percent%"
    }

    // 进度条动态效果
    private fun animateProgressBarInit() {
        // Runs 0 to 10 over 2000 ms through uploadBottomLoading, so the tip shows, for example,
        // 正在初始化 7%; animator frames and caller updates both write here until it ends.
        val animator = ValueAnimator.ofInt(0, 10)
        animator.setDuration(2000)
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            uploadBottomLoading(value, "正在初始化")
        }
        animator.start()
    }

    companion object {
        @Volatile
        private var hasEnteredGameOnce = false
    }
}

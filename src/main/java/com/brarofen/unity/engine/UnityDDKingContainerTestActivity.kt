/*
 * Hosts a Unity game container in a test screen that registers fixed DDKing entry data, offers
 * buttons to resize the container or force portrait or landscape, and runs a guarded exit. The
 * on-screen back button and system back both call exitAfterEnginePortrait. That method either
 * sends the portrait payload at once, or requests portrait and waits. Then
 * onConfigurationChangedBeforeUnityLayout or a timeout finishes the activity.
 * pendingFinishAfterPortrait and exitHandler hold the shared exit state, and each finish path
 * clears both first so only one finish runs.
 */
package com.brarofen.unity.engine

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.R
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.utils.JoinGameUtils
import com.brarofen.game.utils.WebGameCallNativeMethodUtils
import com.brarofen.unity.bean.OrientationResultData
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.bean.ScreenOrientation
import com.unity3d.player.bridge.UnityBridgeLog

/**
 * DDKing 容器测试 Activity：直接在 Activity 内宿主 [UnityGameContainer]。
 *
 * 横竖屏切换由测试页自行处理。
 */
class UnityDDKingContainerTestActivity : UnityGameHostActivity() {

    private companion object {
        const val DD_KING_CID = 12430
        const val DD_KING_ENTRANCE_TYPE = 43
        const val DD_KING_FID = -1
        const val DD_KING_GAME_ID = 10
        const val DD_KING_ROOM_TYPE = 0
        /** 退出时等待切回竖屏的最长时间，超时后强制退出 */
        const val EXIT_PORTRAIT_TIMEOUT_MS = 1500L
        /** 发送竖屏 ACK 后延迟 finish 的时间 */
        const val ENGINE_PORTRAIT_SETTLE_MS = 400L
    }

    /**
     * True only from the portrait request on exit until the portrait configuration change, the
     * timeout or onDestroy clears it, whichever comes first. While true it also blocks repeated
     * exit requests.
     */
    private var pendingFinishAfterPortrait = false

    override val layoutResId: Int = R.layout.activity_unity_dd_king_container_test

    /**
     * Main-thread handler used only for the exit timeout and the delayed finish, so clearing all
     * its callbacks cancels the whole pending exit.
     */
    private val exitHandler = Handler(Looper.getMainLooper())

    private val unityContainer: UnityGameContainer
        get() = findViewById(R.id.unity_container)

    /**
     * Registers the runtime entry data with JoinGameUtils before the Unity player is prepared. All
     * ids come from the companion constants, with isSkipAuthenticate(true) and
     * isCheckRunGame(false).
     */
    override fun beforePrepareUnityPlayer() {
        val runtimeData = JoinGameBean.configGameEntryParams(
            DD_KING_FID,
            DD_KING_CID,
            DD_KING_GAME_ID,
            DD_KING_ROOM_TYPE
        )
            .entranceType(DD_KING_ENTRANCE_TYPE)
            .isU3d(1)
            .isCheckRunGame(false)
            .isSkipAuthenticate(true)
            .transPara(JoinGameBean.TransPara().apply { routeTo = 0 })
        JoinGameUtils.prepareUnityGameRuntimeData(runtimeData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have ended the activity; listeners are not wired in that
        // case.
        if (isFinishing) return
        findViewById<View>(R.id.btn_dd_king_back).setOnClickListener {
            exitAfterEnginePortrait()
        }
        findViewById<View>(R.id.btn_size_500).setOnClickListener {
            updateContainerSizeDp(500, 500)
        }
        findViewById<View>(R.id.btn_size_300_600).setOnClickListener {
            updateContainerSizeDp(300, 600)
        }
        findViewById<View>(R.id.btn_size_600_200).setOnClickListener {
            updateContainerSizeDp(600, 200)
        }
        findViewById<View>(R.id.btn_portrait).setOnClickListener {
            UnityBridgeLog.requestedOrientation(0)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        findViewById<View>(R.id.btn_landscape).setOnClickListener {
            UnityBridgeLog.requestedOrientation(1)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Logging only: records the reason, the current configuration, and both container and
        // surface sizes each time the container reports new surface geometry.
        unityContainer.onSurfaceGeometryDelivered = { w, h, source ->
            UnityBridgeLog.orientation(
                "ddKingTest.surfaceGeometryDelivered",
                "reason=$source config=${resources.configuration.orientation}" +
                    " container=${unityContainer.width}x${unityContainer.height}" +
                    " surface=${w}x$h"
            )
        }
        // Sends system back through the same guarded exit as the on-screen button instead of
        // finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitAfterEnginePortrait()
            }
        })
    }

    override fun onDestroy() {
        pendingFinishAfterPortrait = false
        // Drops any pending timeout or delayed finish so neither runs after teardown.
        exitHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 退出前先切回竖屏并向 engine 发送 A2U 8，再 finish。
     */
    private fun exitAfterEnginePortrait() {
        // Ignores repeat presses while an exit is already finishing or waiting for portrait.
        if (isFinishing || isDestroyed || pendingFinishAfterPortrait) return
        UnityBridgeLog.orientation(
            "ddKingTest.exitAfterPortrait.begin",
            "config=${resources.configuration.orientation} requested=$requestedOrientation"
        )
        // Already portrait in both configuration and request, so no rotation will come: send the
        // payload and finish after the settle delay.
        if (isPortraitNow()) {
            notifyUnityPortraitThenFinish(delayMs = ENGINE_PORTRAIT_SETTLE_MS)
            return
        }
        // Set before requesting the switch so the configuration change it causes sees a pending
        // exit.
        pendingFinishAfterPortrait = true
        WebGameCallNativeMethodUtils.horizontalAndVerticalScreensSwitch(
            this,
            0
        )
        // Fallback if no portrait configuration change arrives within 1500 ms: the payload is
        // still sent, but the finish happens immediately.
        exitHandler.postDelayed({
            if (pendingFinishAfterPortrait && !isFinishing && !isDestroyed) {
                UnityBridgeLog.orientation("ddKingTest.exitAfterPortrait.timeout", "force finish")
                notifyUnityPortraitThenFinish(delayMs = 0L)
            }
        }, EXIT_PORTRAIT_TIMEOUT_MS)
    }

    /**
     * Order matters: the base commit runs first, then the Unity player receives the new
     * configuration, then the container is resized before the geometry refresh measures it. The
     * first callback reports newConfig's orientation. The second clears lastNotifiedOrientation
     * and reports the live resources orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        commitConfigurationChangedBase(newConfig)
        unityPlayer()?.configurationChanged(newConfig)
        onConfigurationChangedBeforeUnityLayout()
        val playerView = BrarofenUnityFramework.getPlayer()?.asView()
        UnityEngineLog.logUnityPlayerSizeCn(
            "横竖屏切换",
            this,
            playerView,
            "容器=${unityContainer.width}x${unityContainer.height}"
        )
        UnityGeometryRefreshCoordinator.refresh(
            unityContainer,
            UnityGeometryRefreshCoordinator.Mode.ORIENTATION_CHANGE,
            "ddKingTest.onConfigurationChanged",
            {
                notifyOrientationChangedIfNeeded(newConfig.orientation, true)
            },
            {
                lastNotifiedOrientation = Configuration.ORIENTATION_UNDEFINED
                notifyOrientationChangedIfNeeded(resources.configuration.orientation, true)
            }
        )
    }

    override fun onConfigurationChangedBeforeUnityLayout() {
        val displayMetrics = resources.displayMetrics
        // Resizes the container to half the display on every configuration change, overriding any
        // size set by the test buttons. For example, 1080x2400 px gives 540x1200.
        updateContainerSize(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2)
        if (!pendingFinishAfterPortrait) {
            return
        }
        if (resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            return
        }
        // Posted so the finish step runs after the current configuration handling. The flag is
        // checked again because the timeout or onDestroy may clear it first.
        unityContainer.post {
            if (pendingFinishAfterPortrait && !isFinishing && !isDestroyed) {
                notifyUnityPortraitThenFinish(delayMs = ENGINE_PORTRAIT_SETTLE_MS)
            }
        }
    }

    private fun notifyUnityPortraitThenFinish(delayMs: Long) {
        // Clearing the flag and all handler callbacks first stops the timeout path and the
        // configuration path from both finishing.
        pendingFinishAfterPortrait = false
        exitHandler.removeCallbacksAndMessages(null)
        sendPortraitAckToUnity()
        val finishRunnable = Runnable {
            if (!isFinishing && !isDestroyed) {
                UnityBridgeLog.orientation(
                    "ddKingTest.exitAfterPortrait.finish",
                    "delayMs=$delayMs"
                )
                finish()
            }
        }
        // A zero or negative delay finishes synchronously. Otherwise the finish is queued on
        // exitHandler, where onDestroy can still cancel it.
        if (delayMs <= 0L) {
            finishRunnable.run()
        } else {
            exitHandler.postDelayed(finishRunnable, delayMs)
        }
    }

    /**
     * 退出前发给 engine 的竖屏 A2U 8 载荷：宽取短边、高取长边。
     */
    private fun sendPortraitAckToUnity() {
        // Nothing is sent while the framework is not initialized, but the caller still finishes.
        if (!BrarofenUnityFramework.isInitialized()) return
        val surface = BrarofenUnityFramework.getPlayer()?.asView()
        val sw = surface?.width ?: 0
        val sh = surface?.height ?: 0
        val cw = unityContainer.width
        val ch = unityContainer.height
        val decorW = window.decorView.width
        val decorH = window.decorView.height
        // Each axis falls back on its own: the surface side when both surface sides exceed 1 px,
        // else the container side if over 1, else the decor view side.
        val envLong = when {
            sw > 1 && sh > 1 -> sw
            cw > 1 -> cw
            else -> decorW
        }
        val envShort = when {
            sw > 1 && sh > 1 -> sh
            ch > 1 -> ch
            else -> decorH
        }
        val portraitWidth: Int
        val portraitHeight: Int
        // Swaps so the width is the shorter side: a 2400x1080 surface gives 1080x2400. A 1080x2400
        // surface, or any case with a side of 1 or less, is kept as is.
        if (envLong > 1 && envShort > 1 && envLong > envShort) {
            portraitWidth = envShort
            portraitHeight = envLong
        } else {
            portraitWidth = envLong
            portraitHeight = envShort
        }
        // ScreenOrientation carries the raw container width and height, not the swapped values.
        val payload = ReturnResult().apply {
            backType = 8
            data = OrientationResultData(
                0,
                0,
                portraitWidth,
                portraitHeight,
                Configuration.ORIENTATION_UNDEFINED,
                0,
                ScreenOrientation(cw, ch, Configuration.ORIENTATION_UNDEFINED),
            )
        }
        val json = GsonUtil.toJson(payload)
        UnityBridgeLog.orientation(
            "ddKingTest.exitAfterPortrait.a2u8",
            "w=${portraitWidth}x$portraitHeight json=$json"
        )
        BrarofenUnityFramework.sendToGame(json!!)
    }

    private fun isPortraitNow(): Boolean {
        val portraitConfig = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
        // Both checks must hold. A portrait configuration with requestedOrientation left
        // unspecified returns false and takes the rotate-and-wait path.
        val portraitRequested = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        return portraitConfig && portraitRequested
    }

    private fun updateContainerSizeDp(widthDp: Int, heightDp: Int) {
        updateContainerSize(getDp(widthDp), getDp(heightDp))
    }

    private fun updateContainerSize(widthPx: Int, heightPx: Int) {
        // The cast assumes the container's layout params are FrameLayout.LayoutParams; any other
        // type throws ClassCastException.
        unityContainer.layoutParams = (unityContainer.layoutParams as FrameLayout.LayoutParams).apply {
            width = widthPx
            height = heightPx
            gravity = Gravity.CENTER
        }
        unityContainer.requestLayout()
        // Posted so the SIZE_CHANGE refresh runs on a later main-thread pass rather than inline
        // with requestLayout.
        unityContainer.post {
            UnityGeometryRefreshCoordinator.refresh(
                unityContainer,
                UnityGeometryRefreshCoordinator.Mode.SIZE_CHANGE,
                "ddKingContainerTest.size=${widthPx}x$heightPx"
            )
        }
    }

    /**
     * Truncates toward zero: 300 dp at density 2.75 gives 825 px, and 1 dp at density 0.75 gives
     * 0.
     */
    private fun getDp(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
}

/*
 * Test screen that hosts a dress-up Unity container and hands lifecycle, memory, configuration,
 * focus, key and motion events to a lazily created UnityGameContainerHostDelegate. The delegate is
 * built only in onCreate, after the layout is set. Every other callback reaches it through the
 * nullable field, so those callbacks do nothing when onCreate returned early.
 */
package com.brarofen.unity.engine

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.brarofen.android.uitl.SystemUtil
import com.brarofen.chatroom.R

/**
 * 换装容器测试页：直接继承 [FragmentActivity]，
 * 将生命周期与输入事件 1:1 转发给 [UnityGameContainerHostDelegate]。
 */
class UnityDressUpContainerTestActivity : FragmentActivity() {

    private var unityContainerHostDelegate: UnityGameContainerHostDelegate? = null

    /**
     * Creates the delegate on first call and caches it. setContentView must already have run so
     * that R.id.unity_container resolves.
     */
    private fun unityDelegate(): UnityGameContainerHostDelegate =
        unityContainerHostDelegate ?: UnityGameContainerHostDelegate(
            this,
            findViewById(R.id.unity_container),
        ).also { unityContainerHostDelegate = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is still called before finish, because Android requires it even for an
        // activity that closes at once.
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // The window feature, status bar and background are set before super.onCreate and
        // setContentView, since requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        SystemUtil.hideStatusBar(this)
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unity_dress_up_container_test)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<View>(R.id.btn_dress_up_back).setOnClickListener { finish() }
        unityDelegate().prepareDressUpGame()
    }

    override fun onStart() {
        super.onStart()
        unityContainerHostDelegate?.onStart()
    }

    override fun onResume() {
        super.onResume()
        unityContainerHostDelegate?.onResume()
    }

    override fun onPause() {
        // Teardown callbacks reach the delegate before super, while startup callbacks reach it
        // after super.
        unityContainerHostDelegate?.onPause()
        super.onPause()
    }

    override fun onStop() {
        unityContainerHostDelegate?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        unityContainerHostDelegate?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        unityContainerHostDelegate?.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        unityContainerHostDelegate?.onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        unityContainerHostDelegate?.onConfigurationChanged(newConfig)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        unityContainerHostDelegate?.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Hides the status bar again each time the window regains focus.
            SystemUtil.hideStatusBar(this)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The delegate sees input first, and super runs only when the delegate returns false or
        // does not exist. The same rule holds for the key and motion overrides below.
        return unityContainerHostDelegate?.dispatchKeyEvent(event) == true ||
            super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return unityContainerHostDelegate?.onKeyUp(keyCode, event) == true ||
            super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return unityContainerHostDelegate?.onKeyDown(keyCode, event) == true ||
            super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return unityContainerHostDelegate?.onTouchEvent(event) == true ||
            super.onTouchEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return unityContainerHostDelegate?.onGenericMotionEvent(event) == true ||
            super.onGenericMotionEvent(event)
    }
}

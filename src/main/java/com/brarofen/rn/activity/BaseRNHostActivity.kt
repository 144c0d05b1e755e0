/*
 * Hosts a React Native root view in an AppCompat activity, with the subclass supplying the module
 * spec and, optionally, the initial props. onCreate styles the system bars, reads those values,
 * mounts an RNHostDelegate into a full-screen FrameLayout with a version badge, then registers for
 * hot-update activations and asks DDRNHotUpdateManager to refresh the module. Lifecycle, result,
 * intent, back, key and permission callbacks are forwarded to the delegate. An activation for this
 * module replaces the delegate with a new one in the same container, so later forwarded calls
 * reach the new delegate.
 */
package com.brarofen.rn.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.brarofen.rn.activity.core.RNHostSpec
import com.brarofen.rn.embed.RNHostDelegate
import com.brarofen.rn.hotupdate.DDRNHotUpdateManager
import com.brarofen.rn.hotupdate.DDRNInstalledBundleInfo
import com.brarofen.rn.hotupdate.DDRNVersionBadgeController

abstract class BaseRNHostActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private lateinit var hostSpec: RNHostSpec
    private lateinit var hostDelegate: RNHostDelegate
    private lateinit var contentContainer: FrameLayout
    private var versionBadgeController: DDRNVersionBadgeController? = null
    /**
     * Kept in a field so the same function instance can be removed in onDestroy. It reads
     * hostSpec, which is set before the listener is registered, and ignores activations for other
     * modules.
     */
    private val hotUpdateListener: (DDRNInstalledBundleInfo) -> Unit = { info ->
        if (info.moduleName == hostSpec.moduleName) {
            reloadForHotUpdate()
        }
    }

    /**
     * Computed once in onCreate and reused by every remount, so a hot-update reload passes the
     * same initial props.
     */
    private var nullableLaunchOptions: Bundle? = null

    /**
     * Holds only the most recent React Native permission callback, so a second request made before
     * the first result arrives replaces it.
     */
    private var permissionListener: PermissionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass that finished before this (its launch config missing) is not mounted.
        if (isFinishing) return
        applyReactHostSystemBars()
        hostSpec = provideHostSpec()
        nullableLaunchOptions = provideLaunchOptions()
        contentContainer = FrameLayout(this)
        setContentView(contentContainer)
        mountHost()
        DDRNHotUpdateManager.addActivationListener(hotUpdateListener)
        DDRNHotUpdateManager.requestRefreshIfConfigured(this, hostSpec.moduleName)
    }

    /**
     * Can run more than once. removeAllViews drops any views from an earlier mount, so the
     * container holds only the new delegate's root view, and a new badge controller is created
     * each time.
     */
    private fun mountHost() {
        hostDelegate = RNHostDelegate(this, this).also {
            it.mount(hostSpec, nullableLaunchOptions)
        }
        contentContainer.removeAllViews()
        contentContainer.addView(
            hostDelegate.reactRootView,
            android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        versionBadgeController = DDRNVersionBadgeController(contentContainer, hostSpec.moduleName).also {
            it.attach()
        }
    }

    private fun applyReactHostSystemBars() {
        val window = window
        // The decor fits the system windows, so content sits inside the bars. Light status bar
        // appearance gives dark icons on the opaque white bar set on the next line.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = 0xFFFFFFFF.toInt()
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
    }

    /**
     * 默认从激活 Intent 读取 extras 作为 RN initialProps
     */
    protected open fun provideLaunchOptions(): Bundle? {
        return intent?.extras
    }

    override fun onPause() {
        super.onPause()
        hostDelegate.onHostPause()
    }

    override fun onResume() {
        super.onResume()
        hostDelegate.onHostResume()
    }

    override fun onDestroy() {
        DDRNHotUpdateManager.removeActivationListener(hotUpdateListener)
        // An activity that finished in onCreate never mounted a host.
        if (::hostDelegate.isInitialized) {
            hostDelegate.onHostDestroy()
            // destroyBridgeWhenIdle decides whether the bridge is destroyed here, while a
            // hot-update reload always passes true.
            hostDelegate.unmount(destroyBridgeWhenIdle())
        }
        super.onDestroy()
    }

    /**
     * Runs the delegate through pause, destroy and an unmount that destroys the bridge, then
     * mounts a new one. The new delegate is resumed only if the activity is already resumed, so a
     * reload while paused waits for the next onResume.
     */
    private fun reloadForHotUpdate() {
        if (isFinishing || isDestroyed) {
            return
        }
        hostDelegate.onHostPause()
        hostDelegate.onHostDestroy()
        hostDelegate.unmount(true)
        mountHost()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            hostDelegate.onHostResume()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hostDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        hostDelegate.onNewIntent(intent)
    }

    /**
     * React Native calls this when JavaScript does not handle back. It runs the platform's back
     * behaviour directly and skips the override below.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back always goes to the delegate first, and the default action runs only through
        // invokeDefaultOnBackPressed.
        hostDelegate.onBackPressed()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A key the delegate consumes stops here, and any other key reaches the default handling.
        if (hostDelegate.onKeyUp(keyCode)) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        permissionListener = listener
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The listener is cleared only when the delegate reports the result as handled. A result
        // it does not handle leaves the listener in place for a later result.
        if (hostDelegate.dispatchPermissionsResult(requestCode, permissions, grantResults, permissionListener)) {
            permissionListener = null
        }
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        // Only queries for this process and user are answered from the granted state. For example,
        // a pid belonging to another process gets PERMISSION_DENIED without any lookup.
        val selfPermission = if (pid == Process.myPid() && uid == Process.myUid()) {
            checkSelfPermission(permission)
        } else {
            PackageManager.PERMISSION_DENIED
        }

        return selfPermission
    }

    override fun checkSelfPermission(permission: String): Int {
        return super.checkSelfPermission(permission)
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return super.shouldShowRequestPermissionRationale(permission)
    }

    /**
     * 当前 Host 是否在生命周期销毁时彻底销毁 RN bridge，默认 false。
     */
    protected open fun destroyBridgeWhenIdle(): Boolean = false

    /**
     * Called from onCreate after the system bars are styled and before provideLaunchOptions. Its
     * moduleName also selects which hot-update activations trigger a reload.
     */
    protected abstract fun provideHostSpec(): RNHostSpec
}

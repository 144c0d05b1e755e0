/*
 * Hosts a single React Native root view in an activity. Subclasses choose the JS module and bundle
 * source through provideHostSpec, and may override provideLaunchOptions. onCreate initialises
 * SoLoader, sets the status bar, builds the ReactInstanceManager via RNHostEngine and mounts the
 * root view. The other overrides forward lifecycle, results, intents, back presses and permission
 * callbacks to that manager. It acts as the PermissionAwareActivity for JS permission requests,
 * holding at most one pending listener.
 */
package com.brarofen.kaihei.rn.host.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.soloader.SoLoader
import com.brarofen.kaihei.rn.host.core.RNHostEngine
import com.brarofen.rn.activity.core.RNHostSpec

abstract class BaseRNHostActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    companion object {
        private const val TAG_RN_DIAG = "DDRN_RN"
    }

    /**
     * Only the latest request's listener is kept, so a second request replaces the first one's
     * listener.
     */
    private var permissionListener: PermissionListener? = null
    /**
     * Set in onCreate; the lifecycle overrides below read it and so depend on onCreate having run.
     */
    protected lateinit var reactInstanceManager: ReactInstanceManager
    protected lateinit var reactRootView: ReactRootView

    /**
     * Only logs; it is added in onCreate and removed in onDestroy so the manager stops holding it.
     */
    private val reactContextListener = ReactInstanceEventListener { ctx ->
        Log.i(TAG_RN_DIAG, "onReactContextInitialized hasCatalyst=${ctx.hasActiveCatalystInstance()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Native library loading has to be initialised before the manager and root view below are
        // created.
        SoLoader.init(this, false)

        applyReactHostSystemBars()

        // Called once per onCreate, after the intent is available, so subclasses may read intent
        // extras here.
        val hostSpec = provideHostSpec()

        Log.i(TAG_RN_DIAG, "BaseRNHostActivity module=${hostSpec.moduleName} source=${hostSpec.source::class.simpleName}")

        reactInstanceManager = RNHostEngine.createReactInstanceManager(this, hostSpec)
        reactInstanceManager.addReactInstanceEventListener(reactContextListener)

        reactRootView = ReactRootView(this)
        // The launch options become the initial props of the JS root component registered under
        // moduleName.
        reactRootView.startReactApplication(
            reactInstanceManager,
            hostSpec.moduleName,
            provideLaunchOptions()
        )
        setContentView(reactRootView)
    }

    /**
     * 状态栏白底 + 深色图标，不绘制到状态栏区域（[WindowCompat.setDecorFitsSystemWindows] true）。
     */
    private fun applyReactHostSystemBars() {
        val window = window
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    protected abstract fun provideHostSpec(): RNHostSpec

    /**
     * Default passes every intent extra through, or null when the intent has no extras.
     */
    protected open fun provideLaunchOptions(): Bundle? = intent?.extras

    override fun onPause() {
        super.onPause()
        reactInstanceManager.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager.onHostResume(this, this)
    }

    override fun onDestroy() {
        // The listener is removed first. After super.onDestroy, the manager is told the host is
        // gone, and then the JS app is unmounted from the view.
        reactInstanceManager.removeReactInstanceEventListener(reactContextListener)
        super.onDestroy()
        reactInstanceManager.onHostDestroy(this)
        reactRootView.unmountReactApplication()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        reactInstanceManager.onNewIntent(intent)
    }

    override fun invokeDefaultOnBackPressed() {
        // React Native calls this when JS did not handle the back press, so the normal activity
        // back behaviour happens only then.
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes to JS first instead of finishing the activity directly.
        reactInstanceManager.onBackPressed()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consumes the menu key to show the developer options dialog.
            reactInstanceManager.showDevOptionsDialog()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        permissionListener = listener
        // The listener is stored before the request so that the result callback can find it.
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = permissionListener
        // A listener that returns false is kept and sees later results too; one that returns true
        // is dropped.
        if (listener != null && listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null
        }
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        // Only queries for this process's own pid and uid are checked; any other pair is reported
        // as denied.
        return if (pid == android.os.Process.myPid() && uid == android.os.Process.myUid()) {
            super.checkPermission(permission, pid, uid)
        } else {
            PackageManager.PERMISSION_DENIED
        }
    }

    override fun checkSelfPermission(permission: String): Int {
        return ActivityCompat.checkSelfPermission(this, permission)
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
    }
}

package com.brarofen.rn.embed

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionListener
import com.brarofen.kaihei.rn.host.core.RNHostEngine
import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNHostSpec
import com.brarofen.rn.hotupdate.DDRNHotUpdateManager
import com.brarofen.rn.observability.DDRNBundleContext
import com.brarofen.rn.observability.DDRNBundleContextRegistry
import com.brarofen.rn.observability.DDRNBundleResolve

/**
 * Runs one RN page for a host (activity, fragment or view): mounts its root view on a React
 * instance (kept per module and bundle until a host destroys the bridge) and forwards the host's
 * lifecycle, back, key and result events to it.
 */
class RNHostDelegate(
    private val activity: AppCompatActivity,
    private val backHandler: DefaultHardwareBackBtnHandler,
) {
    val reactRootView = ReactRootView(activity)
    private var instanceKey: String? = null
    private var reactInstanceManager: ReactInstanceManager? = null
    private var routeId: String? = null

    /** an installed hot-update bundle replaces the asset one */
    fun mount(hostSpec: RNHostSpec, launchOptions: Bundle?) {
        val spec = DDRNHotUpdateManager.resolveHostSpec(activity, hostSpec)
        val resolved = DDRNBundleResolve.resolve(activity, spec)
        // a downloaded bundle gets an instance of its own, apart from the Metro one that ran before it came
        val downloaded = (spec.source as? RNBundleSource.DownloadedFileFromUrl)?.let { RNHostEngine.downloadedBundle(activity, it).isFile }
        val key = "${spec.moduleName}|${resolved.source}|${resolved.url ?: resolved.bundleName}|$downloaded"
        val manager = instances(activity.application).getOrPut(key) {
            RNHostEngine.createReactInstanceManager(activity, spec)
        }
        instanceKey = key
        reactInstanceManager = manager
        reactRootView.startReactApplication(manager, spec.moduleName, launchOptions)
        routeId = launchOptions?.getBundle("route")?.getString("routeId")?.also {
            DDRNBundleContextRegistry.register(
                DDRNBundleContext(spec.moduleName, it, resolved.url.orEmpty(), resolved.bundleName, resolved.source)
            )
        }
    }

    fun unmount(destroyBridge: Boolean = false) {
        reactRootView.unmountReactApplication()
        routeId?.let { DDRNBundleContextRegistry.unregister(it) }
        routeId = null
        if (destroyBridge) {
            instanceKey?.let { instances(activity.application).remove(it) }?.destroy()
        }
        instanceKey = null
        reactInstanceManager = null
    }

    fun onHostResume() {
        reactInstanceManager?.onHostResume(activity, backHandler)
    }

    fun onHostPause() {
        reactInstanceManager?.onHostPause(activity)
    }

    fun onHostDestroy() {
        reactInstanceManager?.onHostDestroy(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        reactInstanceManager?.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onNewIntent(intent: Intent?) {
        reactInstanceManager?.onNewIntent(intent)
    }

    /** true when the page took the back press (JS gets it first) */
    fun onBackPressed(): Boolean {
        val manager = reactInstanceManager ?: return false
        manager.onBackPressed()
        return true
    }

    /** the menu key opens the developer menu */
    fun onKeyUp(keyCode: Int): Boolean {
        val manager = reactInstanceManager ?: return false
        if (keyCode != KeyEvent.KEYCODE_MENU) return false
        manager.showDevOptionsDialog()
        return true
    }

    /** true when the module that asked for the permissions is done with the result */
    fun dispatchPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        listener: PermissionListener?,
    ): Boolean {
        return listener?.onRequestPermissionsResult(requestCode, permissions.map { it.orEmpty() }.toTypedArray(), grantResults) ?: false
    }

    companion object {
        private var instancesOwner: Application? = null
        private val instances = HashMap<String, ReactInstanceManager>()

        private fun instances(application: Application): MutableMap<String, ReactInstanceManager> {
            if (instancesOwner !== application) {
                instances.values.forEach { it.destroy() }
                instances.clear()
                instancesOwner = application
            }
            return instances
        }

        /** the activity's own back handler, else finishing it */
        fun backHandlerFor(activity: AppCompatActivity): DefaultHardwareBackBtnHandler =
            activity as? DefaultHardwareBackBtnHandler ?: DefaultHardwareBackBtnHandler { activity.finish() }
    }
}

/*
 * Turns the launch Intent into an RNLaunchRequest and hosts the module it names, using the
 * request's bundle source. When a request exists, mounting generates a random route id. The id is
 * registered in DDRNRouteRegistry against this activity, passed into the initial props, and
 * unregistered again in onDestroy.
 */
package com.brarofen.rn.activity

import android.os.Bundle
import android.util.Log

import com.brarofen.rn.activity.core.RNHostSpec
import com.brarofen.rn.launch.host.DDRNRouteRegistry
import com.brarofen.rn.launch.host.RNLaunchHost
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.launch.host.toBundleSource

import java.util.UUID

open class RNContainerActivity : BaseRNHostActivity() {

    companion object {
        private const val TAG = "RNContainerActivity"
        private const val MESSAGE_ANNOUNCEMENT_MODULE = "DDRNMessageAnnouncement"
    }

    private var launchRequest: RNLaunchRequest? = null
    /** 路由 id，生成后注册到 DDRNRouteRegistry 并写入 initialProps */
    private var routeId: String? = null

    private fun resolveLaunchRequest(): RNLaunchRequest? {
        return RNLaunchHost.parseIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Resolved before super.onCreate, which calls provideHostSpec and provideLaunchOptions,
        // and both read launchRequest. Without one the activity finishes before super.onCreate,
        // which then mounts nothing.
        launchRequest = resolveLaunchRequest()
        if (launchRequest == null) {
            Log.e(
                TAG,
                "Missing RN launch config: require rn_module_name + rn_bundle_asset (or valid bundle mode)"
            )
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun provideHostSpec(): RNHostSpec {
        // Throws IllegalArgumentException if no request exists. The base onCreate returns before
        // calling this when the activity has already finished.
        val request = requireNotNull(launchRequest) { "launchRequest not initialized" }
        return RNHostSpec(
            moduleName = request.moduleName,
            source = request.toBundleSource()
        )
    }

    override fun provideLaunchOptions(): Bundle? {
        val request = launchRequest ?: return super.provideLaunchOptions()
        // Each call generates a new UUID. The base class calls this once per onCreate and reuses
        // the result on hot-update reloads, so the registered id stays valid.
        val id = UUID.randomUUID().toString()
        routeId = id
        DDRNRouteRegistry.register(id, request.moduleName, this)
        return RNLaunchHost.buildInitialProps(request, intent, id)
    }

    override fun destroyBridgeWhenIdle(): Boolean {
        // Only the message announcement module asks for bridge teardown on destroy. A null request
        // compares unequal and gives false.
        return launchRequest?.moduleName == MESSAGE_ANNOUNCEMENT_MODULE
    }

    override fun onDestroy() {
        // 注销路由映射
        routeId?.let { DDRNRouteRegistry.unregister(it, this) }
        super.onDestroy()
    }
}

/*
 * Factory functions that turn an RNPages.PageEntry, optional params and a screen into an
 * RNLaunchRequest and pass it to RNHostFragment or RNHostView. The public overloads take a page
 * entry, with screen defaulting to its defaultScreen; the internal ones take a prepared request.
 */
package com.brarofen.rn.embed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.brarofen.rn.launch.RNLaunchEmbed
import com.brarofen.rn.launch.RNPages
import com.brarofen.rn.launch.host.RNLaunchRequest
import kotlin.jvm.JvmStatic

/**
 * RN 页面嵌入入口，提供 Fragment/View 创建工厂。
 */
object RNPageEmbed {
    @JvmStatic
    fun createHostFragment(
        page: RNPages.PageEntry,
        params: Bundle? = null,
        screen: String? = page.defaultScreen,
    ): RNHostFragment {
        return createHostFragment(page.toLaunchRequest(screen, params))
    }

    /**
     * 创建“显示时挂载、隐藏时释放”的临时 RN Fragment。
     *
     * 未显示时释放整个 ReactNative runtime，再次显示时重新挂载。
     */
    @JvmStatic
    fun createTransientHostFragment(
        page: RNPages.PageEntry,
        params: Bundle? = null,
        screen: String? = page.defaultScreen,
    ): RNHostFragment {
        // Both flags true: mounts on resume, releases any other transient fragment's runtime, and
        // destroys the bridge when the view is torn down.
        return RNHostFragment.newInstance(
            request = page.toLaunchRequest(screen, params),
            mountOnlyWhenResumed = true,
            destroyBridgeWhenInactive = true,
        )
    }

    @JvmStatic
    internal fun createHostFragment(request: RNLaunchRequest): RNHostFragment {
        // Default flags: mounts in onCreateView and keeps the bridge when the view is destroyed.
        return RNHostFragment.newInstance(request)
    }

    @JvmStatic
    @JvmOverloads
    fun bindHostView(
        hostView: RNHostView,
        lifecycleOwner: LifecycleOwner,
        page: RNPages.PageEntry,
        params: Bundle? = null,
        screen: String? = page.defaultScreen,
    ) {
        bindHostView(hostView, lifecycleOwner, page.toLaunchRequest(screen, params))
    }

    @JvmStatic
    internal fun bindHostView(
        hostView: RNHostView,
        lifecycleOwner: LifecycleOwner,
        request: RNLaunchRequest,
    ) {
        // Passes the same props that RNHostView's request overload would build by default.
        hostView.bind(lifecycleOwner, request, RNLaunchEmbed.buildInitialProps(request))
    }
}

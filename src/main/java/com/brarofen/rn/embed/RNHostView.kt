/*
 * Hosts a React Native root view as one child inside an AppCompatActivity whose layout is run by
 * native containers. The RN lifecycle follows the LifecycleOwner given to bind. bind tears down
 * any earlier binding, then mounts a new RNHostDelegate, adds its root view, attaches a version
 * badge and registers a hot-update listener and an owner observer. The observer forwards resume
 * and pause and unbinds on destroy; unbind also runs when the view leaves the window. When a hot
 * update activates for the bound module, the runtime is rebuilt with the same spec and launch
 * options. The native container must forward activity results and back presses by hand.
 */
package com.brarofen.rn.embed

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brarofen.rn.activity.core.RNHostSpec
import com.brarofen.rn.hotupdate.DDRNHotUpdateManager
import com.brarofen.rn.hotupdate.DDRNInstalledBundleInfo
import com.brarofen.rn.hotupdate.DDRNVersionBadgeController
import com.brarofen.rn.launch.RNLaunchEmbed
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.launch.toHostSpec

/**
 * RN 宿主视图。
 *
 * 用于：Activity 已由原生容器托管（TabHost、侧拉、分栏等），RN 只
 * 作为其中的一个内容视图存在。
 *
 * 用法（在自定义 Tab 容器的 xml 里）：
 *   <com.brarofen.rn.embed.RNHostView android:id="@+id/rn_tab" ... />
 *
 * 代码里：
 *   rnHostView.bind(viewLifecycleOwner, hostSpec)
 */
class RNHostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Activations for other modules are ignored; after unbind, reloadForHotUpdate returns early
     * because boundHostSpec is null.
     */
    private val hotUpdateListener: (DDRNInstalledBundleInfo) -> Unit = { info ->
        if (info.moduleName == boundHostSpec?.moduleName) {
            reloadForHotUpdate()
        }
    }
    private var delegate: RNHostDelegate? = null
    private var boundLifecycleOwner: LifecycleOwner? = null
    private var boundHostSpec: RNHostSpec? = null
    private var boundLaunchOptions: Bundle? = null
    private var lifecycleObserver: LifecycleEventObserver? = null
    private var versionBadgeController: DDRNVersionBadgeController? = null

    /**
     * True from bind until unbind.
     */
    val isBound: Boolean get() = delegate != null

    /** 启动指定 module + screen。生命周期跟随 owner。 */
    @JvmOverloads
    fun bind(
        lifecycleOwner: LifecycleOwner,
        hostSpec: RNHostSpec,
        launchOptions: Bundle? = null
    ) {
        // Resolved before unbind, so a context without an AppCompatActivity throws with the
        // previous binding still in place.
        val host = findHostActivity(context)

        // Rebinding is allowed; the old delegate, observer and listener are released first.
        unbind()

        boundHostSpec = hostSpec
        boundLaunchOptions = launchOptions
        // Back handling comes from backHandlerFor(host), not from this view.
        val newDelegate = RNHostDelegate(host, RNHostDelegate.backHandlerFor(host))
        newDelegate.mount(hostSpec, launchOptions)
        delegate = newDelegate

        removeAllViews()
        addView(
            newDelegate.reactRootView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        versionBadgeController = DDRNVersionBadgeController(this, hostSpec.moduleName).also {
            it.attach()
        }
        DDRNHotUpdateManager.addActivationListener(hotUpdateListener)

        // Attached after mounting, so an owner that is already RESUMED resumes the delegate just
        // created.
        attachLifecycle(lifecycleOwner)
        DDRNHotUpdateManager.requestRefreshIfConfigured(context, hostSpec.moduleName)
    }

    /** 使用统一 RNLaunchRequest 绑定页面。 */
    @JvmOverloads
    internal fun bind(
        lifecycleOwner: LifecycleOwner,
        request: RNLaunchRequest,
        launchOptions: Bundle? = RNLaunchEmbed.buildInitialProps(request)
    ) {
        // Launch options default to props built from the request.
        bind(lifecycleOwner, request.toHostSpec(), launchOptions)
    }

    /** 解绑并销毁内部 RN Host。 */
    fun unbind() {
        detachLifecycle()
        DDRNHotUpdateManager.removeActivationListener(hotUpdateListener)
        delegate?.unmount()
        delegate = null
        boundHostSpec = null
        boundLaunchOptions = null
        versionBadgeController = null
        removeAllViews()
    }

    /** 转交 Activity 回传结果，原生容器需在 Activity.onActivityResult 中调用。 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate?.onActivityResult(requestCode, resultCode, data)
    }

    /** 转交返回按钮：返回 true 表示 JS 已消费。 */
    fun onBackPressed(): Boolean = delegate?.onBackPressed() ?: false

    private fun reloadForHotUpdate() {
        val spec = boundHostSpec ?: return
        val host = findHostActivity(context)
        // Captured before unmounting. A reload while resumed resumes the new delegate at once;
        // otherwise it waits for the next ON_RESUME.
        val shouldResume = boundLifecycleOwner
            ?.lifecycle
            ?.currentState
            ?.isAtLeast(Lifecycle.State.RESUMED) == true

        // The old runtime is destroyed with its bridge before the replacement mounts. The observer
        // and listener stay registered because they read delegate on each event.
        delegate?.unmount(true)
        val newDelegate = RNHostDelegate(host, RNHostDelegate.backHandlerFor(host))
        newDelegate.mount(spec, boundLaunchOptions)
        delegate = newDelegate

        removeAllViews()
        addView(
            newDelegate.reactRootView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        versionBadgeController = DDRNVersionBadgeController(this, spec.moduleName).also {
            it.attach()
        }
        if (shouldResume) {
            newDelegate.onHostResume()
        }
    }

    private fun attachLifecycle(owner: LifecycleOwner) {
        // Keeps at most one observer registered.
        detachLifecycle()
        boundLifecycleOwner = owner

        // 跟随 owner 生命周期：resume / pause 转交 RN，owner 销毁时解绑
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> delegate?.onHostResume()
                Lifecycle.Event.ON_PAUSE -> delegate?.onHostPause()
                // unbind also removes this observer itself.
                Lifecycle.Event.ON_DESTROY -> unbind()
                else -> Unit
            }
        }
        owner.lifecycle.addObserver(observer)
        lifecycleObserver = observer
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            delegate?.onHostResume()
        }
    }

    private fun detachLifecycle() {
        lifecycleObserver?.let { observer ->
            boundLifecycleOwner?.lifecycle?.removeObserver(observer)
        }
        lifecycleObserver = null
        boundLifecycleOwner = null
    }

    override fun onDetachedFromWindow() {
        // 即使 owner 没正确触达 DESTROY，也确保 View 销毁时被释放
        unbind()
        super.onDetachedFromWindow()
    }

    private fun findHostActivity(context: Context): AppCompatActivity {
        var current: Context? = context
        // Walks the wrapper chain, for example through a ContextThemeWrapper, until it finds an
        // AppCompatActivity. If the chain ends without one, error throws IllegalStateException.
        while (current is ContextWrapper) {
            if (current is AppCompatActivity) return current
            current = current.baseContext
        }
        error("RNHostView 必须放在 AppCompatActivity 内")
    }
}

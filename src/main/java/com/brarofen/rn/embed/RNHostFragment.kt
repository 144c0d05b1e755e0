/*
 * Hosts a React Native screen in a Fragment: the launch request comes from the arguments, and
 * mounting, resume, pause, activity results and unmounting go through an RNHostDelegate. By
 * default the delegate's root view is mounted in onCreateView. In "mount only when resumed" mode
 * an empty FrameLayout is returned, and a delegate is mounted into it on onResume whenever none
 * exists. A companion weak reference tracks the active transient host, and resuming a different
 * one releases the previous runtime with its bridge destroyed. onDestroyView always unmounts,
 * destroying the bridge only when that argument flag is set.
 */
package com.brarofen.rn.embed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.brarofen.rn.launch.RNLaunchEmbed
import com.brarofen.rn.launch.host.RNLaunchHost
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.launch.toHostSpec
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

/**
 * RN 宿主 Fragment。
 *
 * - 通过 arguments 接收启动请求
 * - 委托 RNHostDelegate 完成 mount / resume / pause / unmount
 */
class RNHostFragment : Fragment(), DefaultHardwareBackBtnHandler {

    /**
     * Set only by mountHost and cleared by unmountHost; mountHost reuses it instead of creating a
     * second delegate.
     */
    private var delegate: RNHostDelegate? = null
    private var launchRequest: RNLaunchRequest? = null
    private var rootContainer: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchRequest = resolveLaunchRequest()
        // Unparseable arguments finish the activity; later callbacks see a null request and skip
        // mounting.
        if (launchRequest == null) {
            requireActivity().finish()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Eager mode: the delegate's root view is the fragment's view itself, so rootContainer
        // stays null.
        if (!mountOnlyWhenResumed && launchRequest != null) {
            return mountHost()
        }
        // Transient mode, or no request: an empty container that onResume fills.
        return FrameLayout(requireContext()).also { root ->
            rootContainer = root
        }
    }

    override fun onResume() {
        super.onResume()
        if (mountOnlyWhenResumed && launchRequest != null) {
            // Runs before mounting. If tab A is active and tab B resumes, A is unmounted with its
            // bridge destroyed and its container is emptied. A's delegate is then null, so A
            // remounts when it resumes.
            activateTransientHost(this)
            // A plain pause/resume cycle keeps the existing delegate; only the first resume, or
            // one after another host released this one, mounts again.
            if (delegate == null) {
                rootContainer?.let { root ->
                    root.removeAllViews()
                    root.addView(mountHost(), ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                }
            }
        }
        delegate?.onHostResume()
    }

    override fun onPause() {
        delegate?.onHostPause()
        super.onPause()
    }

    override fun onDestroyView() {
        if (mountOnlyWhenResumed) {
            // Clears the shared reference only if it still points here, so a host that already
            // took over is not affected.
            deactivateTransientHost(this)
        }
        unmountHost(destroyBridge = destroyBridgeWhenInactive)
        rootContainer = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun invokeDefaultOnBackPressed() {
        requireActivity().onBackPressed()
    }

    private fun resolveLaunchRequest(): RNLaunchRequest? {
        return RNLaunchEmbed.parseArgs(arguments)
    }

    private fun mountHost(): View {
        delegate?.let { return it.reactRootView }

        // Throws IllegalArgumentException without a request; the cast below throws if the activity
        // is not an AppCompatActivity.
        val request = requireNotNull(launchRequest) { "RN launch args missing" }
        val host = requireActivity() as AppCompatActivity
        val newDelegate = RNHostDelegate(host, this)
        newDelegate.mount(
            request.toHostSpec(),
            RNLaunchHost.buildInitialProps(request, Intent().apply { putExtras(requireArguments()) })
        )
        // Assigned only after mount returns, so a throwing mount leaves delegate null.
        delegate = newDelegate
        return newDelegate.reactRootView
    }

    private fun unmountHost(destroyBridge: Boolean) {
        delegate?.unmount(destroyBridge)
        delegate = null
    }

    private fun releaseTransientRuntime() {
        unmountHost(destroyBridge = true)
        // Removes the stale root view so the next onResume adds a fresh one.
        rootContainer?.removeAllViews()
    }

    companion object {
        private const val ARG_MOUNT_ONLY_WHEN_RESUMED = "ddrn_mount_only_when_resumed"
        private const val ARG_DESTROY_BRIDGE_WHEN_INACTIVE = "ddrn_destroy_bridge_when_inactive"

        /**
         * Shared by every instance in the process and held weakly, so it does not keep a destroyed
         * fragment reachable.
         */
        private var activeTransientHost: WeakReference<RNHostFragment> = WeakReference(null)

        private fun activateTransientHost(host: RNHostFragment) {
            val current = activeTransientHost.get()
            // Identity check; resuming the already active host does nothing.
            if (current !== host) {
                current?.releaseTransientRuntime()
                activeTransientHost = WeakReference(host)
            }
        }

        private fun deactivateTransientHost(host: RNHostFragment) {
            if (activeTransientHost.get() === host) {
                activeTransientHost.clear()
            }
        }

        /**
         * Both flags default to false, which means eager mounting and no bridge destruction on
         * view teardown.
         */
        @JvmStatic
        internal fun newInstance(
            request: RNLaunchRequest,
            mountOnlyWhenResumed: Boolean = false,
            destroyBridgeWhenInactive: Boolean = false
        ): RNHostFragment {
            return RNHostFragment().apply {
                arguments = Bundle().apply {
                    RNLaunchEmbed.writeArgs(this, request)
                    putBoolean(ARG_MOUNT_ONLY_WHEN_RESUMED, mountOnlyWhenResumed)
                    putBoolean(ARG_DESTROY_BRIDGE_WHEN_INACTIVE, destroyBridgeWhenInactive)
                }
            }
        }
    }

    /**
     * Read from arguments on each access; missing arguments count as false.
     */
    private val mountOnlyWhenResumed: Boolean
        get() = arguments?.getBoolean(ARG_MOUNT_ONLY_WHEN_RESUMED, false) == true

    private val destroyBridgeWhenInactive: Boolean
        get() = arguments?.getBoolean(ARG_DESTROY_BRIDGE_WHEN_INACTIVE, false) == true
}

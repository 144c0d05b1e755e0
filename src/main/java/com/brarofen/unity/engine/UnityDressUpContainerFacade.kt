/*
 * Mounts the dress-up Unity game into a host view supplied by the caller, for either a Fragment or
 * a FragmentActivity. Both attach overloads feed one internal path, which does nothing unless
 * single-process mode is enabled. That path rebuilds the host's children with a full-size
 * container, ties a host delegate to the given lifecycle owner and starts the game.
 */
package com.brarofen.unity.engine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.brarofen.unity.UnityRoomMainHelper

import kotlin.jvm.JvmStatic

/**
 * 换装入口：在 Activity/Fragment 中挂好 Host 后调用 [attach]。
 */
object UnityDressUpContainerFacade {

    private const val DEFAULT_DRESS_UP_GAME_ID = 90000

    /**
     * 在 [Fragment] 内挂载换装宿主。
     *
     * @param fragment 宿主 Fragment，须已在父布局中挂好 [host]
     * @param host 全屏/任意宿主 ViewGroup；内部会 [ViewGroup.removeAllViews] 后仅包装 [UnityGameContainer]
     * @param gameId 换装场景 gameId
     */
    @JvmStatic
    @JvmOverloads
    fun attach(
        fragment: Fragment,
        host: ViewGroup,
        gameId: Int = DEFAULT_DRESS_UP_GAME_ID,
    ) {
        // viewLifecycleOwner needs the fragment's view to exist and requireActivity needs an
        // attached fragment; either throws IllegalStateException otherwise.
        attachInternal(
            activity = fragment.requireActivity(),
            host = host,
            gameId = gameId,
            lifecycleOwner = fragment.viewLifecycleOwner,
        )
    }

    /**
     * 在 [FragmentActivity] 内挂载换装宿主。
     *
     * @param activity 宿主 Activity，须已在布局中挂好 [host]
     * @param host 换装宿主 ViewGroup
     * @param gameId 换装场景 gameId
     */
    @JvmStatic
    @JvmOverloads
    fun attach(
        activity: FragmentActivity,
        host: ViewGroup,
        gameId: Int = DEFAULT_DRESS_UP_GAME_ID,
    ) {
        attachInternal(
            activity = activity,
            host = host,
            gameId = gameId,
            lifecycleOwner = activity,
        )
    }

    private fun attachInternal(
        activity: FragmentActivity,
        host: ViewGroup,
        gameId: Int,
        lifecycleOwner: LifecycleOwner,
    ) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }

        UnityRoomMainHelper.register()

        host.visibility = View.VISIBLE
        // Existing children are removed, so calling attach again replaces the previous container
        // instead of stacking a second one.
        host.removeAllViews()
        val unityContainer = UnityGameContainer(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
        host.addView(unityContainer)

        val delegate = UnityGameContainerHostDelegate(activity, unityContainer)
        // Lifecycle binding happens before prepareDressUpGame, so the delegate is tied to
        // lifecycleOwner before the game is requested.
        UnityDressUpLifecycleBinder.bind(
            activity,
            host,
            delegate,
            lifecycleOwner,
        )
        delegate.prepareDressUpGame(gameId)
    }
}

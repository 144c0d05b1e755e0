/*
 * Decides from an activity's class, lifecycle state and view tree whether it may receive the Unity
 * player or host the preload container. It also decides whether the activity counts as a preload
 * host type. Attaching and preload hosting both need single-process mode, a live activity and a
 * class outside the blacklist. Attaching also needs an initialized framework, while preload
 * hosting refuses windows that already contain a UnityGameContainer. The tree helpers search down
 * from the decor view for a container, and walk up from the player view to test whether it lies in
 * a given window.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.brarofen.unity.UnityActivity

/**
 * Rules for which [Activity] may attach or host the Unity runtime in single-process mode.
 */
object UnityAttachPolicy {

    /**
     * Activities that must never mount Unity.
     */
    private val activityBlacklist: Set<Class<out Activity>> = setOf(
        UnityActivity::class.java,
        UnityGameHostActivity::class.java
    )

    /**
     * Substrings of activity names treated as transient preload hosts (matched case-insensitively).
     */
    private val preloadTransientHostNames: Set<String> = emptySet()

    /**
     * Uses only the simple class name without the package, and a single case-insensitive substring
     * hit is enough.
     */
    fun isTransientPreloadHost(activity: Activity): Boolean {
        val simpleName = activity.javaClass.simpleName
        return preloadTransientHostNames.any { simpleName.contains(it, ignoreCase = true) }
    }

    /**
     * True for home-like hosts whose simple name ends with "HomeActivity".
     */
    fun isPreferredStablePreloadHost(activity: Activity): Boolean {
        val simpleName = activity.javaClass.simpleName
        // Matches HomeActivity and names ending in it, such as MainHomeActivity, but not
        // HomeActivityV2.
        return simpleName == "HomeActivity" || simpleName.endsWith("HomeActivity")
    }

    fun shouldHostPreloadContainer(activity: Activity): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return false
        if (activity.isFinishing || activity.isDestroyed) return false
        // isInstance also rejects subclasses of the listed activities, not only exact classes.
        if (activityBlacklist.any { it.isInstance(activity) }) return false
        // A window that already has a game container is not offered the preload container too.
        return !hasUnityGameContainer(activity)
    }

    /**
     * No view-tree check happens here; UnityAppStateObserver tests for an existing container
     * before calling this.
     */
    fun shouldAttachUnity(activity: Activity): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return false
        if (!BrarofenUnityFramework.isInitialized()) return false
        if (activity.isFinishing || activity.isDestroyed) return false
        if (activityBlacklist.any { it.isInstance(activity) }) return false
        return true
    }

    fun hasUnityGameContainer(activity: Activity): Boolean {
        val decor = activity.window?.decorView ?: return false
        return findUnityGameContainer(decor) != null
    }

    /**
     * Depth-first in child index order, testing root itself first; the first container found is
     * returned, or null if none is found.
     */
    fun findUnityGameContainer(root: View): UnityGameContainer? {
        if (root is UnityGameContainer) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                val found = findUnityGameContainer(child)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * True if the player view is already attached under [activity]'s window.
     */
    fun isPlayerUnderActivity(activity: Activity): Boolean {
        val player = BrarofenUnityFramework.getPlayer()?.asView() ?: return false
        // A player with no parent skips the loop and yields false.
        var parent = player.parent
        val decor = activity.window?.decorView ?: return false
        while (parent != null) {
            // Identity against this window's decor; a player under another activity walks up to
            // that other root and ends false.
            if (parent === decor) return true
            parent = parent.parent
        }
        return false
    }
}

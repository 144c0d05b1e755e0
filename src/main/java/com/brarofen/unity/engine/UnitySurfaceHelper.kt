/*
 * Finds the view UnityPlayer renders into and reports on it. SurfaceView lookup tries the
 * reflected mGlView field, then player.view, then the player's own subtree, taking the first
 * SurfaceView found depth-first; TextureView lookup prefers BrarofenUnityPlayer.unityTextureView
 * before searching the tree. resolveRenderDimensions picks sizes by render mode, and
 * isRenderSurfaceReady and notifySurfaceSizeChangedIfNeeded build on it. dumpSurfaceDiagnostics
 * gathers these lookups into one map.
 */
package com.brarofen.unity.engine

import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import com.unity3d.player.UnityPlayer

/**
 * Surface View 表面的集中查找与状态判定。
 */
object UnitySurfaceHelper {

    /**
     * 获取 UnityPlayer 渲染 Surface 的 SurfaceHolder。
     * 优先反射到 mGlView，其次 getView()，最后递归兜底。
     */
    fun findSurfaceHolder(player: UnityPlayer): SurfaceHolder? =
        findSurfaceView(player)?.holder

    /** 获取 UnityPlayer 内部渲染用的 SurfaceView，未找到返回 null。 */
    fun findSurfaceView(player: UnityPlayer): SurfaceView? {
        // A reflection failure gives null and the search moves on to the next source.
        val reflected = reflectGlView(player)
        reflected?.let { candidate ->
            findSurfaceViewInTree(candidate)?.let { return it }
        }
        player.view?.let { candidate ->
            findSurfaceViewInTree(candidate)?.let { return it }
        }
        return findSurfaceViewInTree(player)
    }

    /** 获取 Unity TextureView 渲染目标，未组装返回 null。 */
    fun findTextureView(player: UnityPlayer): TextureView? {
        (player as? BrarofenUnityPlayer)?.unityTextureView?.let { return it }
        // Falls back to searching the player tree when the player is not a BrarofenUnityPlayer or has
        // no assembled TextureView.
        return findTextureViewInTree(player)
    }

    /** 是否处于 TextureView 渲染模式。 */
    fun isUsingTextureView(player: UnityPlayer): Boolean =
        (player as? BrarofenUnityPlayer)?.isUsingTextureView == true

    /** 当前渲染面宽高是否可接受绘制/尺寸通知（各维 > minSizeExclusive）。 */
    fun isRenderSurfaceReady(player: UnityPlayer, minSizeExclusive: Int = 1): Boolean {
        // Both sides must exceed the bound; with the default 1, a 2x2 surface passes while 1x1 or
        // 0-sized ones fail.
        val (w, h) = resolveRenderDimensions(player)
        return w > minSizeExclusive && h > minSizeExclusive
    }

    /** 当前游戏渲染面逻辑尺寸（SurfaceView 尺寸 / frame 兜底，或 TextureView 尺寸 / player 尺寸兜底）。 */
    fun resolveRenderDimensions(player: UnityPlayer): Pair<Int, Int> {
        // TextureView mode: the TextureView's size wins if both sides exceed 1, else the player's
        // size; if neither qualifies, the TextureView size (0x0 when absent) is returned.
        if (isUsingTextureView(player)) {
            val tv = findTextureView(player)
            val tvW = tv?.width ?: 0
            val tvH = tv?.height ?: 0
            if (tvW > 1 && tvH > 1) return tvW to tvH
            val glW = player.width
            val glH = player.height
            if (glW > 1 && glH > 1) return glW to glH
            return tvW to tvH
        }
        val sv = findSurfaceView(player)
        val svW = sv?.width ?: 0
        val svH = sv?.height ?: 0
        if (svW > 1 && svH > 1) return svW to svH
        // A SurfaceView not yet laid out can still report a surfaceFrame, used as second choice.
        // Example: view 0x0 with frame 1080x1920 returns 1080x1920.
        val frame = sv?.holder?.surfaceFrame
        val frameW = frame?.width() ?: 0
        val frameH = frame?.height() ?: 0
        if (frameW > 1 && frameH > 1) return frameW to frameH
        // Neither source qualified, so the raw view size is returned, 0x0 when no SurfaceView was
        // found.
        return svW to svH
    }

    /** 向 UnityPlayer 补发一次 surfaceChanged。TextureView 模式下跳过 SurfaceHolder。 */
    fun notifySurfaceSizeChangedIfNeeded(player: UnityPlayer) {
        // Skips non-BrarofenUnityPlayer players and TextureView mode. It sends only for a valid
        // surface whose size passes isRenderSurfaceReady.
        val p = player as? BrarofenUnityPlayer ?: return
        if (p.isUsingTextureView) return
        val holder = findSurfaceHolder(player) ?: return
        // Skips while the surface is not yet valid.
        if (!holder.surface.isValid) return
        if (!isRenderSurfaceReady(player)) return
        p.sendSurfaceChangedEvent()
    }

    /** 反射读取 UnityPlayer.mGlView（SDK 内部字段）。 */
    fun reflectGlView(player: UnityPlayer): View? = try {
        // getDeclaredField looks only at fields declared on UnityPlayer itself; a missing field or
        // a failed read yields null, and a non-View value also gives null through the safe cast.
        val field = UnityPlayer::class.java.getDeclaredField("mGlView")
        field.isAccessible = true
        field.get(player) as? View
    } catch (_: Exception) {
        null
    }

    /** 输出渲染面诊断快照（日志 / 健康检查 / 异常上报）。 */
    fun dumpSurfaceDiagnostics(player: UnityPlayer): Map<String, Any?> {
        // Each lookup below runs its own search, so the snapshot repeats the reflection and tree
        // walks.
        val legacyView = player.view
        val glView = reflectGlView(player)
        val sv = findSurfaceView(player)
        val tv = findTextureView(player)
        val holder = sv?.holder
        val (renderW, renderH) = resolveRenderDimensions(player)
        return mapOf(
            "playerChildCount" to player.childCount,
            "useTextureView" to isUsingTextureView(player),
            "glView" to viewBrief(glView),
            "legacyGetView" to viewBrief(legacyView),
            "surfaceView" to viewBrief(sv),
            "textureView" to viewBrief(tv),
            "surfaceValid" to (holder?.surface?.isValid == true),
            "renderSize" to "${renderW}x${renderH}",
            "viewTree" to buildViewTree(player),
        )
    }

    /** 递归查找 SurfaceView。 */
    private fun findSurfaceViewInTree(root: View?): SurfaceView? {
        // Depth-first in child order; the root itself counts, so the first SurfaceView found is
        // returned.
        if (root == null) return null
        if (root is SurfaceView) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findSurfaceViewInTree(root.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** 递归查找 TextureView。 */
    private fun findTextureViewInTree(root: View?): TextureView? {
        if (root == null) return null
        if (root is TextureView) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findTextureViewInTree(root.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * One-line summary of class name, identity hash, attachment and size; a null view prints as
     * null.
     */
    private fun viewBrief(view: View?): String {
        if (view == null) return "null"
        return buildString {
            append(view.javaClass.simpleName)
            append("@").append(System.identityHashCode(view))
            append(" attached=").append(view.isAttachedToWindow)
            append(" w=").append(view.width)
            append(" h=").append(view.height)
        }
    }

    /** 构建有界子树层级描述（用于诊断，不参与业务逻辑）。 */
    private fun buildViewTree(root: View, depth: Int = 0, maxDepth: Int = 4): String {
        // The root is depth 0 and each level indents two spaces; with maxDepth 4, children at
        // depth 5 print as a bare ... line.
        if (depth > maxDepth) return "..."
        val indent = "  ".repeat(depth)
        val self = "$indent${root.javaClass.simpleName}@${System.identityHashCode(root)} children=${(root as? ViewGroup)?.childCount ?: 0}"
        if (root !is ViewGroup || root.childCount == 0) return self
        return buildString {
            append(self)
            for (i in 0 until root.childCount) {
                append("\n").append(buildViewTree(root.getChildAt(i), depth + 1, maxDepth))
            }
        }
    }
}

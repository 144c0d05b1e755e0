/*
 * Hosts a SmartRefreshLayout that holds a classic header, a one-child content slot and a footer,
 * and lets JS drive pull-to-refresh and load-more. A refresh start is timestamped either when the
 * layout enters the Refreshing state or when JS starts one. finishRefreshFromJs uses that
 * timestamp to delay the finish until the configured minimum duration has passed, and the delayed
 * finish is cancelled by a new start or by detaching. Load-more completion reads the hasMore flag
 * set by JS, and that flag is only applied to the layout while JS has enabled load-more. State
 * changes and attach also log header child visibility for diagnosis.
 */
package com.brarofen.rn.view.refresh

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.widget.refresh.RnClassicsFooter
import com.brarofen.android.widget.refresh.RnClassicsHeader

class DDRNSmartRefreshHost @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context) {

    val refreshLayout: SmartRefreshLayout = SmartRefreshLayout(context)
    val refreshHeader: RnClassicsHeader = RnClassicsHeader(context)
    /**
     * With Translate the footer moves along with the content, and a finish duration of 0 stops the
     * footer from lingering once loading ends.
     */
    val refreshFooter: RnClassicsFooter = RnClassicsFooter(context).apply {
        setSpinnerStyle(SpinnerStyle.Translate)
        setFinishDuration(0)
    }
    val contentSlot: FrameLayout = FrameLayout(context)

    /**
     * setHasMoreFromJs checks this flag, so hasMore is stored but not applied while load-more is
     * off.
     */
    private var loadMoreEnabledFromJs = false
    private var refreshEnabledFromJs = true
    /**
     * A value of 0 turns off the minimum visible refresh time.
     */
    private var minRefreshDurationMs = 0L
    /**
     * This holds the elapsedRealtime of the current refresh start, or 0 when none is being timed.
     */
    private var refreshStartedAtMs = 0L
    /**
     * This is the delayed finish posted by finishRefreshFromJs, kept so it can be removed with
     * removeCallbacks.
     */
    private var pendingFinishRefresh: Runnable? = null

    /** JS 上报刷新是否成功，默认成功。 */
    var refreshSuccessFromJs: Boolean = true

    /**
     * JS 上报加载更多是否成功，默认成功。
     */
    var loadMoreSuccessFromJs: Boolean = true

    /** JS 是否还有更多数据；默认 true。 */
    private var hasMoreFromJs: Boolean = true

    init {
        // The header, content slot and footer must be attached to refreshLayout before
        // refreshLayout is added to this host.
        applyTxcFootprintRoomStyle(
            layout = refreshLayout,
            header = refreshHeader,
            content = contentSlot,
            footer = refreshFooter,
        )
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                when (newState) {
                    // Gestures reach Refreshing as well, so user pulls are timed just like
                    // JS-started refreshes.
                    RefreshState.Refreshing -> markRefreshStarted()
                    RefreshState.None -> refreshStartedAtMs = 0L
                    else -> Unit
                }
                val visibility = describeHeaderVisibility()
                Log.d(TAG, "SmartRefresh $oldState -> $newState $visibility")
                // The post lets this second log show the header after it has handled the new state
                // and been laid out.
                refreshHeader.post {
                    val childCount = refreshHeader.childCount
                    val summary = describeHeaderVisibility()
                    Log.d(TAG, "afterLayout $newState children=$childCount $summary")
                }
            }
        })
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The post puts the header into its idle visible state only after attach has finished and
        // the header's children exist.
        refreshLayout.post {
            syncHeaderVisibilityForPlatform()
            logRefreshLayoutDiagnostics()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops a delayed finishRefresh from running after the view has left the
        // window.
        cancelPendingFinishRefresh()
        super.onDetachedFromWindow()
    }

    /**
     * 以 PullDownToRefresh（闲置态）通知头部，初始化其子视图的可见状态。
     */
    private fun syncHeaderVisibilityForPlatform() {
        refreshHeader.onStateChanged(
            refreshLayout,
            RefreshState.None,
            RefreshState.PullDownToRefresh,
        )
    }

    /**
     * Builds a string such as "[TextView=V, ImageView=G]" with each header child's class name and
     * its visibility letter.
     */
    private fun describeHeaderVisibility(): String {
        val parts = mutableListOf<String>()
        for (i in 0 until refreshHeader.childCount) {
            val child = refreshHeader.getChildAt(i)
            val state = when (child.visibility) {
                View.VISIBLE -> "V"
                View.GONE -> "G"
                View.INVISIBLE -> "I"
                else -> "?"
            }
            parts.add("${child.javaClass.simpleName}=$state")
        }
        return parts.joinToString(prefix = "[", postfix = "]")
    }

    private fun logRefreshLayoutDiagnostics() {
        val headerChildren = buildString {
            for (i in 0 until refreshHeader.childCount) {
                if (isNotEmpty()) append(',')
                append(refreshHeader.getChildAt(i).javaClass.simpleName)
            }
        }
        val smartRefreshChildren = buildString {
            for (i in 0 until refreshLayout.childCount) {
                if (isNotEmpty()) append(',')
                append(refreshLayout.getChildAt(i).javaClass.simpleName)
            }
        }
        // Any orientation other than VERTICAL is reported as HORIZONTAL.
        val orientation = if (refreshHeader.orientation == LinearLayout.VERTICAL) "VERTICAL" else "HORIZONTAL"
        Log.i(
            TAG,
            "platform=${PlatformUtil.getPlatform()} txcUI=${PlatformUtil.isUseTxcUI()} " +
                "pkg=${context.packageName} headerOrientation=$orientation " +
                "headerChildren=[$headerChildren] smartRefreshChildren=[$smartRefreshChildren]",
        )
    }

    /** JS/Native 内容填入中间槽位。 */
    fun setRefreshContent(child: View) {
        // The slot holds at most one child, so new content replaces the old, and getRefreshContent
        // reads index 0.
        contentSlot.removeAllViews()
        contentSlot.addView(child, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun clearRefreshContent() {
        contentSlot.removeAllViews()
    }

    fun hasRefreshContent(): Boolean = contentSlot.childCount > 0

    fun getRefreshContent(): View? = if (contentSlot.childCount > 0) contentSlot.getChildAt(0) else null

    /**
     * Example with a minimum of 800 ms: a refresh that started at 1000 and finishes at 1300 has
     * elapsed 300, so the finish is posted 500 ms later, while at 1900 the wait is -100 and it
     * finishes at once. Without a recorded start or with a minimum of 0, it also finishes at once.
     */
    fun finishRefreshFromJs(success: Boolean = true) {
        // Only the latest call's success value applies, because any earlier delayed finish is
        // dropped first.
        cancelPendingFinishRefresh()
        if (refreshStartedAtMs > 0L && minRefreshDurationMs > 0L) {
            val elapsed = SystemClock.elapsedRealtime() - refreshStartedAtMs
            val waitMs = minRefreshDurationMs - elapsed
            if (waitMs <= 0) {
                refreshStartedAtMs = 0L
                refreshLayout.finishRefresh(success)
                return
            }
            val runnable = Runnable {
                // The runnable clears its own handle so that a later cancel does not try to remove
                // a runnable that has already run.
                pendingFinishRefresh = null
                refreshStartedAtMs = 0L
                refreshLayout.finishRefresh(success)
            }
            pendingFinishRefresh = runnable
            refreshLayout.postDelayed(runnable, waitMs)
            return
        }
        refreshStartedAtMs = 0L
        refreshLayout.finishRefresh(success)
    }

    fun markRefreshStarted() {
        // A finish still pending from an earlier refresh would otherwise end this new one too
        // early.
        cancelPendingFinishRefresh()
        refreshStartedAtMs = SystemClock.elapsedRealtime()
    }

    private fun cancelPendingFinishRefresh() {
        pendingFinishRefresh?.let { refreshLayout.removeCallbacks(it) }
        pendingFinishRefresh = null
    }

    fun finishLoadMoreFromJs(success: Boolean = true) {
        refreshLayout.finishLoadMore(success)
    }

    fun setHasMoreFromJs(hasMore: Boolean) {
        hasMoreFromJs = hasMore
        // hasMore is stored in every case, so finishLoadMoreEndFromJs still sees it when load-more
        // is disabled.
        if (!loadMoreEnabledFromJs) return
        if (hasMore) {
            refreshLayout.resetNoMoreData()
        } else {
            // The flag is checked again when the post runs, so a hasMore of true set before then
            // prevents the no-more-data state.
            refreshLayout.post {
                if (!hasMoreFromJs) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    fun finishLoadMoreEndFromJs() {
        // 已声明没有更多时显示 NoMoreData，否则只结束本次加载。
        refreshLayout.post {
            if (!hasMoreFromJs) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore(loadMoreSuccessFromJs)
            }
        }
    }

    fun startRefreshFromJs() {
        // Skipping the call while already refreshing keeps the current start time and avoids a
        // second autoRefresh.
        if (!refreshLayout.isRefreshing) {
            markRefreshStarted()
            refreshLayout.autoRefresh()
        }
    }

    fun setEnableLoadMoreFromJs(enable: Boolean) {
        loadMoreEnabledFromJs = enable
        refreshLayout.setEnableLoadMore(enable)
    }

    fun setEnableRefreshFromJs(enable: Boolean) {
        refreshEnabledFromJs = enable
        refreshLayout.setEnableRefresh(enable)
    }

    fun setMinRefreshDurationFromJs(durationMs: Int) {
        // A negative duration is clamped to 0, which turns off the delay.
        minRefreshDurationMs = durationMs.coerceAtLeast(0).toLong()
    }

    fun isRefreshEnabledFromJs(): Boolean = refreshEnabledFromJs

    fun isLoadMoreEnabledFromJs(): Boolean = loadMoreEnabledFromJs

    fun setRefreshTextColorFromJs(color: Int) {
        refreshHeader.setTextColor(color)
    }

    fun setLoadMoreTextColorFromJs(color: Int) {
        refreshFooter.setAccentColor(color)
    }

    companion object {
        private const val TAG = "DDRNRefresh"

        /**
         * footprint / room 样式：Header → 内容 → Footer，默认关闭加载更多，开启「无更多跟随」。
         */
        fun applyTxcFootprintRoomStyle(
            layout: SmartRefreshLayout,
            header: RnClassicsHeader,
            content: View,
            footer: RnClassicsFooter,
        ) {
            layout.setRefreshHeader(header)
            layout.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            layout.setRefreshFooter(footer)
            // The footer's layout height is fixed at 48.
            layout.setFooterHeight(48f)
            layout.setEnableRefresh(true)
            layout.setEnableLoadMore(false)
            // When no more data is left, the footer stays attached below the content instead of
            // hiding.
            layout.setEnableFooterFollowWhenNoMoreData(true)
            // After loading finishes, the content scrolls to show what was newly loaded.
            layout.setEnableScrollContentWhenLoaded(true)
        }
    }
}

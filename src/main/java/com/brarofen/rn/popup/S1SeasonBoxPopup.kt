/*
 * Shows a React Native screen in a bottom sheet that fills the width and starts at half the height
 * below the status bar. The content view built by onCreateContentView holds an RNHostView, which
 * init binds to a launch request. That request carries the gift and cid values, the route id and
 * the start height in dp. The route id keys a registry entry through which the RN side can resize
 * the sheet. Dismissal removes that entry and unbinds the host view, once.
 */
package com.brarofen.rn.popup

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.brarofen.rn.embed.RNHostView
import com.brarofen.rn.launch.RNPages
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.module.core.DDRNHalfSheetRegistry

import java.util.UUID

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * The private constructor takes already measured metrics and passes panelHeightPx to the
 * superclass as the first height; callers use the secondary constructor, which measures the
 * activity's window.
 */
class S1SeasonBoxPopup private constructor(
    private val activity: AppCompatActivity,
    private val giftId: Int,
    private val cid: Int,
    private val panelMetrics: PanelMetrics,
) : BasePopupWindow(activity, ViewGroup.LayoutParams.MATCH_PARENT, panelMetrics.panelHeightPx) {

    /**
     * A fresh UUID per popup keeps registry keys distinct when several sheets exist at once, so
     * one sheet's cleanup cannot remove another sheet's entry.
     */
    private val routeId = "s1_season_box_${UUID.randomUUID()}"
    private val panelHeightPx = panelMetrics.panelHeightPx
    private lateinit var rnHostView: RNHostView

    /**
     * Makes cleanup run at most once, so unregister and unbind are never repeated.
     */
    private var cleanedUp = false

    constructor(
        activity: AppCompatActivity,
        giftId: Int,
        cid: Int,
    ) : this(
        activity = activity,
        giftId = giftId,
        cid = cid,
        panelMetrics = resolvePanelMetrics(activity),
    )

    init {
        setPopupGravity(Gravity.BOTTOM)
        setBackgroundColor(Color.TRANSPARENT)
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(panelHeightPx)

        // RN side reports its desired height; never grow beyond the available space
        DDRNHalfSheetRegistry.register(routeId, this) { px ->
            if (px > 0) {
                // Example: with 2000 px available, a report of 2400 px becomes 2000, and a report
                // of 900 px is applied as is; reports of zero or less never reach this line.
                val clamped = px.coerceAtMost(panelMetrics.availableHeightPx)
                setHeight(clamped)
            }
        }

        // Converts pixels to dp for the RN side, for example 1000 px at density 2.5 gives 400.0.
        val height = (panelHeightPx / activity.resources.displayMetrics.density)
        val launchRequest: RNLaunchRequest = RNPages.s1SeasonBox.toLaunchRequest(
            params = RNPages.s1SeasonBoxParams(
                giftId = giftId,
                cid = cid,
                routeId = routeId,
                contentHeight = height,
            )
        )

        Log.i(
            "RnBridge",
            "S1SeasonBoxPopup bind RNHostView routeId=$routeId module=${RNPages.s1SeasonBox.moduleName}"
        )
        // rnHostView is lateinit and is assigned only in onCreateContentView, so that method must
        // have run before this line, or the access throws UninitializedPropertyAccessException.
        rnHostView.bind(activity, launchRequest)

        // Both dismiss overrides only log, so cleanup is driven from this listener alone.
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                cleanup("onDismiss")
            }
        })
    }

    override fun onCreateContentView(): View {
        val context = getContext()
            ?: throw IllegalStateException("S1SeasonBoxPopup context is null in onCreateContentView")

        Log.i("RnBridge", "S1SeasonBoxPopup onCreateContentView")

        // Kept in a field so that cleanup can unbind it later.
        rnHostView = RNHostView(context).apply {
            clipChildren = true
        }

        return FrameLayout(context).apply {
            clipChildren = true
            clipToPadding = true
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(rnHostView, lp)
        }
    }

    /**
     * Slides in from the bottom over 200 ms, and the dismiss animation slides back down over the
     * same time.
     */
    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_BOTTOM.duration(200))
            .toShow()

    override fun onCreateDismissAnimation(): Animation =
        AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_BOTTOM.duration(200))
            .toDismiss()

    override fun onShowing() {
        super.onShowing()
        Log.i(
            "RnBridge",
            "S1SeasonBoxPopup onShowing routeId=$routeId contentWidthPx=${panelMetrics.contentWidthPx} availableHeightPx=${panelMetrics.availableHeightPx} panelHeightPx=$panelHeightPx"
        )
    }

    override fun dismiss() {
        Log.i("RnBridge", "S1SeasonBoxPopup dismiss routeId=$routeId")
        super.dismiss()
    }

    override fun dismiss(animateDismiss: Boolean) {
        Log.i("RnBridge", "S1SeasonBoxPopup dismiss animate=$animateDismiss routeId=$routeId")
        super.dismiss(animateDismiss)
    }

    private fun cleanup(from: String) {
        if (cleanedUp) return
        cleanedUp = true
        Log.i("RnBridge", "S1SeasonBoxPopup cleanup from=$from routeId=$routeId")
        DDRNHalfSheetRegistry.unregister(routeId)
        // Covers a popup whose content view was never created, where unbinding would throw.
        if (::rnHostView.isInitialized) {
            rnHostView.unbind()
        }
    }
}

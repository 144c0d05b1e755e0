package com.brarofen.rn.popup

import androidx.appcompat.app.AppCompatActivity
import com.brarofen.publish.utils.PopUitls

/**
 * Pixel sizes fixed per popup; availableHeightPx caps heights requested from RN.
 */
internal data class PanelMetrics(
    val contentWidthPx: Int,
    val availableHeightPx: Int,
    val panelHeightPx: Int,
)

/**
 * The half sheet's sizes in the activity's window: the full width, the height below the status bar,
 * and half of that to start with.
 */
internal fun resolvePanelMetrics(activity: AppCompatActivity): PanelMetrics {
    val metrics = activity.resources.displayMetrics
    val available = metrics.heightPixels - PopUitls.getStatusBarHeight(activity)
    return PanelMetrics(metrics.widthPixels, available, available / 2)
}

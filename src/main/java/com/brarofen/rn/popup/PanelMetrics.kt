package com.brarofen.rn.popup

/**
 * Pixel sizes fixed per popup; availableHeightPx caps heights requested from RN.
 */
internal data class PanelMetrics(
    val contentWidthPx: Int,
    val availableHeightPx: Int,
    val panelHeightPx: Int,
)

package com.brarofen.android.uitl.leyuan

/**
 * The LeYuan flavour's settings: whether its new-user guide is on screen.
 */
object LyConfigUtils {
    @JvmField
    var isShowingGuide = false
}

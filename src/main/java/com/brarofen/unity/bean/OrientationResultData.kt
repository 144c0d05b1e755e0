/*
 * Immutable result record holding code, state, size, isMultiprocess and preloadStep (both default
 * to 1) and a nested ScreenOrientation.
 */
package com.brarofen.unity.bean

data class OrientationResultData(
    val code: Int = 0,
    val state: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val isMultiprocess: Int = 1,
    val preloadStep: Int = 1,
    val screenOrientation: ScreenOrientation = ScreenOrientation()
)

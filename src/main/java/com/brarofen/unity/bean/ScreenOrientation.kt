/*
 * Immutable width, height and orientation value; all three default to zero.
 */
package com.brarofen.unity.bean

data class ScreenOrientation(
    val width: Int = 0,
    val height: Int = 0,
    val orientation: Int = 0
)

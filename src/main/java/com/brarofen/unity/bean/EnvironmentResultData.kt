/*
 * Immutable holder of environment settings; every field has a default, so it can be built with no
 * arguments.
 */
package com.brarofen.unity.bean

/**
 * isMultiprocess and preloadStep default to 1, while the other Int fields default to 0.
 */
data class EnvironmentResultData constructor(
    val code: Int = 0,
    val gameEnvironment: Int = 0,
    val userId: Int = 0,
    val examine: Int = 0,
    val umengcode: String = "",
    val subchannel: String = "",
    val isMultiprocess: Int = 1,
    val preloadStep: Int = 1,
    val screenOrientation: ScreenOrientation = ScreenOrientation()
)

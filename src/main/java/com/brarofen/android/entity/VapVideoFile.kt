package com.brarofen.android.entity

/**
 * A VAP animation to play: its file (URL and MD5), where its gift lands (x, y from the screen's
 * centre, -1 for none), the texts and image URLs that fill its slots, and its kind.
 */
data class VapVideoFile @JvmOverloads constructor(
    val url: String?,
    val md5: String?,
    val x: Float = -1f,
    val y: Float = -1f,
    val textMap: Map<String, String> = emptyMap(),
    val imageMap: Map<String, String> = emptyMap(),
    val type: Int = 0,
)

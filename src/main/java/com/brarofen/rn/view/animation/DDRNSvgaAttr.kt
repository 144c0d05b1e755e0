/*
 * Describes one dynamic SVGA replacement: typeId selects TYPE_IMAGE or TYPE_TEXT, skey names the
 * target key, and Data carries picture, text and style values.
 */
package com.brarofen.rn.view.animation

/**
 * SVGA 动态附属属性定义。
 */
data class DDRNSvgaAttr(
    val typeId: Int,
    val skey: String,
    val data: Data? = null,
    val index: Int = 0,
) {
    data class Data(
        val pic: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val title: String? = null,
        val color: String? = null,
        val size: Int = 0,
    )

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_TEXT = 2
    }
}

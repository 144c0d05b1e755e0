/*
 * Groups one atlas page's bitmap with the frame range it holds, its grid column count, frame and
 * tile sizes, padding and texture byte budget.
 */
package com.brarofen.chatroom.views.giftcombo

import android.graphics.Bitmap

internal data class RoseSvgaAtlasPage(
    val bitmap: Bitmap,
    val firstFrame: Int,
    val frameCount: Int,
    val columns: Int,
    val frameWidth: Int,
    val frameHeight: Int,
    val tileWidth: Int,
    val tileHeight: Int,
    val padding: Int,
    val textureBudgetBytes: Long,
)

/*
 * Holds one parsed animation: size, frame rate and range, gift slots in list order, and image
 * slots, anchors and markers keyed by name.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class MultiGiftLottieModel(
    val width: Float,
    val height: Float,
    val frameRate: Float,
    val inFrame: Float,
    val outFrame: Float,
    val giftSlots: List<MultiGiftLottieSlot>,
    val imageSlots: Map<String, MultiGiftLottieSlot>,
    val anchors: Map<String, MultiGiftPoint>,
    val markers: Map<String, MultiGiftMarker>,
    val firstMarkers: Map<String, MultiGiftMarker>
) {
    /**
     * Each lookup yields null for a null name or a missing key.
     */
    fun marker(name: String?): MultiGiftMarker? = name?.let { markers[it] }
    fun firstMarker(name: String?): MultiGiftMarker? = name?.let { firstMarkers[it] }
    fun anchor(name: String?): MultiGiftPoint? = name?.let { anchors[it] }
}

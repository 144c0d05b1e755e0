/*
 * Flattens a FullScreenBean into the fields of the playback event, resolving the receivers once
 * into a comma-separated id string.
 */
package com.brarofen.chatroom.views.giftcombo

import com.brarofen.chatroom.bean.FullScreenBean

internal data class GiftLottiePlaybackData(
    val giftId: Int,
    val giftName: String,
    val senderUid: Int,
    val receiverUids: String,
    val giftCount: Int,
    val deliveryType: String,
) {
    companion object {
        fun from(bean: FullScreenBean): GiftLottiePlaybackData {
            val receivers = linkedSetOf<Int>()
            // A non-empty reportReceiverUids takes priority over toUids. The linked set drops
            // duplicates and non-positive ids but keeps their order, so [5, 0, 5, 7] becomes
            // "5,7".
            val targetUids = (bean.reportReceiverUids?.takeIf { it.isNotEmpty() } ?: bean.toUids).orEmpty()
            targetUids.forEach { if (it > 0) receivers += it }
            // toUid is used only when neither list gave a positive id. If toUid is not positive
            // either, receiverUids is empty and deliveryType is single.
            if (receivers.isEmpty() && bean.toUid > 0) receivers += bean.toUid
            return GiftLottiePlaybackData(
                giftId = bean.giftId,
                giftName = bean.giftName.orEmpty(),
                senderUid = bean.sendUid,
                receiverUids = receivers.joinToString(","),
                giftCount = bean.giftCount,
                deliveryType = if (receivers.size > 1) "multi" else "single"
            )
        }
    }
}

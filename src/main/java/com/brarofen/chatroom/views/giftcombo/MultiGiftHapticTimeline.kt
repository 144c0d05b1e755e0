/*
 * Builds a frame-sorted list of haptic pulses from a Lottie model's markers and records the target
 * flight span. Only markers that pass `validMarker` contribute events or the span.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class MultiGiftHapticTimeline(
    val events: List<MultiGiftHapticEvent>,
    val targetFlightStart: Float?,
    val targetFlightEnd: Float?
) {
    companion object {
        fun from(model: MultiGiftLottieModel): MultiGiftHapticTimeline {
            val flight = model.validMarker("target_flight")
                ?.takeIf { it.durationFrames > 0f }
            val flightStart = flight?.startFrame
            val flightEnd = flight?.let { it.startFrame + it.durationFrames }
            val events = mutableListOf<MultiGiftHapticEvent>()
            fun addMarker(name: String, style: MultiGiftHapticStyle, strength: Float) {
                val marker = model.validMarker(name) ?: return
                events += MultiGiftHapticEvent(name, marker.startFrame, style, strength)
            }
            addMarker("fx_firework_launch", MultiGiftHapticStyle.LIGHT, 0.55f)
            addMarker("fx_firework_burst", MultiGiftHapticStyle.HEAVY, 1.0f)
            addMarker("formation_hold", MultiGiftHapticStyle.MEDIUM, 0.72f)
            flightStart?.let { frame ->
                events += MultiGiftHapticEvent("target_flight", frame, MultiGiftHapticStyle.LIGHT, 0.5f)
            }
            // `sortedBy` is stable, so events on the same frame keep the order they were added.
            return MultiGiftHapticTimeline(events.sortedBy { it.frame }, flightStart, flightEnd)
        }

        /**
         * A marker is valid only with finite values, a non-negative duration, and a span inside
         * inFrame..outFrame. Example: out frame 120 with start 100 and duration 30 ends at 130 and
         * is rejected.
         */
        private fun MultiGiftLottieModel.validMarker(name: String): MultiGiftMarker? {
            val marker = firstMarker(name) ?: return null
            val markerEnd = marker.startFrame + marker.durationFrames
            if (marker.startFrame.isFinite()
                && marker.durationFrames.isFinite()
                && marker.durationFrames >= 0f
                && inFrame <= marker.startFrame
                && marker.startFrame <= outFrame
                && markerEnd <= outFrame
            ) return marker
            return null
        }
    }
}

/*
 * Plays haptic feedback for one round of a multi-gift layout animation. startRound builds a
 * MultiGiftHapticTimeline from the model and stores it. It also posts one delayed main-thread
 * haptic for each marker except the target-flight one. While the animation runs, onFrame reads
 * that timeline to emit throttled continuous pulses. stopRound, also reached through release,
 * cancels pending posts and resets the timeline, last pulse time and mode that onFrame shares.
 * Continuous pulses try an amplitude-controlled vibrator waveform first and fall back to view
 * haptic feedback constants.
 */
package com.brarofen.chatroom.views.giftcombo

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import java.lang.ref.WeakReference
import kotlin.math.roundToLong

private const val FIREWORK_BURST = "fx_firework_burst"
private const val FIREWORK_LAUNCH = "fx_firework_launch"
private const val FORMATION_HOLD = "formation_hold"
private const val TARGET_FLIGHT = "target_flight"

/**
 * 多礼物布局阶段触觉反馈播放器，按 haptic marker 和帧时间播放震动。
 */
internal class MultiGiftHaptics(
    hostView: View,
    private val enabled: Boolean,
) {
    /**
     * Posted marker haptics run on the main thread, and stopRound removes them from this same
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held weakly; once the view is gone, performHaptic does nothing and directHapticsEnabled
     * returns false.
     */
    private val hostView = WeakReference(hostView)
    private val appContext = hostView.context.applicationContext
    private val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    /**
     * Runnables still pending on the handler; each removes itself when it fires, so stopRound only
     * cancels ones that have not yet run.
     */
    private val scheduledEvents = mutableListOf<Runnable>()
    private var timeline: MultiGiftHapticTimeline? = null
    /**
     * Long.MIN_VALUE means no continuous pulse has played yet, so the next onFrame is not
     * throttled.
     */
    private var lastContinuousPulseNanos: Long = Long.MIN_VALUE
    private var continuousMode: ContinuousMode? = null

    fun startRound(model: MultiGiftLottieModel) {
        // Cancels the previous round first, so markers from an earlier model do not fire during
        // this one.
        stopRound()
        if (!enabled) return
        val roundTimeline = MultiGiftHapticTimeline.from(model)
        timeline = roundTimeline
        Log.i(
            TAG,
            "Start round: markers=${roundTimeline.events.map { it.markerName }}, " +
                "target=${roundTimeline.targetFlightStart}..${roundTimeline.targetFlightEnd}",
        )
        val firstLayoutEvents = roundTimeline.events.filterNot { event -> event.markerName == TARGET_FLIGHT }
        // With no layout markers, one light haptic plays immediately instead of a schedule.
        if (firstLayoutEvents.isEmpty()) {
            performMarkerHaptic(MultiGiftHapticStyle.LIGHT)
            return
        }
        firstLayoutEvents.forEach { event ->
            val delayMs = (((event.frame - model.inFrame).coerceAtLeast(0f) / model.frameRate) * 1_000f).roundToLong()
            // lateinit lets the runnable refer to itself so it can drop its own entry from
            // scheduledEvents.
            lateinit var runnable: Runnable
            runnable =
                Runnable {
                    scheduledEvents.remove(runnable)
                    performMarkerHaptic(event.style)
                }
            scheduledEvents += runnable
            handler.postDelayed(runnable, delayMs)
        }
    }

    fun onFrame(frame: Float, frameTimeNanos: Long) {
        if (!enabled) return
        val roundTimeline = timeline ?: return
        val targetStart = roundTimeline.targetFlightStart
        val targetEnd = roundTimeline.targetFlightEnd
        // Before targetFlightStart, or with no target flight, pulses are movement pulses. From the
        // start until targetFlightEnd they are flight pulses, with no end if targetFlightEnd is
        // null. At or after the end no pulse plays and the mode resets.
        val mode = when {
            targetStart == null -> ContinuousMode.MOVEMENT
            frame < targetStart -> ContinuousMode.MOVEMENT
            targetEnd == null || frame < targetEnd -> ContinuousMode.TARGET_FLIGHT
            else -> null
        }
        if (mode == null) {
            continuousMode = null
            return
        }
        val interval = when (mode) {
            ContinuousMode.MOVEMENT -> MOVEMENT_INTERVAL_NANOS
            ContinuousMode.TARGET_FLIGHT -> TARGET_INTERVAL_NANOS
        }
        val modeChanged = mode != continuousMode
        val lastPulseNanos = lastContinuousPulseNanos
        // Throttles pulses within one mode: with the 130 ms flight interval, frames at 0, 100 and
        // 140 ms pulse at 0 and 140 only. A mode change or an unset last time always pulses.
        if (!modeChanged && lastPulseNanos != Long.MIN_VALUE && frameTimeNanos - lastPulseNanos < interval) {
            return
        }
        continuousMode = mode
        lastContinuousPulseNanos = frameTimeNanos
        if (modeChanged && mode == ContinuousMode.TARGET_FLIGHT) {
            // 刚进入目标飞行阶段时先播放一次起始脉冲。
            performFlightStartImpact()
            return
        }
        performContinuousHaptic(mode)
    }

    fun stopRound() {
        scheduledEvents.forEach(handler::removeCallbacks)
        scheduledEvents.clear()
        timeline = null
        lastContinuousPulseNanos = Long.MIN_VALUE
        continuousMode = null
    }

    fun release() {
        stopRound()
    }

    private fun performMarkerHaptic(style: MultiGiftHapticStyle) {
        when (style) {
            MultiGiftHapticStyle.HEAVY -> performHaptic(HapticFeedbackConstants.LONG_PRESS)
            MultiGiftHapticStyle.MEDIUM -> performHaptic(HapticFeedbackConstants.KEYBOARD_TAP)
            MultiGiftHapticStyle.LIGHT -> performHaptic(HapticFeedbackConstants.CLOCK_TICK)
        }
    }

    private fun performContinuousHaptic(mode: ContinuousMode) {
        when (mode) {
            ContinuousMode.MOVEMENT -> performMovementPulse()
            ContinuousMode.TARGET_FLIGHT -> performFlightContinuousImpact()
        }
    }

    private fun performMovementPulse() {
        performWaveformPulse(MOVEMENT_PULSE_AMPLITUDE, ::performMovementFallbackTick)
    }

    private fun performFlightStartImpact() {
        performFlightPulse(FLIGHT_START_PULSE_AMPLITUDE)
    }

    private fun performFlightContinuousImpact() {
        performFlightPulse(FLIGHT_CONTINUOUS_PULSE_AMPLITUDE)
    }

    private fun performFlightPulse(amplitude: Int) {
        performWaveformPulse(amplitude, ::performFlightFallbackTick)
    }

    private fun performWaveformPulse(
        amplitude: Int,
        fallback: () -> Unit,
    ) {
        val directVibrator = vibrator
        // Falls back to a view haptic constant when there is no vibrator service or direct haptics
        // are off.
        if (directVibrator == null || !directHapticsEnabled()) {
            fallback()
            return
        }
        val played =
            runCatching {
                // Amplitude waveforms need API 26 and amplitude control; otherwise returning false
                // sends the call to the fallback.
                if (Build.VERSION.SDK_INT < 26 || !directVibrator.hasAmplitudeControl()) return@runCatching false
                // Timings start with a zero-length silent step. The release amplitude is half,
                // floored at 1, so 35 gives 17 and 1 gives 1.
                directVibrator.vibrate(
                    VibrationEffect.createWaveform(
                        longArrayOf(0L, FLIGHT_PULSE_ATTACK_DURATION_MS, FLIGHT_PULSE_RELEASE_DURATION_MS),
                        intArrayOf(0, amplitude, (amplitude / 2).coerceAtLeast(1)),
                        -1,
                    ),
                )
                true
            }.onFailure { error ->
                Log.w(TAG, "Unable to play multi-gift waveform impact", error)
            }.getOrDefault(false)
        // An exception from vibrate is logged and also ends in the fallback.
        if (!played) fallback()
    }

    internal fun performMovementFallbackTick() {
        performHaptic(HapticFeedbackConstants.CLOCK_TICK)
    }

    internal fun performFlightFallbackTick() {
        // SEGMENT_FREQUENT_TICK is only used from API 34; older versions get CLOCK_TICK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            performHaptic(SEGMENT_FREQUENT_TICK)
        } else {
            performHaptic(HapticFeedbackConstants.CLOCK_TICK)
        }
    }

    private fun directHapticsEnabled(): Boolean {
        val targetView = hostView.get() ?: return false
        if (!targetView.isHapticFeedbackEnabled || vibrator == null || vibrator.hasVibrator() != true) return false
        return runCatching {
            // A missing setting reads as 1, meaning enabled, and a failed read also counts as
            // enabled.
            Settings.System.getInt(appContext.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0
        }.getOrDefault(true)
    }

    private fun performHaptic(feedbackConstant: Int) {
        val targetView = hostView.get() ?: return
        try {
            targetView.performHapticFeedback(feedbackConstant)
        } catch (error: RuntimeException) {
            Log.w(TAG, "Unable to play multi-gift haptic", error)
        }
    }

    private companion object {
        const val TAG = "MultiGiftHaptics"
        /**
         * Minimum gap between continuous pulses: 280 ms for movement, 130 ms for target flight.
         */
        const val MOVEMENT_INTERVAL_NANOS = 280_000_000L
        const val TARGET_INTERVAL_NANOS = 130_000_000L
        // 波形：5ms 全幅起振，再以半幅持续 5ms 收尾。
        const val FLIGHT_PULSE_ATTACK_DURATION_MS = 5L
        const val FLIGHT_PULSE_RELEASE_DURATION_MS = 5L
        const val MOVEMENT_PULSE_AMPLITUDE = 35
        const val FLIGHT_START_PULSE_AMPLITUDE = 90
        const val FLIGHT_CONTINUOUS_PULSE_AMPLITUDE = 20
        // Android 14 (API 34) 的 SEGMENT_FREQUENT_TICK 反馈常量值。
        const val SEGMENT_FREQUENT_TICK = 27
    }

    /**
     * The continuous pulse phase onFrame last played; a change of phase bypasses the interval
     * throttle.
     */
    private enum class ContinuousMode {
        MOVEMENT,
        TARGET_FLIGHT,
    }
}

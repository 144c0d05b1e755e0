/*
 * Countdown that ticks each second over the pending quiz sections and closes or refreshes each
 * open one. Once no section is still open, it cancels and clears the view's quizTimer.
 */
package com.brarofen.chatroom.views.floating

import android.os.CountDownTimer
import com.brarofen.chatroom.bean.KingGamePeakQuizSection

/**竞猜倒计时*/
class StartQuizCountDownTimer(
    millisInFuture: Long,
    private val pending: MutableList<KingGamePeakQuizSection>,
    private val view: KingGamePeakMatchFloatingView
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // closeTime is compared in epoch seconds, so milliseconds are divided down.
        val now = System.currentTimeMillis() / 1000L
        var hasOpenQuiz = false
        pending.forEach { section ->
            if (section.status < 2) {
                val remain = section.closeTime - now
                if (remain <= 0) {
                    view.closeQuiz(section)
                } else {
                    view.refreshVisibleQuizCard(section, remain)
                    hasOpenQuiz = true
                }
            }
        }
        // Cancels whatever timer the view holds in quizTimer, even when the pending list is empty.
        if (!hasOpenQuiz) {
            view.quizTimer?.cancel()
            view.quizTimer = null
        }
    }

    /**
     * When the full duration runs out, every pending section is closed whatever its status.
     */
    override fun onFinish() {
        pending.forEach { view.closeQuiz(it) }
        view.quizTimer = null
    }
}

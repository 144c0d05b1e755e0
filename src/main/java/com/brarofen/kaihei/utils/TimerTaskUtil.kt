/*
 * Keeps one shared countdown that, when it runs out, reports rabbit action "2" through the chat
 * room service; stopping it before then means no report is sent.
 */
package com.brarofen.kaihei.utils

import android.os.CountDownTimer

import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.publish.router.ARouterUtil

object TimerTaskUtil {
    private var roomOutDownTimer: CountDownTimer? = null

    @JvmStatic
    fun startRoomOutTimer(times: Long) {
        // Cancelling first keeps only one countdown alive, so a restart replaces the old deadline
        // instead of letting two timers each fire a report.
        roomOutDownTimer?.cancel()
        roomOutDownTimer = object : CountDownTimer(times, 1 * 1000) {
            override fun onFinish() {
                val serviceRoom: ChatRoomService ?= ARouterUtil.navigationChatRoomService()
                serviceRoom?.reportRabbitAction("2")
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }
        roomOutDownTimer?.start()
    }

    @JvmStatic
    fun stopRoomOutTimer() {
        roomOutDownTimer?.cancel()
    }
}

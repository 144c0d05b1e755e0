package com.brarofen.nim.fragment

import com.brarofen.android.agc.RemoteConfigHelper

/**
 * Whether the system accounts' messages show as one aggregated chat (remote switch).
 */
object AggregateMessageSessionPolicy {
    fun isEnabled(): Boolean = RemoteConfigHelper.getBoolean("aggregate_message_session", false)
}

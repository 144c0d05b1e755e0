package com.brarofen.android.config

import android.content.Context
import com.brarofen.android.agc.RemoteConfigHelper

/**
 * The memory-saving switches, from the remote configuration (off unless set): the global one and
 * those of the room lists and of the group pages, each needing the global one.
 */
object MemoryOptSwitchByYujun {
    @JvmStatic
    fun isEnabled(): Boolean = RemoteConfigHelper.getBoolean("memory_opt_enable", false)

    @JvmStatic
    fun isCommlistEnabled(): Boolean = isEnabled() && RemoteConfigHelper.getBoolean("memory_opt_commlist", false)

    @JvmStatic
    fun isGroupEnabled(context: Context?): Boolean = isEnabled() && RemoteConfigHelper.getBoolean("memory_opt_group", false)
}

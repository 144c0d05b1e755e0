package com.brarofen.kaihei

import com.brarofen.android.agc.RemoteConfigHelper

/** The remote configuration's values, which no test fetches: a test puts what the server would send, and clears them after. */
object TestRemoteConfig {
    @Suppress("UNCHECKED_CAST")
    fun values() =
        RemoteConfigHelper::class.java.getDeclaredField("values").apply { isAccessible = true }.get(RemoteConfigHelper) as HashMap<String, Any>
}

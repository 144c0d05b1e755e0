/*
 * Copies launch values between Bundles, keeping only a fixed set of value types.
 */
package com.brarofen.rn.launch.host

import android.os.Bundle

/** Bundle copy helpers for launch payloads. */
object RNLaunchBundleUtil {
    /** Copies supported values from [source]; keys already in [target] are kept. */
    fun copyInto(target: Bundle, source: Bundle, skipKeys: Set<String> = emptySet()) {
        for (key in source.keySet()) {
            if (key in skipKeys || target.containsKey(key)) continue
            // Values of any other type, including null, are dropped silently. Keys already present
            // in target are never overwritten, so the first value written wins.
            when (val value = source.get(key)) {
                is String -> target.putString(key, value)
                is Int -> target.putInt(key, value)
                is Long -> target.putLong(key, value)
                is Boolean -> target.putBoolean(key, value)
                is Bundle -> target.putBundle(key, value)
                is Float -> target.putFloat(key, value)
                is Double -> target.putDouble(key, value)
                else -> {}
            }
        }
    }

    fun fromIntentExtras(extras: Bundle, skipKeys: Set<String>): Bundle? {
        val out = Bundle()
        copyInto(out, extras, skipKeys)
        // Returns null rather than an empty Bundle when nothing was copied, for example when every
        // extra was skipped or had an unsupported type.
        return out.takeIf { !it.isEmpty }
    }
}

/*
 * Hosts the "DDRNTournament" JS module from the bundled asset, and can turn a "uid" intent extra
 * into an initial route.
 */
package com.brarofen.kaihei.rn.host.activity

import android.os.Bundle
import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNHostSpec

class RNTournamentActivity : BaseRNHostActivity() {
    companion object {
        private const val MODULE_NAME = "DDRNTournament"
        private const val BUNDLE_ASSET = "tournament.android.bundle"
        const val EXTRA_UID = "uid"
    }

    override fun provideHostSpec(): RNHostSpec {
        return RNHostSpec(MODULE_NAME, RNBundleSource.Asset(BUNDLE_ASSET))
    }

    /**
     * Example: extras {uid: 42} with no "route" gain route {screen: "Manage", params: {uid:
     * "42"}}. An existing "route" is returned untouched, and a missing or blank uid adds nothing.
     */
    override fun provideLaunchOptions(): Bundle {
        val base = super.provideLaunchOptions() ?: Bundle()
        if (base.containsKey("route")) {
            return base
        }
        val uid = intent?.extras?.get(EXTRA_UID)?.toString()
        if (uid.isNullOrBlank()) {
            return base
        }
        val params = Bundle().apply {
            putString(EXTRA_UID, uid)
        }
        val route = Bundle().apply {
            putString("screen", "Manage")
            putBundle("params", params)
        }
        base.putBundle("route", route)
        return base
    }
}

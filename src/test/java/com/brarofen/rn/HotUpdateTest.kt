/*
 * Checks that the React Native hot-update manager installs the newest bundle version for the
 * DDRNS1seasonBox module from the server's version list. It also checks that a host spec then
 * points at the installed bundle file instead of the packaged asset, and that locking a publish
 * version switches to it. An activation listener records each version as it becomes active.
 */
package com.brarofen.rn

import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNHostSpec
import com.brarofen.rn.hotupdate.DDRNHotUpdateManager
import com.brarofen.rn.hotupdate.DDRNInstalledBundleInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HotUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Turns the manager's callback into a blocking call: it waits until a Result has arrived, and
     * getOrThrow rethrows a failed refresh as the test's error.
     */
    private fun refresh(): DDRNInstalledBundleInfo {
        var result: Result<DDRNInstalledBundleInfo>? = null
        DDRNHotUpdateManager.refresh(app, MODULE, bundleName = "s1seasonBox") { result = it }
        return RnTestSupport.waitFor { result }.getOrThrow()
    }

    @Test
    fun installsTheNewestVersionOfItsScopeAndHostsRunIt() {
        // The endpoint is set before any refresh, so versions are fetched from the test host.
        DDRNHotUpdateManager.setMetadataEndpoint(app, System.getProperty("test.host") + "/api/bundle/versions")
        val activated = mutableListOf<Int>()
        val listener: (DDRNInstalledBundleInfo) -> Unit = { activated += it.publishVersion }
        DDRNHotUpdateManager.addActivationListener(listener)
        try {
            assertEquals(3, refresh().publishVersion)
            val spec = DDRNHotUpdateManager.resolveHostSpec(app, RNHostSpec(MODULE, RNBundleSource.Asset("s1seasonBox.android.bundle")))
            val source = spec.source as RNBundleSource.File
            assertTrue(File(source.bundleFilePath).readText().endsWith("p3 b1"))

            DDRNHotUpdateManager.setLockedPublishVersion(app, MODULE, 2)
            assertEquals(2, refresh().publishVersion)
            // Version 3 and then version 2 became active, once each, in that order.
            assertEquals(listOf(3, 2), activated)
        } finally {
            // Removed in the finally block, so a failing assertion does not leave the listener
            // registered on the manager.
            DDRNHotUpdateManager.removeActivationListener(listener)
        }
    }

    companion object {
        private const val MODULE = "DDRNS1seasonBox"

        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}

/*
 * Checks the upload service with a stored session and a file path that does not exist. Handling
 * one intent must make exactly one credential request to "oss/sts" and send back a single ERROR
 * result through the caller's Messenger.
 */
package com.brarofen.kaihei.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.brarofen.kaihei.home.HomeTestSupport
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AliYunOssIntentServiceTest {
    @Before
    @After
    fun reset() = HomeTestSupport.reset()

    @Test
    fun uploadTakesACredentialAndReportsAFailedUploadToTheCaller() {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, HomeTestSupport.COOKIE)
        fun credentials() = StandInServer.get().requests.count { it.path == "oss/sts" }
        // Counted before the run, because the server's request log holds the requests made by
        // earlier tests.
        val before = credentials() // by the tests before
        val replies = mutableListOf<Int>()
        // The Handler runs on the main looper, so replies are recorded only as await lets the main
        // thread work. Each reply's UPLOAD_RESULT_OK value is appended.
        val messenger = Messenger(Handler(Looper.getMainLooper()) { replies += it.data.getInt(AliYunOssIntentService.UPLOAD_RESULT_OK); true })
        // a file that is not there: the upload fails on this device, before any connection
        val missing = File(RuntimeEnvironment.getApplication().cacheDir, "gone.png").path
        val intent = Intent(RuntimeEnvironment.getApplication(), AliYunOssIntentService::class.java)
            .putExtra(AliYunOssIntentService.UPLOAD_PATH_KEY, missing)
            .putExtra(AliYunOssIntentService.UPLOAD_SUCCESS_MESSAGE, messenger)
        // handleIntent runs the service's work for this intent on the test thread, after create.
        Robolectric.buildIntentService(AliYunOssIntentService::class.java, intent).create().handleIntent()
        HomeTestSupport.await { replies.isNotEmpty() }
        assertEquals(listOf(AliYunOssIntentService.ERROR), replies)
        // The credential is fetched once, even though the upload then fails on the missing file.
        assertEquals(before + 1, credentials())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}

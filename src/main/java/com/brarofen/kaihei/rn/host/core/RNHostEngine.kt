/*
 * Turns an RNHostSpec into a ReactInstanceManager that carries DDRNPackage's native modules, and
 * picks where the JS bundle loads from by the kind of source. For a bundle fetched from a URL,
 * createReactInstanceManager looks for the file at the path that downloadedBundle gives. When that
 * file is missing, it starts download in the background and runs this time from the fallback Metro
 * module with developer support. The fetched file is therefore only used by a later build.
 */
package com.brarofen.kaihei.rn.host.core

import android.app.Activity
import android.util.Log
import com.facebook.react.ReactInstanceManager
import com.brarofen.commonnet.OkHttpClientSingleton
import com.brarofen.kaihei.rn.host.DDRNPackage
import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNHostSpec
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/** Builds the React instance an RN host runs, with the app's native modules, for a host spec. */
object RNHostEngine {
    private const val TAG = "RNHostEngine"

    fun createReactInstanceManager(activity: Activity, hostSpec: RNHostSpec): ReactInstanceManager {
        val builder = ReactInstanceManager.builder()
            .setApplication(activity.application)
            .setCurrentActivity(activity)
            .addPackage(DDRNPackage())
        when (val source = hostSpec.source) {
            is RNBundleSource.Asset -> builder.setBundleAssetName(source.bundleAssetName)
            is RNBundleSource.File -> builder.setJSBundleFile(source.bundleFilePath)
            is RNBundleSource.Metro -> builder.setJSMainModulePath(source.mainModulePath).setUseDeveloperSupport(true)
            is RNBundleSource.DownloadedFileFromUrl -> {
                // For a fileName of "home" this is filesDir/rn-download/home.bundle, checked as a
                // regular file.
                val file = downloadedBundle(activity, source)
                if (file.isFile) {
                    builder.setJSBundleFile(file.absolutePath)
                } else {
                    // The download is asynchronous, so build() below never waits for it, and this
                    // start always uses the Metro fallback.
                    download(source.bundleUrl, file)
                    builder.setJSMainModulePath(source.fallbackMainModulePath).setUseDeveloperSupport(true)
                }
            }
        }
        return builder.build()
    }

    /** where the bundle of [source] is kept once downloaded */
    fun downloadedBundle(activity: Activity, source: RNBundleSource.DownloadedFileFromUrl) =
        File(File(activity.filesDir, "rn-download"), "${source.fileName}.bundle")

    /** fetches the bundle for the next start of the page */
    private fun download(url: String, target: File) {
        // Request.Builder throws on a malformed URL; the exception is logged and no call is made,
        // so every later start tries again and falls back again.
        val request = runCatching { Request.Builder().url(url).build() }.getOrElse {
            Log.w(TAG, "bad bundle url $url")
            return
        }
        OkHttpClientSingleton.getInstance().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "bundle download failed $url", e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // A non-success status writes nothing, so the file stays missing and the next
                    // start requests it again.
                    if (!it.isSuccessful) return
                    target.parentFile?.mkdirs()
                    // The body is written to a ".part" file and renamed to the target only after
                    // the copy completes. Because of this, the isFile check in
                    // createReactInstanceManager does not pick up a half-written bundle.
                    val partial = File(target.path + ".part")
                    partial.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    partial.renameTo(target)
                }
            }
        })
    }
}

/*
 * Decides whether a uri points at the RN container page and, if so, starts RNContainerActivity for
 * it. openRnContainer trims and parses the url, checks it with isRnContainerUri, and has
 * RNLaunchHost turn the uri plus the converted contextParams into a launch request. It then writes
 * that request onto an intent for RNContainerActivity and starts it. Any exception on the way is
 * logged and reported as false.
 */
package com.brarofen.rn.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.ReadableMap
import com.brarofen.rn.activity.RNContainerActivity
import com.brarofen.rn.launch.host.RNLaunchHost
import com.brarofen.rn.module.core.ReactReadableMapExt.toBundle

/** 判断跳转目标是否为 RN 容器页，并协助在 Android 侧解析 uri、startActivity。 */
object RNRouting {
    private const val TAG = "RNRouting"

    fun isRnContainerUri(uri: Uri?): Boolean {
        if (uri == null) return false
        // The scheme is compared lowercased and the host ignores case. For the second scheme the
        // path must also be exactly "/open" or absent, so a path of "/other" is rejected, while
        // the myapp scheme accepts any path.
        return when (uri.scheme?.lowercase()) {
            "myapp" -> uri.host.equals("rn", ignoreCase = true)
            "tuxiaochan" ->
                uri.host.equals("rn", ignoreCase = true) &&
                    (uri.path == "/open" || uri.path.isNullOrEmpty())
            else -> false
        }
    }

    /**
     * A parse failure gives false instead of throwing.
     */
    fun isRnContainerUrl(url: String): Boolean =
        runCatching { isRnContainerUri(Uri.parse(url.trim())) }.getOrDefault(false)

    @JvmStatic
    fun openRnContainer(
        context: Context,
        url: String,
        contextParams: ReadableMap? = null,
        options: ReadableMap? = null,
    ): Boolean {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return false
        return runCatching {
            val uri = Uri.parse(trimmed)
            // These returns leave openRnContainer itself, not only the runCatching block, so they
            // skip the failure log below.
            if (!isRnContainerUri(uri)) return false
            val launchRequest = RNLaunchHost.parseRoutingUri(uri, toBundle(contextParams))
                ?: run {
                    Log.e(TAG, "parse routing failed url=$trimmed")
                    return false
                }
            val intent = Intent(context, RNContainerActivity::class.java).apply {
                RNLaunchHost.writeIntent(this, launchRequest)
                // NEW_TASK lets startActivity work when the context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            applyOpenAction(intent, options)
            context.startActivity(intent)
            true
        }.getOrElse { e ->
            Log.e(TAG, "openRnContainer failed url=$trimmed", e)
            false
        }
    }

    private fun applyOpenAction(intent: Intent, options: ReadableMap?) {
        // Missing options, a missing "action" key or a null value leave the intent unchanged. The
        // value is matched ignoring case.
        val action = options?.let { if (it.hasKey("action")) it.getString("action") else null }
            ?.lowercase() ?: return
        when (action) {
            "present", "open" -> intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}

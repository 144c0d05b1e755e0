/*
 * parse turns the extras that RNLaunchIntentWriter.writeTo stores back into a request.
 * parseRoutingUri builds a request from a routing URI through the registered pages. Extras outside
 * REQUEST_KEYS travel as extra props.
 */
package com.brarofen.rn.launch.host

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.brarofen.rn.launch.RNLaunchExtras
import com.brarofen.rn.launch.RNPages
import org.json.JSONException
import org.json.JSONObject

/** Reads launch requests back from intents and from deep links. */
object RNLaunchIntentReader {
    /** the rn_* keys of a request; every other extra is an extra prop of the page */
    internal val REQUEST_KEYS = setOf(
        RNLaunchExtras.EXTRA_MODULE_NAME,
        RNLaunchExtras.EXTRA_BUNDLE_MODE,
        RNLaunchExtras.EXTRA_BUNDLE_URL,
        RNLaunchExtras.EXTRA_BUNDLE_ASSET,
        RNLaunchExtras.EXTRA_ROUTE_SCREEN,
        RNLaunchExtras.EXTRA_ROUTE_PARAMS,
        RNLaunchExtras.EXTRA_LAUNCH_EXTRAS,
    )

    /** null without a module name or without what its bundle mode needs */
    fun parse(intent: Intent?): RNLaunchRequest? {
        val extras = intent?.extras ?: return null
        val moduleName = extras.getString(RNLaunchExtras.EXTRA_MODULE_NAME)?.takeIf { it.isNotBlank() } ?: return null
        // A missing mode counts as asset mode, so such an intent still needs the asset name. An
        // unknown mode string makes parse return null.
        val mode = when (extras.getString(RNLaunchExtras.EXTRA_BUNDLE_MODE) ?: RNLaunchExtras.BUNDLE_MODE_ASSET) {
            RNLaunchExtras.BUNDLE_MODE_METRO -> RNBundleMode.Metro()
            // The return inside the argument leaves parse with null when the URL is missing or
            // blank.
            RNLaunchExtras.BUNDLE_MODE_DOWNLOAD -> RNBundleMode.Download(
                extras.getString(RNLaunchExtras.EXTRA_BUNDLE_URL)?.takeIf { it.isNotBlank() } ?: return null,
                moduleName,
            )
            RNLaunchExtras.BUNDLE_MODE_ASSET -> RNBundleMode.Asset(
                extras.getString(RNLaunchExtras.EXTRA_BUNDLE_ASSET)?.takeIf { it.isNotBlank() } ?: return null
            )
            else -> return null
        }
        // A blank or missing screen means no route, and route params are then dropped.
        val route = extras.getString(RNLaunchExtras.EXTRA_ROUTE_SCREEN)?.takeIf { it.isNotBlank() }?.let {
            RNRoute(it, extras.getBundle(RNLaunchExtras.EXTRA_ROUTE_PARAMS))
        }
        val launchExtras = extras.getBundle(RNLaunchExtras.EXTRA_LAUNCH_EXTRAS)
        // The extras other than REQUEST_KEYS, or null.
        val otherExtras = RNLaunchBundleUtil.fromIntentExtras(extras, REQUEST_KEYS)
        // When both exist, the loose extras are copied into a copy of the packed bundle, so the
        // intent's own bundle is left as it was.
        val merged = when {
            launchExtras == null -> otherExtras
            otherExtras == null -> launchExtras
            else -> Bundle(launchExtras).also { RNLaunchBundleUtil.copyInto(it, otherExtras) }
        }
        // intent cannot be null here, since its extras were read. Its flags go into the request.
        return RNLaunchRequest(moduleName, mode, route, merged, intent.flags)
    }

    /**
     * `myapp://rn/<Module>[/<screen>]?params={json}` or `tuxiaochan://rn/open?module=<Module>&screen=..&params={json}`;
     * the module must be a registered page, whose asset bundle it runs.
     */
    fun parseRoutingUri(uri: Uri, mergeRouteParams: Bundle?): RNLaunchRequest? {
        val segments = uri.pathSegments.filter { it != "open" }
        // The module query parameter wins over the first path segment.
        val moduleName = uri.getQueryParameter("module") ?: segments.getOrNull(0) ?: return null
        // A module that no registered page claims gives null.
        val page = RNPages.findPageByModuleName(moduleName) ?: return null
        val params = Bundle()
        // A params value that is not a valid JSON object makes the whole URI give null.
        uri.getQueryParameter(RNLaunchExtras.QUERY_PARAMS_JSON)?.let { json ->
            putJson(params, try { JSONObject(json) } catch (e: JSONException) { return null })
        }
        // The caller's params go in after the JSON ones, so they win on equal keys.
        mergeRouteParams?.let { params.putAll(it) }
        // The screen comes from the query first, then the second segment, then the page's default.
        val screen = uri.getQueryParameter("screen") ?: segments.getOrNull(1) ?: page.defaultScreen
        // Empty params become null.
        val props = params.takeIf { !it.isEmpty }
        // a page without a route gets the params as its props
        return page.toLaunchRequest(screen, props, extras = if (screen.isNullOrBlank()) props else null)
    }

    /**
     * Copies a JSON object into the bundle key by key, with nested objects as nested bundles.
     */
    private fun putJson(bundle: Bundle, json: JSONObject) {
        for (key in json.keys()) {
            // Arrays and any other types are stored through toString. JSON null leaves the key
            // out.
            when (val value = json.get(key)) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is JSONObject -> bundle.putBundle(key, Bundle().also { putJson(it, value) })
                JSONObject.NULL -> Unit
                else -> bundle.putString(key, value.toString())
            }
        }
    }
}

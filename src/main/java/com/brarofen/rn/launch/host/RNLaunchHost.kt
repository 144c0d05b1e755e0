/*
 * A single entry point that forwards the parsing and writing of launch requests to
 * RNLaunchIntentReader, RNLaunchIntentWriter and RNLaunchInitialProps, so callers handle intents
 * and argument bundles the same way.
 */
package com.brarofen.rn.launch.host

import android.content.Intent
import android.net.Uri
import android.os.Bundle

/** Reads and writes RN launch requests on intents and argument bundles. */
object RNLaunchHost {
    fun parseIntent(intent: Intent?): RNLaunchRequest? = RNLaunchIntentReader.parse(intent)

    fun writeIntent(intent: Intent, request: RNLaunchRequest) {
        RNLaunchIntentWriter.write(intent, request)
    }

    fun writeArgs(bundle: Bundle, request: RNLaunchRequest) {
        RNLaunchIntentWriter.writeTo(bundle, request)
    }

    fun parseArgs(bundle: Bundle?): RNLaunchRequest? {
        // Wrapping the bundle as the extras of an empty intent lets argument bundles reuse the
        // intent parser. A null bundle gives an intent with no extras, which is still passed to
        // the parser.
        val intent = Intent().apply {
            if (bundle != null) putExtras(bundle)
        }
        return parseIntent(intent)
    }

    /** Parses a routing uri into a launch request. */
    fun parseRoutingUri(uri: Uri, mergeRouteParams: Bundle? = null): RNLaunchRequest? =
        RNLaunchIntentReader.parseRoutingUri(uri, mergeRouteParams)

    /**
     * Passes all three arguments unchanged to RNLaunchInitialProps.build.
     */
    fun buildInitialProps(
        request: RNLaunchRequest,
        intent: Intent? = null,
        routeId: String? = null,
    ): Bundle = RNLaunchInitialProps.build(request, intent, routeId)
}

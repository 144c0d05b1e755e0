/*
 * Forwards building initial props from a launch request, and writing and parsing its arguments in
 * a Bundle, to RNLaunchHost without adding any logic of its own.
 */
package com.brarofen.rn.launch

import android.os.Bundle

import com.brarofen.rn.launch.host.RNLaunchHost
import com.brarofen.rn.launch.host.RNLaunchRequest

object RNLaunchEmbed {

    internal fun buildInitialProps(request: RNLaunchRequest): Bundle =
        RNLaunchHost.buildInitialProps(request)

    internal fun writeArgs(bundle: Bundle, request: RNLaunchRequest) =
        RNLaunchHost.writeArgs(bundle, request)

    internal fun parseArgs(bundle: Bundle?): RNLaunchRequest? =
        RNLaunchHost.parseArgs(bundle)
}

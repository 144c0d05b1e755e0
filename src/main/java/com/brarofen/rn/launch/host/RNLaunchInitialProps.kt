package com.brarofen.rn.launch.host

import android.content.Intent
import android.os.Bundle

/**
 * The initial props an RN page gets: the request's extras, `route` {screen, params, routeId}, and
 * the launching intent's other extras.
 */
object RNLaunchInitialProps {
    fun build(request: RNLaunchRequest, intent: Intent?, routeId: String?): Bundle {
        val props = Bundle()
        request.extras?.let { RNLaunchBundleUtil.copyInto(props, it) }
        if (request.route != null || routeId != null) {
            props.putBundle("route", Bundle().apply {
                request.route?.let {
                    putString("screen", it.name)
                    putBundle("params", it.params ?: Bundle())
                }
                routeId?.let { putString("routeId", it) }
            })
        }
        intent?.extras?.let { RNLaunchBundleUtil.copyInto(props, it, RNLaunchIntentReader.REQUEST_KEYS) }
        return props
    }
}

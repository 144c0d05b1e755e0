/*
 * Shared string constants used by the launch layer: intent extra keys, deep-link scheme, host,
 * path and query names, and three bundle mode values.
 */
package com.brarofen.rn.launch

object RNLaunchExtras {

    // Intent extras key names used by the launch layer
    const val EXTRA_UID = "uid"
    const val EXTRA_TEL = "tel"
    const val EXTRA_NEED_HMT_CERT = "needHmtCert"
    /**
     * The first four keys are bare names such as "type", unlike the rn_-prefixed keys below.
     */
    const val EXTRA_RANK_TYPE = "type"

    const val EXTRA_MODULE_NAME = "rn_module_name"
    const val EXTRA_BUNDLE_MODE = "rn_bundle_mode"
    const val EXTRA_BUNDLE_URL = "rn_bundle_url"
    const val EXTRA_BUNDLE_ASSET = "rn_bundle_asset"
    const val EXTRA_ROUTE_SCREEN = "rn_route_screen"
    const val EXTRA_ROUTE_PARAMS = "rn_route_params"
    const val EXTRA_LAUNCH_EXTRAS = "rn_launch_extras"

    // Deep-link constants
    const val DEEP_LINK_SCHEME = "tuxiaochan"
    /**
     * DEEP_LINK_HOST and HOST_RN both hold the same value, "rn", under two names.
     */
    const val DEEP_LINK_HOST = "rn"
    const val DEEP_LINK_PATH = "/open"
    const val SCHEME_MYAPP = "myapp"
    const val HOST_RN = "rn"
    const val QUERY_PARAMS_JSON = "params"

    // Bundle mode values
    const val BUNDLE_MODE_METRO = "metro"
    const val BUNDLE_MODE_DOWNLOAD = "download"
    const val BUNDLE_MODE_ASSET = "asset"
}

package com.brarofen.rn.observability

/**
 * RN 页面对应的 bundle 上下文。
 */
data class DDRNBundleContext(
    val moduleName: String,
    val routeId: String,
    val bundleURL: String,
    val bundleName: String,
    val resolveSource: String,
)

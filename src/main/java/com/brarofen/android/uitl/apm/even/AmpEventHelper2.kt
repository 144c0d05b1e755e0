package com.brarofen.android.uitl.apm.even

/**
 * An APM event whose dimensions and metrics are filled in by the two blocks.
 */
object AmpEventHelper2 {
    @JvmStatic
    fun dotUserEvent(
        serviceName: String,
        dimension: HashMap<String, String?>.() -> Unit,
        metric: HashMap<String?, Double?>.() -> Unit
    ) {
        ApmEvenHelper.dotUserEven(serviceName, HashMap<String, String?>().apply(dimension), HashMap<String?, Double?>().apply(metric))
    }
}

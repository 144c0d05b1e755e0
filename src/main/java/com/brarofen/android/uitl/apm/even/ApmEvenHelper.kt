/*
 * Forwards a custom event to ApmInsightAgent only when ApmConfig.runApm is on, the service name is
 * non-empty and the metric map has entries; otherwise nothing is sent.
 */
package com.brarofen.android.uitl.apm.even

import com.bytedance.apm.insight.ApmInsightAgent
import com.brarofen.commonnet.amp.ApmConfig

object ApmEvenHelper {

    @JvmStatic
    fun dotUserEven(
        serviceName: String?,
        dimension: HashMap<String, String?>,
        metric: HashMap<String?, Double?>,
    ) {
        if (ApmConfig.runApm) {
            run {
                if (!serviceName.isNullOrEmpty() && metric.isNotEmpty()) {
                    ApmInsightAgent.monitorEvent(serviceName, dimension, metric)
                }
            }
        }
    }
}

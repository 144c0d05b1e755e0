/*
 * Maps a launch request to an RNHostSpec that keeps its module name and takes its source from
 * toBundleSource().
 */
package com.brarofen.rn.launch

import com.brarofen.rn.activity.core.RNHostSpec
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.launch.host.toBundleSource

internal fun RNLaunchRequest.toHostSpec(): RNHostSpec = RNHostSpec(
    moduleName = moduleName,
    source = toBundleSource(),
)

package com.brarofen.rn.activity.core

/** What an RN host runs: the registered JS module and where its bundle comes from. */
data class RNHostSpec(
    val moduleName: String,
    val source: RNBundleSource,
)

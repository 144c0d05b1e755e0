package com.brarofen.android.inter

/**
 * How a VAP animation played by VapVideoUtil ends. Each event comes in two forms, the short one
 * (vapStart, vapSuccess, vapFail) and the detailed one (onVideoStart, onVideoComplete, onFailed);
 * a listener overrides the ones it needs.
 */
interface VapInter {
    fun vapStart() {}

    fun vapSuccess() {}

    fun vapFail() {}

    fun onVideoStart() {}

    fun onVideoComplete() {}

    fun onFailed(errorType: Int, errorMsg: String?) {}
}

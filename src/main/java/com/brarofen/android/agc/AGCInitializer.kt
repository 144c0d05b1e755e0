package com.brarofen.android.agc

import android.app.Application

/**
 * Remote configuration (Huawei AppGallery Connect). The remote configuration service is not part
 * of this build: fetching fails, and RemoteConfigHelper answers every key with its default.
 */
object AGCInitializer {
    @JvmStatic
    fun initAfterPrivacyConsent(application: Application) {
    }

    @JvmStatic
    fun fetchConfig(
        application: Application,
        onSuccess: (Map<String, Any>) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        onFailure(IllegalStateException("the remote configuration service is unavailable"))
    }
}

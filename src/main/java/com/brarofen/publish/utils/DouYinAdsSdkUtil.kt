/*
 * Starts the ByteDance conversion SDK once the OAID is prepared. The work runs inside a Runnable
 * passed to ReportUtils.prepareOaid; it builds a BDConvertConfig and then calls BDConvert.init
 * with the application.
 */
package com.brarofen.publish.utils

import android.text.TextUtils
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.bytedance.ads.convert.depend.CustomOaidCallback
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.ReportUtils

object DouYinAdsSdkUtil {
    @JvmStatic
    fun initSdk(){
        // 获取oaid
        ReportUtils.prepareOaid(Runnable {
            val config = BDConvertConfig()
                .apply {
                    this.enableLog = true
                    // When DeviceUtils has no OAID, the SDK's own OAID collection is turned on.
                    // Otherwise it is turned off and the SDK asks the callback, which reads the
                    // value again on each call rather than capturing it here.
                    if (TextUtils.isEmpty(
                            DeviceUtils.getUmengOaid(
                                AppContext.mAppContext
                            )
                        )
                    ) {
                        this.enableOAID = true
                    } else {
                        this.enableOAID = false
                        this.customOaidCallback =
                            CustomOaidCallback { DeviceUtils.getUmengOaid(AppContext.mAppContext) }
                    }
                    // The Android ID is supplied by callback in both branches.
                    this.customAndroidIDCallback =
                        CustomAndroidIDCallback { DeviceUtils.getANDROIDID(AppContext.mAppContext) }
                }


            BDConvert.init(
                AppContext.mApplication, config
            )
        }, 500, 1000)
    }
}

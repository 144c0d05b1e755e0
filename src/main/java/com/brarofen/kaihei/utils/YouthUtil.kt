/*
 * Bridges to the user-center service for the youth-mode screen: one helper opens that screen and
 * passes the tips data as JSON, and the other checks whether an activity is an instance of the
 * youth screen's class. Both do nothing, or answer false, when the service cannot be obtained.
 */
package com.brarofen.kaihei.utils

import android.app.Activity

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonservice.usercenter.CommonUserCenterService
import com.brarofen.kaihei.entity.HomeTipsBean
import com.brarofen.publish.router.ARouterUtil

object YouthUtil {

    //打开青少年模式首页
    @JvmStatic
    fun startYouthActivity(youthInfoBean: HomeTipsBean.DataBean.YouthsBean?) {
        val  serviceCommonUserCenter: CommonUserCenterService ?= ARouterUtil.navigationCommonUserCenterService()
        if (serviceCommonUserCenter != null) {
            if (youthInfoBean != null) {
              serviceCommonUserCenter.startYouthActivity(GsonUtil.toJson(youthInfoBean))
            } else {
              serviceCommonUserCenter.startYouthActivity("")
            }
        }
    }


    @JvmStatic
    fun curActivityIsYouthActivity(curActivity: Activity?): Boolean {
        if (curActivity == null) {
            return false
        }
        // The elvis return ends the method when the service lookup yields null, so the !! on the
        // next line only ever sees a non-null service.
        val  serviceCommonUserCenter: CommonUserCenterService ?= ARouterUtil.navigationCommonUserCenterService() ?: return false
        return serviceCommonUserCenter!!.obtainYouthActivityClazz().isInstance(curActivity)
    }

}

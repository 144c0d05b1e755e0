/*
 * Entry points that check the user's status with the server before opening the withdrawal page or
 * the apply-captain and service management flow. Each request comes from ApiUserCenterService,
 * runs on the io scheduler and is observed on the main thread by one of the Jump*Observer classes.
 * That observer closes the dialog and picks the screen. The service path uses a remote config flag
 * to choose between the RN flow and the legacy bind check. It falls back to the legacy check when
 * no RN service is available.
 */
package com.brarofen.usercenter.util

import android.annotation.SuppressLint
import android.content.Context

import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.ApiUserCenterService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PageActivitySkipUtils {

    private const val TAG = "PageActivitySkipUtils"

    /** ---- 跳转到提现界面 ----- */
    @SuppressLint("CheckResult")
    fun jumpToWithdrawalsActivity(context: Context) {
        // Sends checkBind with "2", while the legacy service path sends "1" to the same endpoint.
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .checkBind("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JumpToWithdrawalsObserver(context))
    }

    /** ---- 跳转到服务管理界面 ----- */
    @SuppressLint("CheckResult")
    fun jumpToServicesListActivity(context: Context, img: String, name: String) {
        // The flag defaults to true, so the RN path is taken unless remote config sets it to
        // false.
        if (!RemoteConfigHelper.getBoolean("use_rn_apply_captain", true)) {
            jumpToLegacyServicesListActivity(context, img, name)
            return
        }

        // Shown before subscribing so it covers the request. JumpToServicesListObserver closes it
        // on both success and error.
        CommonDialog.show(context, "", false, null)
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .getApplyCaptainHmtCertInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JumpToServicesListObserver(context, img, name))
    }

    fun openRnApplyCaptain(context: Context, img: String, name: String, needHmtCert: Boolean) {
        // When no RN service can be resolved, the legacy bind check runs instead with the same img
        // and name.
        val commonRnService = ARouterUtil.navigationCommonRnService()
        if (commonRnService != null) {
            commonRnService.startRnApplyCaptain(needHmtCert)
        } else {
            jumpToLegacyServicesListActivity(context, img, name)
        }
    }

    private fun jumpToLegacyServicesListActivity(context: Context, img: String, name: String) {
        // Also reached from openRnApplyCaptain after JumpToServicesListObserver has closed its
        // dialog, so a new loading dialog covers this second request.
        CommonDialog.show(context, "", false, null)
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .checkBind("1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JumpToLegacyServicesListObserver(context, img, name))
    }
}

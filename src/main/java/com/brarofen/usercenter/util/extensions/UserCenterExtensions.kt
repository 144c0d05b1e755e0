package com.brarofen.usercenter.util.extensions

import androidx.lifecycle.ViewModel
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.usercenter.ApiUserCenterService

/** The user center's Call/Rx server calls. */
fun getApiUserCenterService(): ApiUserCenterService =
    CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)

/** The server's error code of a failed result, -1 when it failed otherwise. */
fun Result<*>.getFailureCode(): Int = ((this as? com.brarofen.commonnet.Failure<*>)?.exception as? NetAppException)?.errCode ?: -1

/** The server's message of a failed result, else the default. */
fun Result<*>.getFailureMessage(default: String): String =
    ((this as? com.brarofen.commonnet.Failure<*>)?.exception as? NetAppException)?.errMsg?.takeIf { it.isNotEmpty() } ?: default

/** Shows a short message. */
fun ViewModel.toast(message: String?) {
    BaseToastUtils.getInstance().showToast(message ?: "")
}

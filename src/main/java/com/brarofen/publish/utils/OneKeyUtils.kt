/*
 * Fetches one-key-login phone info and reports it through one callback. flushPhoneInfo runs on the
 * main scope under a timeout, and getPhoneInfo wraps OneKeyLogin's listener as a suspend call that
 * either resumes with the info or throws.
 */
package com.brarofen.publish.utils

import com.brarofen.android.uitl.onelogin.GetPhoneInfo
import com.brarofen.android.uitl.onelogin.OneKeyLogin
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 一键登录
 *
 */
object OneKeyUtils {

    private val mainScope = MainScope()

    /**
     * 获取一键登录的手机号信息
     *
     * 数据异常或者超时时回调错误信息
     *
     * @param timeout 设置超时时间，单位：毫秒
     * @param onResultCallback 结果回调
     */
    @JvmStatic
    fun flushPhoneInfo(timeout: Int, onResultCallback: ((GetPhoneInfo?, String?) -> Unit)?=null) {
        mainScope.launch {
            withTimeoutOrNull(timeout.toLong()) {
                try {
                    val phoneInfo=getPhoneInfo()
                     // On success the message argument is an empty string, not null.
                     onResultCallback?.invoke(phoneInfo, "")
                } catch (ex: Exception) {
                     // Listener failures and the timeout's cancellation both end up here, giving
                     // null info and the exception's message.
                     onResultCallback?.invoke(null, ex.message)
                }
            }
        }
    }

    //获取手机号信息
    private suspend fun getPhoneInfo()= suspendCancellableCoroutine<GetPhoneInfo> { continuation ->
        // 设置 preLogin 超时时间
        OneKeyLogin.setTimeOutForPreLogin(10)
        OneKeyLogin.getPhoneInfo(object : OneKeyLogin.GetPhoneInfoListener {
            override fun onFailure(errorCode: Int, message: String?) {
                // The message joins the code and the text with '&', for example 1001&fail.
                continuation.resumeWithException(NullPointerException("$errorCode&$message"))
            }

            //一键登录的数据bean对象返回
            override fun onSuccess(getPhoneInfo: GetPhoneInfo) {
                continuation.resume(getPhoneInfo)
            }
        })
    }
}

/*
 * Adapts the OneKeyLoginManager singleton into static calls that Java can use. init, getPhoneInfo
 * and loginAuth each turn the SDK's (code, result) callback into onSuccess or onFailure on a
 * caller listener; a null listener means the outcome is dropped. The remaining helpers pass
 * through to the SDK using the application context and return a fixed default when the context is
 * null.
 */
package com.brarofen.android.uitl.onelogin

import android.content.Context
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.brarofen.android.uitl.GsonUtil
import org.json.JSONObject

object OneKeyLogin {

    /**
     * onFailure receives the SDK's code and its raw result string unchanged.
     */
    interface InitListener {
        fun onSuccess()
        fun onFailure(code: Int, result: String?)
    }

    /**
     * The success case carries result JSON already parsed into GetPhoneInfo.
     */
    interface GetPhoneInfoListener {
        fun onSuccess(getPhoneInfo: GetPhoneInfo)
        fun onFailure(code: Int, result: String?)
    }

    /**
     * The success case carries only the token extracted from the SDK's JSON result.
     */
    interface LoginAuthListener {
        fun onSuccess(token: String)
        fun onFailure(code: Int, result: String?)
    }

    /**
     * 初始化闪验SDK
     *
     * @param appId     闪验 appId
     */
    @JvmStatic
    @JvmOverloads
    fun init(context: Context?, appId: String, initListener: InitListener? = null) {
        OneKeyLoginManager.getInstance().init(context, appId) { code, result ->
            // 1022 表示成功
            if (code == 1022) {
                initListener?.onSuccess()
            } else {
                initListener?.onFailure(code, result)
            }

            // Runs after either outcome, so the listener is notified before the lifecycle
            // callbacks are unregistered.
            OneKeyLoginManager.getInstance().unregisterActivityLifecycleCallbacks(true)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getPhoneInfo(phoneInfoCallback: GetPhoneInfoListener? = null) {
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            // 1022 表示成功，且需要有返回内容
            if (code == 1022 && !result.isNullOrEmpty()) {
                try {
                    val phoneInfo = GsonUtil.fromJson(result, GetPhoneInfo::class.java)
                    // If parsing throws or yields null, the catch reports onFailure with code 0
                    // and the exception message.
                    phoneInfoCallback?.onSuccess(phoneInfo!!)
                } catch (e: Exception) {
                    phoneInfoCallback?.onFailure(0, e.message)
                }
            } else {
                phoneInfoCallback?.onFailure(code, result)
            }
        }
    }

    /**
     *
     * @param loginAuthListener    授权页点击登录按钮的回调接口
     */
    @JvmStatic
    fun loginAuth(loginAuthListener: LoginAuthListener?) {
        OneKeyLoginManager.getInstance().loginAuth { code, result ->

            // 1000 表示成功，且需要有返回内容
            if (code == 1000 && !result.isNullOrEmpty()) {
                // optString returns an empty string when the key is absent, so a result without a
                // token reaches the check below.
                var token = JSONObject(result).optString("token")
                if (token.isNullOrEmpty()) {
                    // A success code with no token is reported as failure -1 instead of success.
                    loginAuthListener?.onFailure(-1, "token is empty or null")
                    return@loginAuth
                }

                loginAuthListener?.onSuccess(token)
            } else {
                loginAuthListener?.onFailure(code, result)
            }

        }
    }

    /**
     * 设置预登陆超时时间
     */
    @JvmStatic
    fun setTimeOutForPreLogin(time: Int) {
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(time)
    }


    /**
     * 获取网络运营商类型
     *
     * @returns 返回获取号码所用的网络类型
     *
    1、中国移动：CMCC
    2、中国联通：CUCC
    3、中国电信：CTCC
    4、未知：UNKNOWN_OPERATOR

     */
    @JvmStatic
    fun getOperatorType(context: Context?): String {
        if (context != null) {
            // A null answer from the SDK also falls back to "UNKNOWN_OPERATOR".
            return OneKeyLoginManager.getInstance().getOperatorType(context.applicationContext)
                ?: "UNKNOWN_OPERATOR"
        }
        return "UNKNOWN_OPERATOR"
    }


    @JvmStatic
    fun getOperatorTypeSimpleName(operatorType: String?): String {
        // For example, "CTCC" maps to the China Telecom name, while null or any other value
        // returns "UNKNOWN_OPERATOR" unchanged.
        return when (operatorType) {
            "CMCC" -> {
                "中国移动"
            }
            "CUCC" -> {
                "中国联通"
            }
            "CTCC" -> {
                "中国电信"
            }
            else -> {
                "UNKNOWN_OPERATOR"
            }
        }
    }

    //设置 SDK 的进程校验开关
    fun checkProcessesEnable(enable: Boolean) {
        // Without @JvmStatic, Java callers reach this through OneKeyLogin.INSTANCE.
        OneKeyLoginManager.getInstance().checkProcessesEnable(enable)
    }

    @JvmStatic
    fun getCurrentSimCount(context: Context?): Int {
        if (context != null) {
            return OneKeyLoginManager.getInstance().currentSimCounts(context.applicationContext)
        }
        // A null context reports zero SIMs.
        return 0
    }


    //清除预取号缓存
    @JvmStatic
    fun clearScripCache(context: Context?) {
        // A null context makes this a no-op, so nothing is cleared.
        if (context != null) {
            OneKeyLoginManager.getInstance().clearScripCache(context.applicationContext)
        }
    }

    //判断是否有缓存预取号信息   true 表示有缓存， 即已经完成预取号操作
    @JvmStatic
    fun getScripCache(context: Context?): Boolean {
        if (context != null) {
            return OneKeyLoginManager.getInstance().getScripCache(context.applicationContext)
        }
        // A null context reads the same as no cache.
        return false
    }


}

/*
 * Starts the JPush SDK once per process and sends a stored device token to the server through an
 * RxJava request. init is guarded by an atomic flag, which is set only after JPushInterface.init
 * returns without throwing. checkPushService reads the agreement flag and the saved token from
 * MMKV and hands the token to commitPushDeviceToken.
 */
package com.brarofen.kaihei.push

import android.app.Application
import android.content.Context
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.kaihei.entity.PushBean
import com.brarofen.kaihei.service.YueWanService
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 极光推送管理器
 */
object PushManager {
    private const val TAG = "PushManager"
    /**
     * MMKV key from which checkPushService reads the device token.
     */
    const val DEVICE_TOKEN = "device_token_push"
    
    // 使用原子布尔值确保线程安全
    private val isInitialized = AtomicBoolean(false)

    /**
     * 初始化极光推送
     */
    @JvmStatic
    fun init(application: Application) {
        if (isInitialized.get()) {
            Log.d(TAG, "Push manager already initialized")
            return
        }

        try {
            Log.i(TAG, "Starting JPush initialization...")
            JPushInterface.setDebugMode(false)
            JPushInterface.init(application)

            // Set only after a successful init, so an exception leaves the flag false and a later
            // call tries again.
            isInitialized.set(true)
            Log.i(TAG, "JPush initialization completed")

        } catch (e: Exception) {
            Log.e(TAG, "JPush init failed: ${e.message}")
        }
    }

    /**
     * 同意协议后，提交已保存的推送设备Token
     */
    @JvmStatic
    fun checkPushService(context: Context) {
        // Nothing is sent until the agreement flag is true; an empty or missing token also sends
        // nothing.
        if (!MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi")) return
        val deviceToken = MmkvConfigUtils.getInstance().readString(DEVICE_TOKEN)
        if (!deviceToken.isNullOrEmpty()) {
            commitPushDeviceToken(deviceToken)
            // Logged right after the request is started, before the server answers.
            Log.i(TAG, "Push token committed successfully:$deviceToken")
        }
    }

    /**
     * 提交推送设备Token到服务器
     */
    @JvmStatic
    fun commitPushDeviceToken(deviceToken: String) {
        // The request runs on an IO thread and its result arrives on the main thread; the super
        // calls keep CommonObserver's own handling.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java).bindPush(deviceToken, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<PushBean>() {
                override fun onNext(pushBean: PushBean) {
                    super.onNext(pushBean)
                    Log.i("jiguang", "Push token committed successfully $deviceToken")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(TAG, "Commit push token failed:$deviceToken")
                }
            })
    }
}

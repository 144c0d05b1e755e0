/*
 * Hands JavaScript the JCC base URL and the stored user's id, nickname and avatar as module
 * constants, and offers the uid again through an asynchronous promise call; both read the same
 * MMKV uid key.
 */
package com.brarofen.kaihei.rn.core

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.brarofen.commonnet.DomainManager
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey

/**
 * 组件端 NativeModules.DDRNConfig（JCC 域名与当前用户信息）。
 */
class DDRNConfigModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNConfig"

    override fun getConstants(): MutableMap<String, Any> {
        // When the domain lookup throws, a fixed fallback URL is used, so one failed lookup does
        // not abort the building of the constants.
        val baseUrl = try {
            DomainManager.fetchDomainUrl("BASE_URL_JCC_TUXIAOCHAN")
        } catch (_: Exception) {
            "https://jcc.example/"
        }
        val uid = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID, 0)
        val nickName = MmkvDataUtils.getInstance().readString(MmkvDataKey.DATAKEY_USER_NAME) ?: ""
        val headImg = MmkvDataUtils.getInstance().readString(MmkvDataKey.DATAKEY_CURENT_AVATOR) ?: ""
        return mutableMapOf(
            "BASE_URL_JCC" to baseUrl.trimEnd('/'),
            "uid" to if (uid > 0) uid.toString() else "",
            "nickName" to nickName,
            "headImg" to headImg,
            // cid：固定留空
            "cid" to "",
        )
    }

    @ReactMethod
    fun getUid(promise: Promise) {
        val uid = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID, 0)
        // Unlike the constant, this resolves the raw Int, so it gives 0 when no uid is stored.
        promise.resolve(uid)
    }
}

/*
 * Supplies fixed platform flags to JavaScript along with isTestApi, which is worked out as the
 * constants are built by resolving the JCC domain URL and comparing its host with one production
 * host.
 */
package com.brarofen.kaihei.rn.core

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.brarofen.commonnet.DomainManager
import java.net.URI

/**
 * 组件端 NativeModules.DDRNEnv 环境常量。
 *
 * - isTxc / isAndroid：固定 true
 * - isTestApi：由 DomainManager("BASE_URL_JCC_TUXIAOCHAN") 解析 JCC 域名；
 *              域名 host 不是生产 host 即视为非生产
 * - isDianDian / isWolf / isIos：固定 false
 */
class DDRNEnvModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNEnv"

    override fun getConstants(): MutableMap<String, Any> {
        val jccUrl = runCatching {
            DomainManager.fetchDomainUrl("BASE_URL_JCC_TUXIAOCHAN")
        }.getOrDefault("https://jcc.example/")
        // A malformed URL, or one with no host, gives an empty host; that differs from the
        // production host, so it counts as a test API.
        val host = runCatching { URI(jccUrl).host ?: "" }.getOrDefault("")
        val isTestApi = host != PROD_JCC_HOST

        return mutableMapOf(
            "isTxc" to true,
            "isDianDian" to false,
            "isWolf" to false,
            "isTestApi" to isTestApi,
            "isIos" to false,
            "isAndroid" to true,
        )
    }

    companion object {
        /**
         * Only an exact, case-sensitive host match marks the production API.
         */
        private const val PROD_JCC_HOST = "jcc.example"
    }
}

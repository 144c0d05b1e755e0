/*
 * Registers the app with the vendor push channel that matches the device brand, or with all five
 * channels when the brand is not recognized. registerAllChannels is the entry point. Each register
 * method reads any needed metadata through getApplicationInfoCompat, calls the vendor SDK and
 * records the outcome in the shared registrationStatus and retryCount maps, keyed by channel name.
 * On an exception, the method passes the error and a retry lambda to PushErrorHandler and then to
 * handleRegistrationFailure. handleRegistrationFailure reposts the same method on the main looper
 * after a fixed delay until that channel's retry budget is used up.
 */
package com.brarofen.umen.push

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * 厂商推送通道注册助手
 * 负责注册小米、华为、OPPO、VIVO、荣耀厂商推送通道
 * 
 * 功能特性：
 * - 自动检测设备品牌并注册对应厂商推送
 * - 注册失败时交由错误处理器处理并延迟重试
 * - 记录注册日志和注册状态
 * 
 * 注册流程：
 * 1. 检测设备品牌信息
 * 2. 读取厂商配置参数
 * 3. 根据厂商品牌调用对应SDK注册
 * 4. 记录注册状态，失败时重试
 */
object PushRegisterHelper {
    
    private const val TAG = "PushRegisterHelper"
    
    /** 推送注册状态跟踪 */
    private val registrationStatus = ConcurrentHashMap<String, Boolean>()
    
    /** 推送注册重试计数 */
    private val retryCount = ConcurrentHashMap<String, Int>()
    
    /** 最大重试次数 */
    private const val MAX_RETRY_COUNT = 3
    
    /** 重试延迟时间（毫秒） */
    private const val RETRY_DELAY_MS = 5000L
    
    /** 主线程Handler，用于延迟任务 */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * 获取应用信息的兼容版本
     * 适配新版本Android系统
     * 
     * @param context 应用上下文
     * @return ApplicationInfo?
     */
    private fun getApplicationInfoCompat(context: Context): ApplicationInfo? {
        return try {
            // API 33 and above take the ApplicationInfoFlags overload, while older releases only
            // have the int-flag overload, hence the deprecated branch; GET_META_DATA is needed or
            // metaData comes back null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get application info: ${e.message}")
            // Returning null on any exception gives callers null metadata, so the Xiaomi and OPPO
            // channels fall into their config-missing branch instead of throwing.
            null
        }
    }
    
    /**
     * 注册所有厂商推送通道
     * 根据设备品牌自动选择对应的推送通道
     * 
     * @param context 应用上下文
     */
    fun registerAllChannels(context: Context) {
        Log.i(TAG, "Starting vendor push channel registration...")
        
        // Matching uses contains on the lowercased brand and the branches are checked top to
        // bottom, so the first hit wins; for example "OnePlus" becomes "oneplus" and selects OPPO,
        // while an empty brand matches nothing and takes the sequential path.
        val deviceBrand = Build.BRAND.lowercase()
        Log.i(TAG, "Device brand: $deviceBrand")
        
        // 根据设备品牌注册对应的推送通道
        when {
            deviceBrand.contains("xiaomi") || deviceBrand.contains("redmi") -> {
                // 小米设备注册小米推送
                registerXiaomiPush(context)
            }
            deviceBrand.contains("huawei") -> {
                // 华为设备注册华为推送
                registerHuaweiPush(context)
            }
            deviceBrand.contains("oppo") || deviceBrand.contains("oneplus") -> {
                // OPPO设备注册OPPO推送
                registerOppoPush(context)
            }
            deviceBrand.contains("vivo") -> {
                // VIVO设备注册VIVO推送
                registerVivoPush(context)
            }
            deviceBrand.contains("honor") -> {
                // 荣耀设备注册荣耀推送
                registerHonorPush(context)
            }
            else -> {
                // 其他设备按优先级顺序尝试注册
                registerAllChannelsSequentially(context)
            }
        }
    }
    
    /**
     * 按优先级顺序注册所有推送通道
     * 适用于未知品牌或需要全覆盖的场景
     * 
     * @param context 应用上下文
     */
    private fun registerAllChannelsSequentially(context: Context) {
        // 按优先级顺序注册推送通道
        registerXiaomiPush(context)
        // Each register method catches its own exceptions, so one failing channel does not stop
        // the later ones; all five calls run synchronously in this order.
        registerHuaweiPush(context)
        registerOppoPush(context)
        registerVivoPush(context)
        registerHonorPush(context)
    }
    
    /**
     * 注册小米推送通道
     * 获取小米AppId和AppKey，调用小米SDK进行注册
     * 
     * @param context 应用上下文
     */
    private fun registerXiaomiPush(context: Context) {
        try {
            Log.i(TAG, "Registering Xiaomi push channel...")
            
            val appInfo = getApplicationInfoCompat(context)
            val xiaomiAppId = appInfo?.metaData?.getString("XIAOMI_APPID")
            val xiaomiAppKey = appInfo?.metaData?.getString("XIAOMI_APPKEY")
            
            // Both values must be non-empty; if either is missing, no registration, status entry
            // or retry happens and the channel stays absent from both maps.
            if (!xiaomiAppId.isNullOrEmpty() && !xiaomiAppKey.isNullOrEmpty()) {
                Log.d(TAG, "Xiaomi push config - AppId: $xiaomiAppId, AppKey: ${xiaomiAppKey.take(8)}...")
                
                MiPushRegistar.register(context, xiaomiAppId, xiaomiAppKey, false)
                // Success clears the retry counter, so a later failure starts with a fresh retry
                // budget.
                registrationStatus["xiaomi"] = true
                retryCount.remove("xiaomi")
                
                Log.i(TAG, "Xiaomi push channel registered successfully")
            } else {
                Log.d(TAG, "Xiaomi push config missing - AppId: $xiaomiAppId, AppKey: ${xiaomiAppKey?.take(8)}...")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Xiaomi push registration failed: ${e.message}")
            // The same retry lambda goes to PushErrorHandler first and then to
            // handleRegistrationFailure, which posts its own delayed call; the retry re-enters
            // this method, so a repeated failure comes back through this catch block.
            PushErrorHandler.handleVendorChannelError("xiaomi", e) {
                registerXiaomiPush(context)
            }
            handleRegistrationFailure("xiaomi") { registerXiaomiPush(context) }
        }
    }
    
    private fun registerHuaweiPush(context: Context) {
        try {
            Log.i(TAG, "Registering Huawei push channel...")
            
            // No keys are read from metadata for this channel; anything thrown by the SDK call
            // lands in the catch block and enters the retry path.
            HuaWeiRegister.register(context)
            registrationStatus["huawei"] = true
            retryCount.remove("huawei")
            
            Log.i(TAG, "Huawei push channel registered successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Huawei push registration failed: ${e.message}")
            PushErrorHandler.handleVendorChannelError("huawei", e) {
                registerHuaweiPush(context)
            }
            handleRegistrationFailure("huawei") { registerHuaweiPush(context) }
        }
    }
    
    /**
     * 注册OPPO推送通道
     * 获取OPPO AppKey和Secret，调用OPPO SDK进行注册
     * 
     * @param context 应用上下文
     */
    private fun registerOppoPush(context: Context) {
        try {
            Log.i(TAG, "Registering OPPO push channel...")
            
            val appInfo = getApplicationInfoCompat(context)
            val oppoAppKey = appInfo?.metaData?.getString("OPPO_APPKEY")
            val oppoAppSecret = appInfo?.metaData?.getString("OPPO_APPSECRET")
            
            // As with Xiaomi, a missing key or secret is logged and skipped without counting as a
            // failure, and the secret value is masked in both log lines.
            if (!oppoAppKey.isNullOrEmpty() && !oppoAppSecret.isNullOrEmpty()) {
                Log.d(TAG, "OPPO push config - AppKey: $oppoAppKey, Secret: ***")
                
                OppoRegister.register(context, oppoAppKey, oppoAppSecret)
                registrationStatus["oppo"] = true
                retryCount.remove("oppo")
                
                Log.i(TAG, "OPPO push channel registered successfully")
            } else {
                Log.d(TAG, "OPPO push config missing - AppKey: $oppoAppKey, Secret: ${oppoAppSecret?.let { "***" }}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "OPPO push registration failed: ${e.message}")
            PushErrorHandler.handleVendorChannelError("oppo", e) {
                registerOppoPush(context)
            }
            handleRegistrationFailure("oppo") { registerOppoPush(context) }
        }
    }
    
    private fun registerVivoPush(context: Context) {
        try {
            Log.i(TAG, "Registering Vivo push channel...")
            
            VivoRegister.register(context)
            registrationStatus["vivo"] = true
            retryCount.remove("vivo")
            
            Log.i(TAG, "Vivo push channel registered successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Vivo push registration failed: ${e.message}")
            PushErrorHandler.handleVendorChannelError("vivo", e) {
                registerVivoPush(context)
            }
            handleRegistrationFailure("vivo") { registerVivoPush(context) }
        }
    }
    
    private fun registerHonorPush(context: Context) {
        try {
            Log.i(TAG, "Registering Honor push channel...")
            
            HonorRegister.register(context)
            registrationStatus["honor"] = true
            retryCount.remove("honor")
            
            Log.i(TAG, "Honor push channel registered successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Honor push registration failed: ${e.message}")
            PushErrorHandler.handleVendorChannelError("honor", e) {
                registerHonorPush(context)
            }
            handleRegistrationFailure("honor") { registerHonorPush(context) }
        }
    }
    
    /**
     * 处理推送通道注册失败的重试机制
     * 以固定延迟重试，超过最大次数后标记为注册失败
     * 
     * @param channelName 推送通道名称
     * @param retryAction 重试操作函数
     */
    private fun handleRegistrationFailure(channelName: String, retryAction: () -> Unit) {
        // A channel with no entry starts at 0. For a channel that keeps failing, failures seeing
        // 0, 1 and 2 raise the count to 1, 2 and 3, and each posts a retry 5000 ms later; the next
        // failure sees 3, which is not below MAX_RETRY_COUNT, so nothing is posted and the status
        // becomes false. That gives three delayed retries after the first attempt, and the counter
        // stays at 3 until a success removes it.
        val currentRetryCount = retryCount[channelName] ?: 0
        
        if (currentRetryCount < MAX_RETRY_COUNT) {
            retryCount[channelName] = currentRetryCount + 1
            Log.d(TAG, "Retrying $channelName push registration (${currentRetryCount + 1}/$MAX_RETRY_COUNT)")
            
            // 延迟重试，避免频繁重试
            mainHandler.postDelayed({
                // The retry runs on the main thread whatever thread made the first attempt,
                // because mainHandler is bound to the main looper.
                retryAction.invoke()
            }, RETRY_DELAY_MS)
        } else {
            Log.e(TAG, "$channelName push registration failed after $MAX_RETRY_COUNT attempts")
            // false marks a channel that used up its retries, which differs from a missing key,
            // where no entry is written at all.
            registrationStatus[channelName] = false
        }
    }
}

/*
 * Schedules bounded retries with exponential backoff for push initialization, network and
 * vendor-channel failures, and only logs message-processing failures. Each retry kind has its own
 * string key in retryCounters. A handler first asks shouldRetry, which only reads the count; then
 * getRetryCount increments it, and calculateRetryDelay turns the new count into a delay. The retry
 * action is posted to the main looper, and if it throws, the handler calls itself again until the
 * key's count reaches MAX_RETRY_COUNT. Counters only grow here, so after three scheduled retries a
 * key gets no more for the life of the process.
 */
package com.brarofen.umen.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.math.pow

/**
 * 推送错误处理器
 * 统一处理推送相关的异常和错误
 */
object PushErrorHandler {
    
    private const val TAG = "PushErrorHandler"
    
    // 重试配置
    private const val MAX_RETRY_COUNT = 3
    /**
     * The delay doubles with each attempt from this base: attempts 1, 2 and 3 wait 5000, 10000 and
     * 20000 ms, so with three retries the 60 s cap is never reached.
     */
    private const val RETRY_DELAY_BASE_MS = 5000L // 5秒基础延迟
    private const val MAX_RETRY_DELAY_MS = 60000L // 最大延迟60秒
    
    // 重试计数器
    private val retryCounters = ConcurrentHashMap<String, AtomicInteger>()
    
    /**
     * Bound to the main looper, so every retryAction runs on the main thread after its delay.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * 处理推送初始化错误
     */
    fun handleInitializationError(context: Context, error: Throwable, retryAction: () -> Unit) {
        try {
            Log.e(TAG, "Push initialization error: ${error.message}")
            
            // All initialization failures share one key, so their retries count against a single
            // budget of three.
            val errorKey = "init_error"
            if (shouldRetry(errorKey)) {
                // The counter is incremented here, after the check, so the first retry logs
                // attempt 1 and gets the 5000 ms delay.
                val retryCount = getRetryCount(errorKey)
                val delay = calculateRetryDelay(retryCount)
                
                Log.d(TAG, "Retrying push initialization in ${delay}ms (attempt $retryCount)")
                
                mainHandler.postDelayed({
                    try {
                        retryAction()
                    } catch (e: Exception) {
                        Log.e(TAG, "Retry initialization failed: ${e.message}")
                        // Only exceptions thrown synchronously by retryAction reach this catch.
                        // They re-enter the handler, which schedules another retry, or logs the
                        // final failure once the count is 3.
                        handleInitializationError(context, e, retryAction)
                    }
                }, delay)
            } else {
                Log.e(TAG, "Push initialization failed after maximum retries")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle initialization error failed: ${e.message}")
        }
    }
    
    /**
     * 处理网络相关错误
     */
    fun handleNetworkError(context: Context, error: Throwable, retryAction: (() -> Unit)? = null) {
        try {
            Log.e(TAG, "Push network error: ${error.message}")
            
            val errorKey = "network_error"
            // Without a retryAction nothing is scheduled and the counter is not touched; unlike
            // the other handlers, this one does not log when the limit is reached.
            if (retryAction != null && shouldRetry(errorKey)) {
                val retryCount = getRetryCount(errorKey)
                val delay = calculateRetryDelay(retryCount)
                
                Log.d(TAG, "Retrying network operation in ${delay}ms (attempt $retryCount)")
                
                mainHandler.postDelayed({
                    try {
                        retryAction()
                    } catch (e: Exception) {
                        Log.e(TAG, "Network retry failed: ${e.message}")
                        handleNetworkError(context, e, retryAction)
                    }
                }, delay)
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle network error failed: ${e.message}")
        }
    }
    
    /**
     * 处理推送消息处理错误
     */
    fun handleMessageError(msgId: String, error: Throwable) {
        // Only logs: message errors are never retried and do not touch any counter.
        try {
            Log.e(TAG, "Push message processing error for msgId $msgId: ${error.message}")
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle message error failed: ${e.message}")
        }
    }
    
    /**
     * 处理厂商通道错误
     */
    fun handleVendorChannelError(channelName: String, error: Throwable, retryAction: () -> Unit) {
        // The key includes the channel name, so each vendor channel gets its own three retries;
        // for example, channelName honor gives the key vendor_honor_error.
        val errorKey = "vendor_${channelName}_error"
        try {
            Log.e(TAG, "Vendor channel error for $channelName: ${error.message}")
            
            if (shouldRetry(errorKey)) {
                val retryCount = getRetryCount(errorKey)
                val delay = calculateRetryDelay(retryCount)
                
                Log.d(TAG, "Retrying $channelName channel registration in ${delay}ms (attempt $retryCount)")
                
                mainHandler.postDelayed({
                    try {
                        retryAction()
                    } catch (e: Exception) {
                        Log.e(TAG, "Vendor channel retry failed: ${e.message}")
                        handleVendorChannelError(channelName, e, retryAction)
                    }
                }, delay)
            } else {
                Log.e(TAG, "$channelName channel registration failed after maximum retries")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle vendor channel error failed: ${e.message}")
        }
    }
    
    /**
     * 判断是否应该重试
     */
    private fun shouldRetry(errorKey: String): Boolean {
        return try {
            // Reads the counter without incrementing it, so this check does not use up a count.
            val currentRetryCount = retryCounters[errorKey]?.get() ?: 0
            // Retries are allowed while the count is 0, 1 or 2.
            val shouldRetry = currentRetryCount < MAX_RETRY_COUNT
            
            Log.d(TAG, "Should retry $errorKey: $shouldRetry (count: $currentRetryCount)")
            shouldRetry
            
        } catch (e: Exception) {
            Log.e(TAG, "Check should retry failed: ${e.message}")
            false
        }
    }
    
    /**
     * 获取重试计数（每次调用递增）
     */
    private fun getRetryCount(errorKey: String): Int {
        // getOrPut creates the counter at zero the first time a key is used, and incrementAndGet
        // makes the returned value the 1-based attempt number.
        val counter = retryCounters.getOrPut(errorKey) { AtomicInteger(0) }
        return counter.incrementAndGet()
    }
    
    /**
     * 计算重试延迟时间（指数退避）
     */
    private fun calculateRetryDelay(retryCount: Int): Long {
        // The base is multiplied by 2^(retryCount - 1) as a Long. For example, retryCount 4 would
        // give 40000, and 5 would give 80000, which the min below clamps to 60000.
        val delay = RETRY_DELAY_BASE_MS * (2.0.pow(retryCount - 1).toLong())
        return min(delay, MAX_RETRY_DELAY_MS)
    }
    
}

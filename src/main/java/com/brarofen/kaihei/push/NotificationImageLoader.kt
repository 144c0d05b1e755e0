/*
 * Loads images for notifications from HTTP URLs, either blocking on the caller's thread or on a
 * fixed pool of three worker threads. Decoded bitmaps are kept in one shared LRU memory cache
 * keyed by the URL string. Every entry point first rejects null or empty URLs and then checks the
 * cache. Only on a miss does it call downloadImage, which fetches, decodes and shrinks the bitmap,
 * and a non-null result is then put into the cache. Failed downloads are never cached, so the next
 * call for the same URL goes to the network again.
 */
package com.brarofen.kaihei.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.util.LruCache

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 通知栏图片加载器
 * 支持异步加载、内存缓存和超时控制
 */
object NotificationImageLoader {

    private const val TAG = "NotificationImageLoader"
    /**
     * Both timeouts are in milliseconds, so connecting may wait up to five seconds and each read
     * may wait up to five seconds more.
     */
    private const val CONNECT_TIMEOUT = 5000  // 连接超时 5秒
    private const val READ_TIMEOUT = 5000     // 读取超时 5秒
    
    // LruCache最大缓存大小，单位：字节
    private const val MAX_CACHE_SIZE = 10 * 1024 * 1024

    /**
     * Because sizeOf returns the bitmap's byte count, the 10 MiB limit is measured in bytes, not
     * entries. At 4 bytes per pixel a 512x512 bitmap counts 1,048,576 bytes, so about ten of the
     * largest scaled images fit before the least recently used ones are evicted.
     */
    private val imageCache = object : LruCache<String, Bitmap>(MAX_CACHE_SIZE) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // 返回Bitmap的字节数
            return bitmap.byteCount
        }
    }

    /**
     * Three threads limit how many async or preload downloads run at once; further requests wait
     * in the pool's queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    /**
     * 同步加载图片（带超时控制）
     * @param imageUrl 图片URL
     * @return Bitmap或null
     */
    fun loadImageSync(imageUrl: String?): Bitmap? {
        // The download runs on the calling thread and can block for the full timeouts, and Android
        // rejects network calls made on the main thread.
        if (imageUrl.isNullOrEmpty()) {
            return null
        }

        // 从缓存获取
        val cachedBitmap = imageCache.get(imageUrl)
        if (cachedBitmap != null) {
            Log.d(TAG, "Image loaded from cache: $imageUrl")
            return cachedBitmap
        }

        // 同步下载（带超时控制）
        val bitmap = downloadImage(imageUrl)
        if (bitmap != null) {
            imageCache.put(imageUrl, bitmap)
            Log.d(TAG, "Image downloaded and cached: $imageUrl")
        }

        return bitmap
    }

    /**
     * 异步加载图片
     * @param imageUrl 图片URL
     * @param callback 加载完成回调
     */
    fun loadImageAsync(imageUrl: String?, callback: (Bitmap?) -> Unit) {
        if (imageUrl.isNullOrEmpty()) {
            callback(null)
            return
        }

        // 从缓存获取
        val cachedBitmap = imageCache.get(imageUrl)
        if (cachedBitmap != null) {
            callback(cachedBitmap)
            return
        }

        // 异步加载
        executor.execute {
            val bitmap = downloadImage(imageUrl)
            if (bitmap != null) {
                imageCache.put(imageUrl, bitmap)
            }
            // Runs on the pool thread, with null when the download failed. The cache-hit and
            // empty-URL paths above call back on the caller's thread instead, so a callback that
            // touches UI must switch threads itself.
            callback.invoke(bitmap)
        }
    }

    /**
     * 预加载图片（提前缓存）
     * @param imageUrl 图片URL
     */
    fun preloadImage(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            return
        }

        if (imageCache.get(imageUrl) != null) {
            return  // 已缓存，无需预加载
        }

        // Has no callback; its only effect is filling the cache that later sync or async calls
        // read.
        executor.execute {
            val bitmap = downloadImage(imageUrl)
            if (bitmap != null) {
                imageCache.put(imageUrl, bitmap)
                Log.d(TAG, "Image preloaded: $imageUrl")
            }
        }
    }

    /**
     * 下载图片（带超时控制）
     */
    private fun downloadImage(imageUrl: String): Bitmap? {
        // Declared outside the try so the finally block can close and disconnect whatever was
        // opened, including after the early non-200 return.
        var connection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null

        try {
            val url = URL(imageUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                doInput = true
                requestMethod = "GET"
            }

            connection.connect()
            
            // Any status other than 200 yields null, and the finally block still disconnects.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Download failed, response code: ${connection.responseCode}")
                return null
            }

            inputStream = connection.inputStream
            // decodeStream gives null for data it cannot decode, which skips scaling and is
            // returned as null.
            bitmap = BitmapFactory.decodeStream(inputStream)

            // 压缩图片尺寸，避免通知栏显示问题
            if (bitmap != null && (bitmap.width > 512 || bitmap.height > 512)) {
                // The longer side becomes 512 and the aspect ratio is kept: 1024x768 gives scale
                // 0.5 and 512x384, and 2000x1000 gives 0.256 and 512x256.
                val scale = 512f / maxOf(bitmap.width, bitmap.height)
                val newWidth = (bitmap.width * scale).toInt()
                val newHeight = (bitmap.height * scale).toInt()
                val resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                // Only when a new bitmap was created is the full-size one recycled and the scaled
                // one returned; otherwise the original falls through to the final return.
                if (resizedBitmap != bitmap) {
                    bitmap.recycle()
                    return resizedBitmap
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "Download image error: ${e.message}", e)
            // Any failure, such as a malformed URL or a timeout, ends as null, so callers never
            // see the exception.
            bitmap = null
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: Exception) {
                    Log.e(TAG, "Close input stream error: ${e.message}")
                }
            }
            connection?.disconnect()
        }

        return bitmap
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        // Removes the cache's references only; bitmaps already handed to callers are not recycled
        // here.
        imageCache.evictAll()
        Log.d(TAG, "Image cache cleared")
    }

    /**
     * 获取缓存大小（字节）
     */
    fun getCacheSize(): Int {
        // This is the sum of the sizeOf values, which here is bytes, not the number of images.
        return imageCache.size()
    }
}

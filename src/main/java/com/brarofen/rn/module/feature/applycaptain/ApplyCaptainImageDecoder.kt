/*
 * Turns an image source (a plain file path, a file URI, or a content or android.resource URI) into
 * Base64 JPEG text plus its pixel size. The list-taking decodeToJpegBase64 tries each candidate in
 * order: decode copies content and resource URIs into a size-capped cache file, then decodes with
 * ImageDecoder on API 28+ and falls back to BitmapFactory, both shrinking the longest edge toward
 * MAX_IMAGE_EDGE; the bitmap is then recompressed at the given quality. If no candidate decodes,
 * the candidates are tried again in reverse, and raw bytes are sent unchanged if jpegDimensions
 * finds a frame header in them. Every byte copy goes through copyLimited, so
 * MAX_IMAGE_SOURCE_BYTES bounds both the cache files and the in-memory reads.
 */
package com.brarofen.rn.module.feature.applycaptain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import com.luck.picture.lib.entity.LocalMedia
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 图片解码与压缩工具。
 *
 * 按优先级逐个尝试候选路径，并统一输出 JPEG Base64。
 */
object ApplyCaptainImageDecoder {

    private const val TAG = "ApplyCaptainImage"
    /**
     * Longest edge allowed in a decoded bitmap. ImageDecoder scales to exactly this edge.
     * BitmapFactory halves until both edges fit, so 5000x3000 decodes at sample size 4 as
     * 1250x750.
     */
    private const val MAX_IMAGE_EDGE = 2048
    /**
     * 20 MiB cap on copied or read source bytes. It is checked against the declared length first
     * and again by the running byte count while copying.
     */
    private const val MAX_IMAGE_SOURCE_BYTES = 20L * 1024L * 1024L

    /**
     * Width and height are those of the bitmap actually compressed, after downscaling, or in the
     * raw fallback the values read from the JPEG frame header.
     */
    data class EncodedImage(
        val base64: String,
        val width: Int,
        val height: Int
    )

    /** 单个来源入口。 */
    fun decodeToJpegBase64(context: Context, source: String, quality: Int): EncodedImage? {
        return decodeToJpegBase64(context, listOf(source), quality)
    }

    /**
     * 按给定候选路径顺序解码并压缩图片。
     *
     * 全部失败时再倒序尝试直接使用原始 JPEG 字节。
     */
    fun decodeToJpegBase64(
        context: Context,
        sources: List<String>,
        quality: Int
    ): EncodedImage? {
        // First pass. The first candidate that both decodes and compresses returns at once; the
        // others are logged and skipped.
        sources.forEachIndexed { index, source ->
            var bitmap: Bitmap? = null
            try {
                bitmap = decode(context, source)
                if (bitmap == null) {
                    Log.w(
                        TAG,
                        "decode candidate failed index=$index ${describeSource(context, source)}"
                    )
                    // This acts as a continue; the finally block below still runs for the
                    // candidate.
                    return@forEachIndexed
                }

                // The use block yields null when compression fails, and the elvis then moves on to
                // the next candidate.
                return ByteArrayOutputStream().use { output ->
                    val compressed = bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        quality.coerceIn(0, 100),
                        output
                    )
                    if (!compressed) {
                        Log.w(TAG, "JPEG compression failed index=$index")
                        return@use null
                    }
                    EncodedImage(
                        base64 = Base64.encodeToString(
                            output.toByteArray(),
                            Base64.NO_WRAP
                        ),
                        width = bitmap.width,
                        height = bitmap.height
                    )
                } ?: return@forEachIndexed
            } catch (error: Exception) {
                Log.w(
                    TAG,
                    "process image candidate failed index=$index ${describeSource(context, source)}",
                    error
                )
            } finally {
                // The return value is fully built before this runs, so recycling cannot affect the
                // Base64 already produced.
                bitmap?.takeIf { !it.isRecycled }?.recycle()
            }
        }

        // Raw fallback walks the candidates last-to-first. The bytes are not recompressed, so
        // quality is ignored and the dimensions are the original ones.
        for (index in sources.indices.reversed()) {
            val source = sources[index]
            try {
                // Exceptions from this call, including the size-limit exception from copyLimited,
                // end in the catch below, and the loop moves to the next source.
                encodeOriginalJpeg(context, source)?.let { encoded ->
                    Log.w(
                        TAG,
                        "use original JPEG fallback index=$index ${describeSource(context, source)}"
                    )
                    return encoded
                }
            } catch (error: Exception) {
                Log.w(
                    TAG,
                    "original JPEG fallback failed index=$index ${describeSource(context, source)}",
                    error
                )
            }
        }

        Log.w(TAG, "all image candidates failed count=${sources.size}")
        return null
    }

    /** 解码本地路径或 Android URI，失败时返回 null。 */
    fun decode(context: Context, source: String): Bitmap? {
        // A blank source simply counts as a failed candidate.
        if (source.isBlank()) return null

        val uri = Uri.parse(source)
        if (uri.scheme.equals("content", ignoreCase = true) ||
            uri.scheme.equals("android.resource", ignoreCase = true)
        ) {
            val copied = copyUriToCache(context, uri)
            if (copied != null) {
                try {
                    decodeDirect(context, copied.absolutePath)?.let { return it }
                } finally {
                    // The temp copy is removed whether or not decoding succeeded; deleteOnExit is
                    // the fallback when delete fails.
                    if (!copied.delete()) copied.deleteOnExit()
                }
            }
        }

        return decodeDirect(context, source)
    }

    private fun decodeDirect(context: Context, source: String): Bitmap? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null here means ImageDecoder threw or did not support the scheme, so BitmapFactory
            // gets a turn.
            decodeWithImageDecoder(context, source)?.let { return it }
        }
        return decodeWithBitmapFactory(context, source)
    }

    private fun decodeWithImageDecoder(context: Context, source: String): Bitmap? {
        return try {
            val imageSource = createImageSource(context, source) ?: return null
            ImageDecoder.decodeBitmap(imageSource) { decoder, info, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                val originalWidth = info.size.width
                val originalHeight = info.size.height
                val longestEdge = maxOf(originalWidth, originalHeight)
                if (longestEdge > MAX_IMAGE_EDGE) {
                    // For 4000x3000 the ratio is 0.512, so the target is 2048x1536. coerceAtLeast
                    // keeps thin images valid: 10000x2 gives 0.41, which rounds to 0, so 1 is used
                    // instead.
                    val ratio = MAX_IMAGE_EDGE.toFloat() / longestEdge.toFloat()
                    decoder.setTargetSize(
                        (originalWidth * ratio).roundToInt().coerceAtLeast(1),
                        (originalHeight * ratio).roundToInt().coerceAtLeast(1)
                    )
                }
            }
        } catch (error: Exception) {
            Log.w(TAG, "ImageDecoder failed ${describeSource(context, source)}", error)
            null
        }
    }

    private fun createImageSource(context: Context, source: String): ImageDecoder.Source? {
        val uri = Uri.parse(source)
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            // A source with no scheme is treated as a plain file path. Any other scheme, such as
            // http, yields null.
            null -> ImageDecoder.createSource(File(source))
            "file" -> uri.path?.let { ImageDecoder.createSource(File(it)) }
            "content", "android.resource" -> ImageDecoder.createSource(context.contentResolver, uri)
            else -> null
        }
    }

    private fun decodeWithBitmapFactory(context: Context, source: String): Bitmap? {
        // Two passes, each on a freshly opened stream because the first consumes its input: one
        // reads only the size, and the other decodes with a power-of-two sample size.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // 只读取尺寸，inJustDecodeBounds 下 decodeStream 不返回 Bitmap。
        val boundsInput = openInputStream(context, source) ?: return null
        boundsInput.use { input ->
            BitmapFactory.decodeStream(input, null, bounds)
        }
        // Non-positive bounds mean the header could not be parsed.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.w(
                TAG,
                "invalid image bounds width=${bounds.outWidth} height=${bounds.outHeight} ${describeSource(context, source)}"
            )
            return null
        }

        val options = BitmapFactory.Options().apply {
            inSampleSize = calculateSampleSize(bounds.outWidth, bounds.outHeight)
        }
        return openInputStream(context, source)?.use { input ->
            BitmapFactory.decodeStream(input, null, options)
        }
    }

    private fun openInputStream(context: Context, source: String): InputStream? {
        return try {
            val uri = Uri.parse(source)
            when (uri.scheme?.lowercase(Locale.ROOT)) {
                // A missing file throws here; the catch logs it and returns null.
                null -> FileInputStream(File(source))
                "file" -> uri.path?.let { FileInputStream(File(it)) }
                "content", "android.resource" -> context.contentResolver.openInputStream(uri)
                else -> null
            }
        } catch (error: Exception) {
            Log.w(TAG, "open image stream failed ${describeSource(context, source)}", error)
            null
        }
    }

    /** 收集 LocalMedia 中所有非空路径，去重后按优先级返回。 */
    fun candidateSources(media: LocalMedia): List<String> = listOf(
        media.availablePath,
        media.compressPath,
        media.cutPath,
        media.sandboxPath,
        media.originalPath,
        media.path,
        media.realPath
    )
        .mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
        .distinct()

    /**
     * The temp file goes in cacheDir with a random name, so concurrent calls do not collide.
     */
    private fun copyUriToCache(context: Context, uri: Uri): File? {
        val target = try {
            File.createTempFile("rn_apply_image_", ".tmp", context.cacheDir)
        } catch (error: Throwable) {
            Log.w(TAG, "create image cache file failed", error)
            return null
        }

        val copied: File? = try {
            // An unknown length, or a failure while querying it, becomes -1. That passes this
            // pre-check, and copyLimited still enforces the cap during the copy.
            val declaredLength = runCatching {
                context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            }.getOrNull() ?: -1L
            if (declaredLength > MAX_IMAGE_SOURCE_BYTES) {
                Log.w(TAG, "content image exceeds limit declaredLength=$declaredLength")
                null
            } else {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    target.outputStream().buffered().use { output ->
                        input.copyLimited(output, MAX_IMAGE_SOURCE_BYTES)
                    }
                    // An empty copy is treated as failure.
                    target.takeIf { it.length() > 0L }
                }
            }
        } catch (error: Exception) {
            // This also catches ImageSourceTooLargeException thrown while copying.
            Log.w(TAG, "copy content image failed ${describeSource(context, uri.toString())}", error)
            null
        }

        // On any failure the temp file is removed here; on success the caller owns it and deletes
        // it.
        if (copied == null && !target.delete()) target.deleteOnExit()
        return copied
    }

    private fun encodeOriginalJpeg(context: Context, source: String): EncodedImage? {
        // The bytes are accepted only if they parse as a JPEG with a usable frame header.
        val bytes = readSourceBytes(context, source) ?: return null
        val dimensions = jpegDimensions(bytes) ?: return null
        return EncodedImage(
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP),
            width = dimensions.first,
            height = dimensions.second
        )
    }

    private fun readSourceBytes(context: Context, source: String): ByteArray? {
        val declaredLength = sourceLength(context, source)
        if (declaredLength > MAX_IMAGE_SOURCE_BYTES) {
            Log.w(
                TAG,
                "image source exceeds limit declaredLength=$declaredLength ${describeSource(context, source)}"
            )
            return null
        }

        return openInputStream(context, source)?.use { input ->
            val buffer = ByteArrayOutputStream(
                if (declaredLength in 1..MAX_IMAGE_SOURCE_BYTES) {
                    declaredLength.toInt()
                } else {
                    DEFAULT_BUFFER_SIZE
                }
            )
            input.copyLimited(buffer, MAX_IMAGE_SOURCE_BYTES)
            // Reading past the cap throws out of this method rather than returning null.
            buffer.toByteArray().takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Returns -1 when the length cannot be learned, for example for a missing file, an unsupported
     * scheme or a failed descriptor query.
     */
    private fun sourceLength(context: Context, source: String): Long {
        val uri = Uri.parse(source)
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            null -> File(source).takeIf(File::exists)?.length() ?: -1L
            "file" -> uri.path
                ?.let(::File)
                ?.takeIf(File::exists)
                ?.length()
                ?: -1L
            "content", "android.resource" -> runCatching {
                context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            }.getOrNull() ?: -1L
            else -> -1L
        }
    }

    private fun InputStream.copyLimited(output: OutputStream, maxBytes: Long) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var totalBytes = 0L
        while (true) {
            val read = read(buffer)
            if (read < 0) break
            totalBytes += read
            // The check runs before the chunk is written, so output never holds more than
            // maxBytes. A source of exactly maxBytes is accepted.
            if (totalBytes > maxBytes) {
                throw ImageSourceTooLargeException(maxBytes)
            }
            output.write(buffer, 0, read)
        }
    }

    /**
     * Needs at least 11 bytes, SOI (FF D8) at offset 0, and an FF D9 pair somewhere. Markers are
     * then walked from offset 2 until a start-of-frame segment is found.
     */
    internal fun jpegDimensions(bytes: ByteArray): Pair<Int, Int>? {
        // 校验并解析 SOI / 扫描 / EOI 链，避免把图片正文里的任意字节误判为 SOF。
        if (bytes.size < 11 || bytes[0].unsigned() != 0xFF || bytes[1].unsigned() != 0xD8) {
            return null
        }
        if (!hasJpegEndMarker(bytes)) return null

        var index = 2
        while (index + 3 < bytes.size) {
            // Bytes outside a marker are skipped one at a time.
            if (bytes[index].unsigned() != 0xFF) {
                index++
                continue
            }

            // Runs of FF fill bytes are collapsed before reading the marker code.
            while (index < bytes.size && bytes[index].unsigned() == 0xFF) {
                index++
            }
            if (index >= bytes.size) return null

            val marker = bytes[index].unsigned()
            index++
            if (marker == 0xD9 || marker == 0xDA) return null
            // These markers (TEM, RST0 to RST7, SOI) stand alone and carry no length field.
            if (marker == 0x01 || marker in 0xD0..0xD8) continue

            if (index + 1 >= bytes.size) return null
            // The big-endian length counts its own two bytes but not the marker. Since index
            // points at the length, index + segmentLength lands on the next marker.
            val segmentLength = (bytes[index].unsigned() shl 8) or bytes[index + 1].unsigned()
            if (segmentLength < 2 || index + segmentLength > bytes.size) return null
            if (isStartOfFrame(marker)) {
                if (segmentLength < 7) return null
                // Frame layout after the length is precision at +2, height at +3..+4 and width at
                // +5..+6. Bytes 00 11 08 01 E0 02 80 give a height of 480 and a width of 640.
                val height = (bytes[index + 3].unsigned() shl 8) or bytes[index + 4].unsigned()
                val width = (bytes[index + 5].unsigned() shl 8) or bytes[index + 6].unsigned()
                // A zero height or width in the header is rejected.
                return if (width > 0 && height > 0) width to height else null
            }
            index += segmentLength
        }
        return null
    }

    private fun hasJpegEndMarker(bytes: ByteArray): Boolean {
        // Scans backward for FF D9 anywhere in the data, not only in the last two bytes.
        for (index in bytes.lastIndex downTo 1) {
            if (bytes[index - 1].unsigned() == 0xFF && bytes[index].unsigned() == 0xD9) {
                return true
            }
        }
        return false
    }

    private fun isStartOfFrame(marker: Int): Boolean {
        // Start-of-frame markers C0 to CF, excluding C4 (DHT), C8 (JPG) and CC (DAC).
        return marker in setOf(
            0xC0, 0xC1, 0xC2, 0xC3,
            0xC5, 0xC6, 0xC7,
            0xC9, 0xCA, 0xCB,
            0xCD, 0xCE, 0xCF
        )
    }

    private class ImageSourceTooLargeException(maxBytes: Long) :
        Exception("image source exceeds $maxBytes bytes")

    private fun Byte.unsigned(): Int = toInt() and 0xFF

    private fun describeSource(context: Context, source: String): String {
        // Log text never includes the path itself. Files report existence and length; content URIs
        // report scheme, authority and MIME type.
        val uri = Uri.parse(source)
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            null -> describeFile(File(source))
            "file" -> describeFile(uri.path?.let(::File))
            "content", "android.resource" -> {
                val type = runCatching { context.contentResolver.getType(uri) }.getOrNull()
                "scheme=${uri.scheme} authority=${uri.authority.orEmpty()} mime=${type.orEmpty()}"
            }
            else -> "scheme=${uri.scheme}"
        }
    }

    private fun describeFile(file: File?): String {
        return "scheme=file exists=${file?.exists() == true} length=${file?.takeIf(File::exists)?.length() ?: 0L}"
    }

    private fun calculateSampleSize(width: Int, height: Int): Int {
        if (width <= 0 || height <= 0) return 1
        // Doubles until both edges fit: 2048x2048 stays at 1, and 2049x100 gives 2.
        var sampleSize = 1
        while (
            width / sampleSize > MAX_IMAGE_EDGE ||
            height / sampleSize > MAX_IMAGE_EDGE
        ) {
            sampleSize *= 2
        }
        return sampleSize
    }
}

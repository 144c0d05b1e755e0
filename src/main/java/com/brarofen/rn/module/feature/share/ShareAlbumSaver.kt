/*
 * Writes a Bitmap as a full-quality PNG into the shared Pictures collection and returns a URI
 * string for it. The public method chooses the path by API level. On Android 10 (Q) and later it
 * inserts a MediaStore row marked pending, streams the PNG into it and then clears the flag. On
 * older releases it checks the write-storage permission and writes a file directly under the
 * public Pictures directory. Both paths report failure by throwing IOException, and the older path
 * can also throw SecurityException.
 */
package com.brarofen.rn.module.feature.share

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException

/**
 * 保存位图到系统相册
 */
class ShareAlbumSaver(private val context: Context) {
    /**
     * 保存位图到系统相册。
     *
     * Android 10+ 使用 MediaStore 保存，Android 10 以下使用外部存储公共目录并依赖写权限。
     * 保存成功后返回图片的 URI 字符串。
     *
     * @param bitmap 需要保存的位图。
     * @return 相册中图片的 URI 字符串。
     * @throws IOException 当文件创建或写入失败时抛出。
     * @throws SecurityException 当缺少存储权限时抛出（Android 10 以下）。
     */
    @Throws(IOException::class, SecurityException::class)
    fun saveBitmapToGallery(bitmap: Bitmap): String {
        // Names differ only by the millisecond timestamp, so both paths share one naming rule.
        val fileName = "txc_share_${System.currentTimeMillis()}.png"
        // RELATIVE_PATH and IS_PENDING used in the MediaStore branch are only available from Q,
        // which is why the split falls there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveByMediaStore(bitmap, fileName)
        } else {
            saveByLegacyExternalStorage(bitmap, fileName)
        }
    }

    /**
     * 通过 MediaStore 插入相册文件，并以 IS_PENDING 状态写入，
     * 完成写入后再切回可见状态。
     *
     * @param bitmap 需要保存的图片。
     * @param fileName 文件名，含时间戳。
     * @return 图片的 URI 字符串。
     * @throws IOException 当 MediaStore 插入或写入失败时抛出。
     */
    @Throws(IOException::class)
    private fun saveByMediaStore(bitmap: Bitmap, fileName: String): String {
        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                "${Environment.DIRECTORY_PICTURES}/TuXiaoChan"
            )
            // Marking the row pending keeps it hidden from other apps until the write completes,
            // so a half-written image is never listed.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // insert returns null when the provider cannot create the row, and that becomes an
        // IOException like every other failure here.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("创建媒体文件失败")
        try {
            // use closes the stream before the pending flag is cleared below, even when compress
            // fails.
            resolver.openOutputStream(uri)?.use { outputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    throw IOException("写入图片失败")
                }
            } ?: throw IOException("打开输出流失败")
        } catch (e: Exception) {
            // Deleting the row on any failure avoids leaving an empty pending entry behind, and
            // the original exception is rethrown unchanged.
            resolver.delete(uri, null, null)
            throw e
        }
        // Clearing the reused ContentValues makes the update change only IS_PENDING, leaving name,
        // type and path as inserted.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, contentValues, null, null)
        return uri.toString()
    }

    /**
     * 低版本（Android 9 及以下）通过外部存储公共目录写入文件。
     *
     * @param bitmap 需要保存的图片。
     * @param fileName 文件名，含时间戳。
     * @return 文件 URI 字符串。
     * @throws IOException 当目录创建失败或写入失败时抛出。
     * @throws SecurityException 当未授予写入外部存储权限时抛出。
     */
    @Throws(IOException::class, SecurityException::class)
    private fun saveByLegacyExternalStorage(bitmap: Bitmap, fileName: String): String {
        // This is a runtime check only, so a missing grant fails fast with SecurityException
        // before any directory is touched.
        val permissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        if (!permissionGranted) {
            throw SecurityException("缺少存储权限")
        }
        val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val targetDir = File(baseDir, "TuXiaoChan")
        // mkdirs runs only when the folder is absent, so a false result here means creation really
        // failed.
        if (!targetDir.exists()) {
            val created = targetDir.mkdirs()
            if (!created) {
                throw IOException("创建相册目录失败")
            }
        }
        val targetFile = File(targetDir, fileName)
        // File.outputStream truncates an existing file of the same name, and use closes it whether
        // or not compress succeeds.
        targetFile.outputStream().use { outputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                throw IOException("写入图片失败")
            }
        }
        return Uri.fromFile(targetFile).toString()
    }
}

/*
 * Builds push notifications for the Umeng message handler. Devices that match the vendor check get
 * the parent class's notification; all others get a custom RemoteViews layout. On Android O and
 * later the custom path first gets or creates a high-importance "custom" channel. It then fills in
 * the title, text, a relative time label, a large icon and an optional rounded right-hand image
 * taken from the image_url extra, and adjusts text colours in night mode. Clicking starts the
 * app's launch intent, which carries every message extra.
 */
package com.brarofen.kaihei.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import com.brarofen.kaihei.R
import com.brarofen.umen.push.BaseMessageHandler
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage

import java.util.Calendar

open class TxcBaseMessageHandler(private val appName: String, private val smallIcon: Int) :
    BaseMessageHandler(appName, smallIcon) {

    companion object {
        private const val TAG = "TxcBaseMessageHandler"
    }

    /**
     * Any exception thrown while building is logged and becomes a null result rather than a
     * notification.
     */
    override fun getNotification(context: Context, msg: UMessage): Notification? {
        return try {
            if (isHuaweiDevice()) {
                super.getNotification(context, msg)
            } else {
                createCustomNotification(context, msg)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Create notification failed: ${e.message}")
            null
        }
    }

    private fun createCustomNotification(context: Context, msg: UMessage): Notification {
        // On O and later the builder takes a channel id, which getDefaultModeChannel supplies from
        // the existing or newly created "custom" channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, getDefaultModeChannel(context)?.id)
        } else {
            Notification.Builder(context)
        }

        val remoteViews = createRemoteViews(context, msg)

        // The PendingIntent request code is the message's hash code, so different messages usually
        // get separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of a matching one,
        // and FLAG_IMMUTABLE gives it the explicit mutability that Android 12 and later require.
        builder.setContent(remoteViews)
            .setSmallIcon(getSmallIconId(context, msg))
            .setTicker(msg.ticker)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    msg.hashCode(),
                    getClickIntent(context, msg),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setWhen(System.currentTimeMillis())

        // Category and priority affect ranking before O; from O on, the channel's IMPORTANCE_HIGH
        // takes that role.
        builder.setCategory(Notification.CATEGORY_MESSAGE)
        builder.setPriority(Notification.PRIORITY_HIGH)

        return builder.build()
    }

    private fun createRemoteViews(context: Context, msg: UMessage): RemoteViews {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.txc_custem_notification_view)

        // A null title falls back to the app name passed to the constructor, and a null text falls
        // back to an empty string.
        remoteViews.setTextViewText(R.id.notification_title, msg.title ?: appName)

        remoteViews.setTextViewText(R.id.notification_text, msg.text ?: "")

        // The label is formatted from the current time, so the difference is about zero and lands
        // in the under-one-minute case.
        val timeText = formatNotificationTime(System.currentTimeMillis())
        remoteViews.setTextViewText(R.id.notification_time, timeText)

        // Only night mode overrides the colours; otherwise the layout's own colours stay.
        if (isDarkMode(context)) {
            remoteViews.setTextColor(R.id.notification_title, Color.WHITE)
            remoteViews.setTextColor(R.id.notification_text, Color.parseColor("#A5A5A5"))
            remoteViews.setTextColor(R.id.notification_time, Color.WHITE)
        }

        val largeIcon = getLargeIcon(context, msg)
        // Without a large-icon bitmap, the small icon resource from the constructor is shown in
        // that slot instead.
        if (largeIcon != null) {
            remoteViews.setImageViewBitmap(R.id.notification_large_icon, largeIcon)
        } else {
            remoteViews.setImageViewResource(R.id.notification_large_icon, smallIcon)
        }

        loadAndSetRightImage(context, msg, remoteViews)

        return remoteViews
    }

    private fun loadAndSetRightImage(context: Context, msg: UMessage, remoteViews: RemoteViews) {
        // An absent or empty image_url extra hides the right image view entirely.
        val imageUrl = msg.extra?.get("image_url")
        if (!imageUrl.isNullOrEmpty()) {
            Log.d(TAG, "Loading right image: $imageUrl")
            // The result is used directly on the building thread, so building the notification
            // waits for this call to return.
            val bitmap = NotificationImageLoader.loadImageSync(imageUrl)
            if (bitmap != null) {
                // Example: at density 3.0, 30 * 3.0 gives a 90 x 90 px square, whatever the source
                // aspect ratio.
                val size = (30 * context.resources.displayMetrics.density).toInt() // 30dp -> px
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)
                val roundedBitmap = createRoundedBitmap(scaledBitmap, 4f)
                remoteViews.setImageViewBitmap(R.id.notification_right_image, roundedBitmap)
                remoteViews.setInt(R.id.notification_right_image, "setVisibility", android.view.View.VISIBLE)
                // The scaled copy is recycled only when it differs from the bitmap handed to the
                // RemoteViews.
                if (scaledBitmap != roundedBitmap) {
                    scaledBitmap.recycle()
                }
                Log.d(TAG, "Right image set successfully")
            } else {
                remoteViews.setInt(R.id.notification_right_image, "setVisibility", android.view.View.GONE)
                Log.w(TAG, "Failed to load right image: $imageUrl")
            }
        } else {
            remoteViews.setInt(R.id.notification_right_image, "setVisibility", android.view.View.GONE)
        }
    }

    /**
     * Draws an anti-aliased rounded rectangle on a transparent ARGB_8888 canvas, then draws the
     * bitmap with SRC_IN so only pixels inside that shape remain. The radius uses the system
     * display density, for example 4dp at density 2.0 becomes 8px.
     */
    private fun createRoundedBitmap(bitmap: Bitmap, cornerRadiusDp: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val cornerRadius = cornerRadiusDp * Resources.getSystem().displayMetrics.density
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }
    /**
     * Masks uiMode down to its night bits and compares the result with UI_MODE_NIGHT_YES.
     */
    private fun isDarkMode(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            nightMode == Configuration.UI_MODE_NIGHT_YES
        } else {
            val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            nightMode == Configuration.UI_MODE_NIGHT_YES
        }
    }

    /**
     * Thresholds are in milliseconds. Under 60000 gives the just-now label, under 3600000 whole
     * minutes (150000 gives 2), and under 86400000 whole hours. Anything older shows month and day
     * from the local calendar, with the zero-based MONTH raised by one.
     */
    private fun formatNotificationTime(timestamp: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - timestamp

        return when {
            diff < 60000 -> {
                "刚刚"
            }
            diff < 3600000 -> {
                val minutes = diff / 60000
                "${minutes}分钟前"
            }
            diff < 86400000 -> {
                val hours = diff / 3600000
                "${hours}小时前"
            }
            else -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = timestamp
                val month = calendar[Calendar.MONTH] + 1
                val day = calendar[Calendar.DAY_OF_MONTH]
                "${month}月${day}日"
            }
        }
    }

    protected open fun getClickIntent(context: Context, msg: UMessage): Intent {
        // Falls back to an empty Intent when the package has no launch activity; that intent then
        // carries only the flags and extras.
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            intent = Intent()
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Every message extra is copied onto the intent as a string extra.
        msg.extra?.forEach { (key, value) ->
            intent.putExtra(key, value)
        }

        return intent
    }

    /**
     * Reuses an existing "custom" channel. Only its first creation applies the name, description,
     * lights, vibration and badge, because the system keeps a channel's user-facing settings once
     * it exists.
     */
    private fun getDefaultModeChannel(context: Context): NotificationChannel? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null

        val channelId = "custom"
        val importance = NotificationManager.IMPORTANCE_HIGH

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var channel = notificationManager.getNotificationChannel(channelId)
        if (channel != null) {
            return channel
        }

        val channelName: CharSequence = PushAgent.getInstance(context).notificationChannelName
        channel = NotificationChannel(channelId, channelName, importance)
        channel.description = "接收应用推送通知"
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.setShowBadge(true)

        notificationManager.createNotificationChannel(channel)

        Log.d(TAG, "Notification channel created")
        return channel
    }

    /**
     * 检测是否为华为设备
     */
    private fun isHuaweiDevice(): Boolean {
        // Matches case-insensitively; if any one of brand, manufacturer or model contains the
        // name, the parent's default notification is used.
        return Build.BRAND.lowercase().contains("huawei") ||
                Build.MANUFACTURER.lowercase().contains("huawei") ||
                Build.MODEL.lowercase().contains("huawei")
    }
}

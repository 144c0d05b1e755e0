/*
 * A started service that puts itself in the foreground with an ongoing, low-importance
 * notification showing the app's icon and label. The companion's startForegroundService starts it,
 * and stopService stops the live instance. That instance is found through the running field, which
 * onCreate sets and onDestroy clears. The service cannot be bound, and START_NOT_STICKY means the
 * system does not restart it after killing it.
 */
package com.brarofen.unity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/**
 * A foreground service that keeps the process of a running game in the foreground while the game's
 * screen is open (the system would otherwise reclaim it in the background).
 */
class KeepUnityForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Kept so stopService can reach the instance without a binding.
        running = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android 8.0 on; creating one with an existing id
        // again on each start leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setOngoing(true)
            .build()
        // A service started with startForegroundService must call this within a few seconds or the
        // system stops the app, so it runs on every start command.
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cleared only while it still points at this instance, so a newer instance's reference is
        // kept.
        if (running === this) running = null
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "unity_game"
        private const val NOTIFICATION_ID = 0x7a01
        private var running: KeepUnityForegroundService? = null

        @JvmStatic
        fun startForegroundService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, KeepUnityForegroundService::class.java))
        }

        @JvmStatic
        fun stopService() {
            // Does nothing when no instance is live.
            running?.stopSelf()
        }
    }
}

/*
 * Keeps the process in the foreground while the user is in a chat room by running a foreground
 * service with an ongoing notification showing the room name. A remote switch, read once in
 * onCreate, picks one of two start paths. The optimized path posts a plain notification at once
 * and then rebuilds the full one on a worker thread. The legacy path builds the full notification
 * on the calling thread at every start. A sequence counter and two volatile flags ensure only the
 * newest worker update, and none after onDestroy, reaches the NotificationManager.
 */
package com.brarofen.chatroom.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.android.agc.RemoteConfigHelper;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.KeepLifeStateBean;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.room.RoomExtraBean;
import com.brarofen.chatroom.floatwindow.FloatWindowUtils;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity;
import com.brarofen.chatroom.utils.ChatRoomUtils;
import com.brarofen.chatroom.utils.RoomConditionUtils;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * @ClassName: KeepAppLifeService
 * @Description: 保活进程
 */
public class KeepAppLifeService extends Service {

    /**
     * startForeground and the later notify calls share this id, so each update replaces the
     * foreground notification instead of adding a second one.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 3;
    /**
     * Remote config key for the switch between the optimized and the legacy start paths.
     */
    private static final String KEEP_APP_LIFE_SERVICE_START_OPT = "keep_app_life_service_start_opt";
    /**
     * Used as the notification channel id, not as a notification id.
     */
    private final String notificationId = "keep_chatroom_live";
    private final String notificationName = "chatroom";
    /**
     * Bumped for each scheduled update and once more in onDestroy; a worker task posts only if the
     * value still equals the one it was given.
     */
    private final AtomicInteger notificationUpdateSequence = new AtomicInteger();
    private NotificationManager notificationManager;
    private Intent msgIntent;
    /**
     * Volatile because worker threads read these flags through canUpdateNotification.
     */
    private volatile boolean foregroundStarted;
    private volatile boolean serviceDestroyed;
    /**
     * Set only in onCreate, so one service instance never switches paths between starts.
     */
    private boolean startOptimizationEnabled;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.e("KeepAppLifeService -  onCreate");
        // The switch is read before either start path runs and stays fixed until the service is
        // destroyed.
        startOptimizationEnabled = isStartOptimizationEnabled();
        if (startOptimizationEnabled) {
            startForegroundSafely();
        } else {
            startForegroundLegacy(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.e("KeepAppLifeService -  onStartCommand");
        if (startOptimizationEnabled) {
            // If startForegroundSafely failed, foregroundStarted is false and stopSelf is pending,
            // so the update is skipped.
            if (foregroundStarted && !serviceDestroyed) {
                updateKeepLifeState(2);
                updateNotificationAsync(intent);
            }
        } else {
            // Legacy mode calls startForeground again on every start command, which replaces the
            // notification with one carrying the new room name.
            startForegroundLegacy(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundSafely() {
        try {
            Timber.e("KeepAppLifeService -  startForegroundSafely");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                // Throwing here sends the failure into the same catch that resets state and stops
                // the service.
                throw new IllegalStateException("NotificationManager is null");
            }
            createNotificationChannel(notificationManager);
            // Uses the minimal notification so the service is in the foreground quickly; the room
            // name and tap action arrive later through updateNotificationAsync.
            startForeground(FOREGROUND_NOTIFICATION_ID, getMinimalNotification());
            foregroundStarted = true;
            updateKeepLifeState(2);
            Timber.e("KeepAppLifeService -  startForegroundSafely");
        } catch (Throwable throwable) {
            // On any failure, the keep-life state is set to 0, the service stops, and the error is
            // logged and reported.
            foregroundStarted = false;
            updateKeepLifeState(0);
            stopSelf();
            reportStartForegroundError("startForeground failed", throwable);
        }

    }

    private void updateNotificationAsync(Intent intent) {
        Timber.e("KeepAppLifeService -  updateNotificationAsync");
        // A missing extra, a null intent or an empty string all fall back to the same default room
        // name.
        String roomName = "点点开黑";
        if (intent != null) {
            roomName = intent.getStringExtra("roomName");
        }
        if (TextUtils.isEmpty(roomName)) {
            roomName = "点点开黑";
        }

        final String finalRoomName = roomName;
        // Example: two quick starts get sequences 1 and 2; if task 1 runs after task 2 was
        // scheduled, it sees the counter at 2 and drops its update.
        final int sequence = notificationUpdateSequence.incrementAndGet();
        try {
            ThreadUtils.runOnSubThread(() -> {
                try {
                    // Early check avoids building the notification, which decodes a bitmap and
                    // reads stored room data, when the update is already stale.
                    if (!canUpdateNotification(sequence)) return;
                    android.app.Notification notification = getNotification(finalRoomName);
                    notification.flags |= android.app.Notification.FLAG_ONGOING_EVENT
                            | android.app.Notification.FLAG_ONLY_ALERT_ONCE;
                    // Inside the lambda, this is the service, so this block and the flag reset in
                    // onDestroy exclude each other. A check that passes here cannot be followed by
                    // a destroy before notify runs.
                    synchronized (this) {
                        if (canUpdateNotification(sequence) && notificationManager != null) {
                            notificationManager.notify(FOREGROUND_NOTIFICATION_ID, notification);
                        }
                    }
                } catch (Throwable throwable) {
                    reportStartForegroundError("update foreground notification failed", throwable);
                }
            });
        } catch (Throwable throwable) {
            reportStartForegroundError("schedule notification update failed", throwable);
        }
    }

    private boolean canUpdateNotification(int sequence) {
        return foregroundStarted && !serviceDestroyed && notificationUpdateSequence.get() == sequence;
    }

    private android.app.Notification getMinimalNotification() {
        // A zero icon id means no app icon was supplied, so the module's own logo is used.
        int smallIcon = PlatformUtil.getAppIcon();
        if (smallIcon == 0) {
            smallIcon = R.drawable.icon_logo;
        }
        android.app.Notification.Builder builder = new android.app.Notification.Builder(this)
                .setSmallIcon(smallIcon)
                .setContentTitle(PlatformUtil.getAppName())
                .setContentText("正在房间中")
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        // Channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

    private void createNotificationChannel(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same channel id and settings are created in startForegroundLegacy; creating an
            // existing channel again updates it rather than adding another.
            NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
            manager.createNotificationChannel(channel);
        }
    }

    private void updateKeepLifeState(int state) {
        // The shared state bean may be null, and then the update is skipped.
        KeepLifeStateBean keepLifeStateBean = ChatRoomUtils.getKeepLifeStateBean();
        if (keepLifeStateBean != null) {
            keepLifeStateBean.setState(state);
        }
    }

    private boolean isStartOptimizationEnabled() {
        try {
            // Defaults to the optimized path when the key is unset, and also when reading it
            // throws.
            return RemoteConfigHelper.getBoolean(KEEP_APP_LIFE_SERVICE_START_OPT, true);
        } catch (Throwable throwable) {
            Timber.e(throwable, "KeepAppLifeService - get start optimization switch failed");
            return true;
        }
    }

    /**
     * Each step is guarded separately, so a failure in logging cannot stop the report, and neither
     * can escape into the caller's error handling.
     */
    private void reportStartForegroundError(String message, Throwable throwable) {
        try {
            Timber.e(throwable, "KeepAppLifeService - %s", message);
        } catch (Throwable ignored) {
        }
        try {
            ApmDotHelper.dotUserPath("聊天室模块", "KeepAppLifeService - " + message + "\n" + Log.getStackTraceString(throwable));
        } catch (Throwable ignored) {
        }
    }

    /**
     * On failure this path only prints the stack trace: it neither stops the service nor resets
     * the keep-life state.
     */
    private void startForegroundLegacy(Intent intent) {
        try {
            Timber.e("KeepAppLifeService -  startForegroundLegacy");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
                notificationManager.createNotificationChannel(channel);
            }
            String roomName = "点点开黑";
            if (intent != null) {
                roomName = intent.getStringExtra("roomName");
            }
            if (TextUtils.isEmpty(roomName)) roomName = "点点开黑";
            startForeground(FOREGROUND_NOTIFICATION_ID, getNotification(roomName));
            Timber.e("KeepAppLifeService -  startForeground");
            KeepLifeStateBean keepLifeStateBean = ChatRoomUtils.getKeepLifeStateBean();
            if (keepLifeStateBean != null) {
                keepLifeStateBean.setState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private android.app.Notification getNotification(String roomName) {
        int smallIcon = PlatformUtil.getAppIcon();
        if (smallIcon == 0) {
            smallIcon = R.drawable.icon_logo;
        }
        android.app.Notification.Builder builder = new android.app.Notification.Builder(this)
                .setSmallIcon(smallIcon)
                .setContentTitle(PlatformUtil.getAppName())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), PlatformUtil.getAppIconRoomBig()))
                .setContentIntent(getPendingIntent())

                .setContentText("正在房间中：" + roomName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }

        return builder.build();
    }

    private PendingIntent getPendingIntent() {
        try {
            // A tap reopens the chat room only when the stored type id passes the check and the
            // stored room details parse; otherwise it falls back to the app's launch intent.
            if (RoomConditionUtils.ifEffectiveTypeid(MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID))) {
                WebRoomDetailsBean roomDetailsBean = GsonUtil.fromJson(MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_DETAILS), WebRoomDetailsBean.class);
                if (roomDetailsBean != null) {
                    msgIntent = new Intent(AppContext.mAppContext, CommonChatRoomActivity.class);
                    RoomExtraBean roomInfo = new RoomExtraBean();
                    // If getData() returns null, the exception is caught below and the launch
                    // intent is used.
                    roomInfo.setTypeId(roomDetailsBean.getData().getTypeid());
                    roomInfo.setChannelName(roomDetailsBean.getData().getChannel());
                    roomInfo.setFloatWindowOpen(true);
                    roomInfo.setLive(roomDetailsBean.getData().getLive());
                    // Marks this entry as coming from the notification and opens the room with the
                    // float window flag set.
                    roomInfo.setEnterType(9);
                    roomInfo.setRoomDetailsBean(roomDetailsBean);
                    msgIntent.putExtra("RoomExtraBean", roomInfo);
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    msgIntent = packageManager.getLaunchIntentForPackage(getPackageName());
                }
            } else {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                msgIntent = packageManager.getLaunchIntentForPackage(getPackageName());
            }
        } catch (Exception e) {
            msgIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
        }

        // getLaunchIntentForPackage can return null, so the chat room activity is the final
        // fallback.
        if (msgIntent == null) {
            msgIntent = new Intent(getApplicationContext(), CommonChatRoomActivity.class);
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // API 31 and above require a mutability flag. Since request code 1 is fixed,
        // FLAG_UPDATE_CURRENT replaces the extras of the earlier PendingIntent rather than
        // creating a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(getApplicationContext(), 1,
                    msgIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(getApplicationContext(), 1,
                    msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @Override
    public void onDestroy() {
        Timber.e("KeepAppLifeService -  onDestroy");
        synchronized (this) {
            // Clearing the flags and bumping the sequence under the lock invalidates every worker
            // update already scheduled.
            serviceDestroyed = true;
            foregroundStarted = false;
            notificationUpdateSequence.incrementAndGet();
        }
        // Removes the foreground notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try {
            // When the app's task is swiped away, the user is taken out of the room; any exception
            // is ignored.
            FloatWindowUtils.getInstance().loginOutRoom();
        } catch (Exception e) {
        }
    }
}

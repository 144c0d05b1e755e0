/*
 * Exposes two React Native methods that open a together-play chat room from native code. enterRoom
 * checks the JS options and opens the room directly. joinFleet first sends the add-fleet request
 * on an IO thread while a loading indicator shows, then opens the same room on the main thread
 * after success or failure. Every UI step re-reads the Activity through a WeakReference and skips
 * it once the Activity is finishing or destroyed. invalidate disposes any request still in flight.
 */
package com.brarofen.rn.module.feature.room

import android.app.Activity
import android.util.Log

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.hideLoading
import com.brarofen.android.uitl.showLoading
import com.brarofen.rn.net.RnServiceKt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Native room actions exposed to React Native.
 *
 * `enterRoom` routes to the existing together-play room/chat room entry.
 * `joinFleet` keeps the RN caller on one API: add fleet first, then enter the
 * target room once the add-fleet request completes, whether it succeeds or fails.
 */
class DDRNRoomModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Holds every in-flight add-fleet subscription so that invalidate can cancel them all
     * together.
     */
    private val disposables = CompositeDisposable()

    override fun getName(): String = "DDRNRoom"

    @ReactMethod
    fun enterRoom(options: ReadableMap) {
        val typeId = options.intValue("typeId")
        val channelName = options.stringValue("channelName")
        // Defaults to 1 when the key is absent, null or not an integer; joinFleet defaults to 89
        // instead.
        val entranceType = options.intValue("entranceType") ?: 1
        val activity = currentActivity
        // Every failed check shows the same toast and stops. A typeId sent as the string "7"
        // passes because intValue parses it, while a channelName of "  " fails.
        if (activity == null || !isUsable(activity) || typeId == null || channelName.isNullOrBlank()) {
            BaseToastUtils.getInstance().showToast("参数错误")
            return
        }

        val activityRef = WeakReference(activity)
        // React methods run off the main thread, so navigation is posted to the UI thread. The
        // check is repeated there because the Activity may finish in between, and the
        // WeakReference keeps the pending task from holding it.
        UiThreadUtil.runOnUiThread {
            val currentActivity = activityRef.get()
            if (currentActivity != null && isUsable(currentActivity)) {
                enterTargetRoom(currentActivity, typeId, channelName, entranceType)
            }
        }
    }

    @ReactMethod
    fun joinFleet(options: ReadableMap) {
        val cid = options.intValue("cid")
        val fid = options.intValue("fid")
        val fleetNum = options.intValue("fleetNum")
        val fleetToken = options.stringValue("token")
        val typeId = options.intValue("typeId")
        val channelName = options.stringValue("channelName")
        // The same value is sent both to addFleet and to the room entry.
        val entranceType = options.intValue("entranceType") ?: 89

        if (cid == null || fid == null || fleetNum == null || fleetToken.isNullOrBlank() ||
            typeId == null || channelName.isNullOrBlank()
        ) {
            BaseToastUtils.getInstance().showToast("参数错误，无法加入车队")
            return
        }

        // Unlike the parameter check above, a missing or unusable Activity returns here without a
        // toast.
        val activity = currentActivity ?: return
        if (!isUsable(activity)) return

        val activityRef = WeakReference(activity)
        // Shared by the callbacks and doFinally, so hideLoading is posted at most once per call,
        // by whichever path gets there first.
        val loadingFinished = AtomicBoolean(false)
        UiThreadUtil.runOnUiThread {
            val currentActivity = activityRef.get()
            if (currentActivity != null && isUsable(currentActivity)) {
                currentActivity.showLoading()
            }
        }

        disposables.add(
            RnServiceKt.create()
                .addFleet(cid, fid, fleetNum, fleetToken, "", entranceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs after the success or error callback and also on dispose, so loading is
                    // hidden even when the callbacks skip because the Activity is gone.
                    finishLoading(activityRef, loadingFinished)
                }
                .subscribe(
                    {
                        val currentActivity = activityRef.get()
                        if (currentActivity != null && isUsable(currentActivity)) {
                            // Hides loading before navigating; the later doFinally call finds the
                            // flag already set and does nothing.
                            finishLoading(activityRef, loadingFinished)
                            enterTargetRoom(currentActivity, typeId, channelName, entranceType)
                        }
                    },
                    { throwable ->
                        // Add-fleet failure should not block entering the room.
                        Log.w(TAG, "addFleet failed, continue entering room", throwable)
                        val currentActivity = activityRef.get()
                        if (currentActivity != null && isUsable(currentActivity)) {
                            finishLoading(activityRef, loadingFinished)
                            // Same entry as on success, so the caller reaches the room whatever
                            // the add-fleet result.
                            enterTargetRoom(currentActivity, typeId, channelName, entranceType)
                        }
                    }
                )
        )
    }

    private fun enterTargetRoom(
        activity: Activity,
        typeId: Int,
        channelName: String,
        entranceType: Int
    ) {
        TogetherPlayRoomNavigator.enter(
            activity = activity,
            typeId = typeId,
            channelName = channelName,
            entranceType = entranceType
        )
    }

    private fun finishLoading(
        activityRef: WeakReference<Activity>,
        loadingFinished: AtomicBoolean
    ) {
        // The first caller flips false to true and continues; any later caller sees true and
        // returns.
        if (!loadingFinished.compareAndSet(false, true)) return
        UiThreadUtil.runOnUiThread {
            val currentActivity = activityRef.get()
            if (currentActivity != null && isUsable(currentActivity)) {
                currentActivity.hideLoading()
            }
        }
    }

    override fun invalidate() {
        // After this, the CompositeDisposable also disposes any subscription added later, so a
        // joinFleet made after invalidate never navigates.
        disposables.dispose()
        super.invalidate()
    }

    private fun isUsable(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun ReadableMap.intValue(key: String): Int? {
        return try {
            if (!hasKey(key) || isNull(key)) return null
            when (getType(key)) {
                // JS numbers arrive as doubles and are truncated toward zero, so 3.9 becomes 3 and
                // -2.5 becomes -2.
                ReadableType.Number -> getDouble(key).toInt()
                // "42" gives 42, while "4.2" or "abc" give null.
                ReadableType.String -> getString(key)?.toIntOrNull()
                else -> null
            }
        } catch (_: Throwable) {
            // Any read failure counts as a missing key, so callers need only a null check.
            null
        }
    }

    private fun ReadableMap.stringValue(key: String): String? {
        return try {
            if (!hasKey(key) || isNull(key)) return null
            // If getString throws for a non-string value such as a number, the catch returns null,
            // which the callers treat as missing.
            getString(key)
        } catch (_: Throwable) {
            null
        }
    }

    companion object {
        private const val TAG = "DDRNRoom"
    }
}

/*
 * Forwards the lifecycle of a LifecycleOwner to a Unity container delegate, using a view tag on
 * the host as a marker so a host carries at most one observer at a time. bind creates an anonymous
 * observer, stores it in the host's tag and registers it. On destroy the observer clears the tag
 * and unregisters itself, so the same host can be bound again later. The first onResume after
 * binding is swallowed, while start, pause, stop and destroy pass straight through.
 */
package com.brarofen.unity.engine

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brarofen.chatroom.R

/**
 * 将 Unity 容器 host 的生命周期转发给 delegate；同一 host 只绑定一次。
 */
object UnityDressUpLifecycleBinder {

    fun bind(
        activity: FragmentActivity,
        host: ViewGroup,
        delegate: UnityGameContainerHostDelegate,
        lifecycleOwner: LifecycleOwner
    ) {
        // While an earlier observer is still stored in the tag, the call does nothing, even with a
        // different delegate or owner.
        if (host.getTag(R.id.unity_dress_up_lifecycle_holder) != null) return

        // Per-binding flag captured by the observer. An owner that is already resumed replays
        // onStart and onResume inside addObserver, so the dropped resume can be that replayed one.
        var skipNextResume = true
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                delegate.onStart()
            }

            override fun onResume(owner: LifecycleOwner) {
                // 首次 onResume 不转发给 delegate
                if (skipNextResume) {
                    skipNextResume = false
                    return
                }
                delegate.onResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                delegate.onPause()
            }

            override fun onStop(owner: LifecycleOwner) {
                delegate.onStop()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // The tag is cleared before the delegate is told, so a bind made from
                // delegate.onDestroy is not blocked.
                host.setTag(R.id.unity_dress_up_lifecycle_holder, null)
                owner.lifecycle.removeObserver(this)
                delegate.onDestroy()
            }
        }
        host.setTag(R.id.unity_dress_up_lifecycle_holder, observer)
        lifecycleOwner.lifecycle.addObserver(observer)
    }
}

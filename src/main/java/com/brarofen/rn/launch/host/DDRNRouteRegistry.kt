/*
 * Keeps a thread-safe map from routeId to the RN container Activity registered under it.
 * Activities are held only through weak references, so the registry does not keep them alive. Each
 * registration takes a rising sequence number, which findActivity uses to prefer the newest entry.
 * register, finish and findActivity first purge entries whose Activity was collected or destroyed.
 */
package com.brarofen.rn.launch.host

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Tracks RN container Activities by DDRN routeId so close can target the right nested Activity. */
internal object DDRNRouteRegistry {
    /**
     * A larger sequence means a more recent registration.
     */
    private data class RouteEntry(
        val moduleName: String,
        val activity: WeakReference<Activity>,
        val sequence: Long,
    )

    private val routes = ConcurrentHashMap<String, RouteEntry>()
    private val sequence = AtomicLong(0)

    fun register(routeId: String, moduleName: String, activity: Activity) {
        if (routeId.isBlank()) return
        removeStaleRoutes()
        /**
         * Registering a routeId again replaces its earlier entry.
         */
        routes[routeId] = RouteEntry(
            moduleName = moduleName,
            activity = WeakReference(activity),
            sequence = sequence.incrementAndGet(),
        )
    }

    fun unregister(routeId: String, activity: Activity) {
        if (routeId.isBlank()) return
        val entry = routes[routeId] ?: return
        // The identity check stops an Activity from removing an entry that another Activity has
        // since registered under the same routeId.
        if (entry.activity.get() === activity) {
            routes.remove(routeId)
        }
    }

    fun finish(routeId: String): Boolean {
        if (routeId.isBlank()) return false
        removeStaleRoutes()
        val activity = routes.remove(routeId)?.activity?.get() ?: return false
        // The entry is removed in every case, and an Activity that is already finishing still
        // counts as success.
        if (activity.isFinishing) return true
        activity.finish()
        return true
    }

    /** Most recently registered live Activity of the module within the given task. */
    fun findActivity(moduleName: String, taskId: Int): Activity? {
        removeStaleRoutes()
        return routes.values
            .asSequence()
            .filter { it.moduleName == moduleName }
            .sortedByDescending { it.sequence }
            .mapNotNull { entry -> entry.activity.get() }
            .firstOrNull { activity ->
                activity.taskId == taskId &&
                    !activity.isFinishing &&
                    !activity.isDestroyed
            }
    }

    private fun removeStaleRoutes() {
        routes.entries.removeIf { (_, entry) ->
            val activity = entry.activity.get() ?: return@removeIf true
            activity.isDestroyed
        }
    }
}

/*
 * Keeps the current bundle contexts in two maps, one keyed by module name and one by route ID,
 * with a single lock guarding both. Registering a new route for a module that already has a
 * context replaces the module entry. unregister removes the module entry only while it still
 * belongs to the route being removed, so a newer route for the same module survives.
 */
package com.brarofen.rn.observability

/**
 * RN 运行态上下文注册表。
 *
 * 按 moduleName 与 routeId 登记当前的 bundle 上下文。
 */
object DDRNBundleContextRegistry {

    private val lock = Any()
    private val byModuleName = HashMap<String, DDRNBundleContext>()
    private val byRouteId = HashMap<String, DDRNBundleContext>()

    fun register(context: DDRNBundleContext) {
        synchronized(lock) {
            byModuleName[context.moduleName] = context
            byRouteId[context.routeId] = context
        }
    }

    fun unregister(routeId: String) {
        synchronized(lock) {
            val removed = byRouteId.remove(routeId) ?: return
            val current = byModuleName[removed.moduleName]
            if (current?.routeId == routeId) {
                byModuleName.remove(removed.moduleName)
            }
        }
    }

    fun contextForModule(moduleName: String): DDRNBundleContext? {
        synchronized(lock) {
            return byModuleName[moduleName]
        }
    }
}

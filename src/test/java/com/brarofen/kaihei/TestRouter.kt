package com.brarofen.kaihei

import org.robolectric.RuntimeEnvironment

/**
 * The router keeps the Application it was first set up with, and the services it made with it, in
 * statics for the whole JVM; each test has its own Application.
 */
object TestRouter {
    fun onThisApplication() {
        for (holder in listOf("launcher._ARouter", "core.LogisticsCenter")) {
            Class.forName("com.alibaba.android.arouter.$holder").getDeclaredField("mContext")
                .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        }
        (Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}

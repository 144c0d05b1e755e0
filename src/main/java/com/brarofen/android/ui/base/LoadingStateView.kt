package com.brarofen.android.ui.base

/**
 * Pages in loading, content, error or empty state: the pool of view delegates that pages use.
 */
class LoadingStateView {
    /** a part of a page's state views (a toolbar, an error view, ...) */
    abstract class ViewDelegate

    class ViewDelegatePool {
        internal val delegates = LinkedHashMap<Class<*>, ViewDelegate>()

        fun register(vararg viewDelegates: ViewDelegate) {
            viewDelegates.forEach { delegates[it.javaClass] = it }
        }
    }

    fun interface Callback<T> {
        fun invoke(t: T)
    }

    companion object {
        internal val pool = ViewDelegatePool()

        @JvmStatic
        fun setViewDelegatePool(callback: Callback<ViewDelegatePool>) {
            callback.invoke(pool)
        }
    }
}

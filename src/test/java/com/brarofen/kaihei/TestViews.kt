package com.brarofen.kaihei

import android.view.View
import android.view.ViewGroup

/** Looking through a screen's views. */
object TestViews {
    /** the first view of the type, depth first from [root] itself, that [where] takes */
    fun <T : View> find(root: View, type: Class<T>, where: (T) -> Boolean = { true }): T? {
        if (type.isInstance(root) && where(type.cast(root))) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, where)?.let { return it }
        return null
    }
}

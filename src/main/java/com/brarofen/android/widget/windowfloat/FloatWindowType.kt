package com.brarofen.android.widget.windowfloat

/**
 * What the in-app floating window stands for.
 */
enum class FloatWindowType {
    CHAT_ROOM
}

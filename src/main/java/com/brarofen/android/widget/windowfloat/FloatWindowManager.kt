package com.brarofen.android.widget.windowfloat

/**
 * Sets up the in-app floating window for a kind of content and tells whether it shows.
 */
class FloatWindowManager private constructor() {

    fun initFLoatView(type: FloatWindowType, onClick: () -> Unit, onClose: () -> Unit) {
        WindowFloat.init(type, onClick, onClose)
    }

    fun isShowingChatRoom(): Boolean {
        val float = WindowFloat.get() ?: return false
        return float.getCurWindowFloatType() == FloatWindowType.CHAT_ROOM && float.isShowing()
    }

    companion object {
        private val instant = FloatWindowManager()

        @JvmStatic
        fun getInstant(): FloatWindowManager = instant
    }
}

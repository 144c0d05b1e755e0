/*
 * Danmaku parser whose parse returns a new empty Danmakus collection each time, so parsing yields
 * no danmaku items.
 */
package com.brarofen.chatroom.views.floating

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class InitDanmakuParser : BaseDanmakuParser() {
    override fun parse(): IDanmakus {
        return Danmakus()
    }
}

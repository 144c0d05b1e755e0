/*
 * Player chat-icon callback that, on each click, posts a new RoomVideoHandleBean built with 0 to
 * the default EventBus.
 */
package com.brarofen.chatroom.views.floating

import com.brarofen.aliplayer.type.liveing.inter.ClickChatIconInter
import com.brarofen.chatroom.bean.RoomVideoHandleBean
import org.greenrobot.eventbus.EventBus

/**
 * 播放器界面点击 聊天图标 事件
 */
class InitAliyunPlayerClickChatIcon : ClickChatIconInter {
    override fun clickChatIcon() {
        EventBus.getDefault().post(RoomVideoHandleBean(0))
    }
}

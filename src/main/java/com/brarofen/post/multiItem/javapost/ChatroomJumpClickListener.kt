/*
 * Opens a post's linked chat room when tapped, ignoring rapid repeat clicks. It builds a join
 * request from the post's chat room info and the list item's type fields, sends it as JSON to the
 * chat room service, then has the list item report the tap.
 */
package com.brarofen.post.multiItem.javapost

import android.text.TextUtils
import android.view.View
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.post.bean.JavaPostBean

class ChatroomJumpClickListener(private val item: JavaPostBean,
                                private val multiItem: JavaPostBaseMultiItem) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        // A tap does nothing when the channel name is empty or no chat room service is found;
        // chatroomInfo must be non-null, or the !! throws.
        if (!TextUtils.isEmpty(item.chatroomInfo!!.channelName) && ARouterUtil.navigationChatRoomService() != null) {
            val joinInRoomBean = JoinInRoomBean(item.chatroomInfo!!.typeId, item.chatroomInfo!!.channelName, 0, true)
            joinInRoomBean.entrance_type = 2
            joinInRoomBean.type_id = multiItem.type_id
            joinInRoomBean.type_title = multiItem.type_title
            ARouterUtil.navigationChatRoomService()!!.jumpChatRoomActivity(multiItem.context, null, GsonUtil.toJson(joinInRoomBean))
            multiItem.addReport(item, "chatroom_name")
        }
    }
}

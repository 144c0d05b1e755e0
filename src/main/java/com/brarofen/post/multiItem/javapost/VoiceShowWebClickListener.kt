/*
 * Opens a voice show's action URL in a web screen through the chat room service when tapped,
 * ignoring rapid repeat clicks. An empty URL or a missing service leaves the tap with no effect.
 */
package com.brarofen.post.multiItem.javapost

import android.text.TextUtils
import android.view.View
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.post.bean.KingVoiceShowInfo

class VoiceShowWebClickListener(private val voiceShowInfo: KingVoiceShowInfo) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        if (!TextUtils.isEmpty(voiceShowInfo.actionUrl)) {
            ARouterUtil.navigationChatRoomService()?.startWebActivity(voiceShowInfo.actionUrl, false)
        }
    }
}

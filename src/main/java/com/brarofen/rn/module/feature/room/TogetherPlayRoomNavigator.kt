/*
 * Opens the together-play chat room by packing the type id, channel name and entrance type into a
 * JSON string and handing it to the chat room service from the router.
 */
package com.brarofen.rn.module.feature.room

import android.app.Activity

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.rn.router.ARouterUtil

private const val KEY_TYPE_ID = "typeid"

private const val KEY_CHANNEL_NAME = "channel_name"

private const val KEY_ENTRANCE_TYPE = "entrance_type"

internal object TogetherPlayRoomNavigator {

    fun enter(activity: Activity, typeId: Int, channelName: String, entranceType: Int) {
        val params = mutableMapOf<String, Any>(
            KEY_TYPE_ID to typeId,
            KEY_CHANNEL_NAME to channelName,
            KEY_ENTRANCE_TYPE to entranceType
        )
        // Because of ?., nothing happens when the router returns no chat room service.
        ARouterUtil.navigationChatRoomService()?.jumpChatRoomActivity(
            activity,
            null,
            GsonUtil.toJson(params)
        )
    }
}

package com.brarofen.chatroom.pop

import android.content.Context
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean

/**
 * A web page a Unity game opens over itself (methodType 16): the room's H5 pop, with the kind and
 * title the game gives.
 */
class BaseUnityH5Pop(
    context: Context,
    url: String,
    val popType: Int,
    val title: String?,
    operateBean: H5OtherOperateBean?,
) : BaseCommonH5Pop(context, url, operateBean)

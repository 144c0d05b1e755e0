package com.brarofen.im.meeting.helper

import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey

/** the signed-in user's uid, 0 before a sign-in */
fun currentUid(): Int = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID)

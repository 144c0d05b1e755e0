package com.brarofen.usercenter.mine.follow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's follow state as a list hands it to their home page, which returns the changed one.
 */
@Parcelize
data class FollowInfo(val uid: Int = 0, val isFollow: Boolean = false) : Parcelable

package com.brarofen.android.widget.windowfloat

/**
 * What the room's floating window shows: the room's name and picture.
 */
data class RoomWindowFloatData(val name: String?, val pic: String?)

package com.tencent.qgame.animplayer.util

/** Stand-in for the VAP player's scale types (a renderer, not served on Maven Central). */
enum class ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }

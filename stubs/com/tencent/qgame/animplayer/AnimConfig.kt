package com.tencent.qgame.animplayer

/**
 * Stand-in for the VAP player's description of an animation (a renderer, not served on Maven
 * Central). Nothing reads the file's own description here: it is the default one, at the view's size.
 */
class AnimConfig(val width: Int, val height: Int) {
    val isDefaultConfig = true
}

package com.brarofen.chatroom.utils.alphavideo

import android.app.Activity
import android.graphics.Bitmap
import java.lang.ref.WeakReference

/** A gift video's player, as the gift effects end it. */
interface BaseGiftVideoManager {
    /** the frame on screen now, or null */
    fun captureCurrentFrame(): Bitmap?

    fun releasePlayerView()

    /** the play is over: the last frame moves into moveIn when ifShowAnima, then the player goes */
    fun videoPlayEnd(mActivity: WeakReference<Activity>?, ifShowAnima: Boolean, moveIn: IntArray?)
}

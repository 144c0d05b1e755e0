/*
 * Plays a VAP animation over a container once RoomGiftUtils.fileReady has reported on the file in
 * folder VAP_FOLDER. The file's MD5 is checked again before an AnimView is built, given the file's
 * text and image slots, added full-size to the container and started. The player's callbacks are
 * posted back through the view, which removes itself on completion or failure and passes each
 * outcome to the VapInter. isCached applies the same file-and-MD5 test without waiting on
 * fileReady.
 */
package com.brarofen.android.uitl

import android.app.Activity
import android.view.ViewGroup
import com.brarofen.android.entity.VapVideoFile
import com.brarofen.android.inter.VapInter
import com.brarofen.android.uitl.giftutils.RoomGiftUtils
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

/**
 * Plays a VAP animation over a container: its file is downloaded (and checked against its MD5)
 * once, then an AnimView with the file's slot texts and images is added to the container, tagged,
 * and removed when the animation ends.
 */
object VapVideoUtil {
    /**
     * Folder index handed to RoomGiftUtils; isCached and playVapVideo use the same one so they
     * look at the same file.
     */
    private const val VAP_FOLDER = 2

    /** whether the file is on this device already */
    @JvmStatic
    fun isCached(url: String?, md5: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val file = File(RoomGiftUtils.getFileFolder(VAP_FOLDER), RoomGiftUtils.getFileNameByUrl(url))
        // File.length is 0 for a missing file, so a missing or empty file is never cached,
        // whatever md5 is given.
        return file.length() > 0 && RoomGiftUtils.matches(file, md5)
    }

    /** loop: how many times it plays (-1 forever); the callback hears the start, the end or the failure */
    @JvmStatic
    @JvmOverloads
    fun playVapVideo(
        activity: Activity, vapFile: VapVideoFile, container: ViewGroup, vapInter: VapInter?,
        loop: Int, isMute: Boolean, scaleType: ScaleType = ScaleType.FIT_CENTER, tag: String? = null,
    ) {
        RoomGiftUtils.fileReady(activity, VAP_FOLDER, vapFile.url, object : RoomGiftUtils.ReadyToPlay {
            override fun readyToFinish(isSuccess: Boolean) {
                val file = File(RoomGiftUtils.getFileFolder(VAP_FOLDER), RoomGiftUtils.getFileNameByUrl(vapFile.url))
                // The MD5 is checked even after a successful fileReady, and a finishing activity
                // gets no new view; each case reports failure through both vapFail and onFailed
                // with code -1.
                if (!isSuccess || activity.isFinishing || !RoomGiftUtils.matches(file, vapFile.md5)) {
                    vapInter?.vapFail()
                    vapInter?.onFailed(-1, "vap file unavailable: ${vapFile.url}")
                    return
                }
                val animView = AnimView(activity)
                animView.tag = tag
                // A negative loop means forever: -1 becomes Int.MAX_VALUE, while 0 or more passes
                // through unchanged.
                animView.setLoop(if (loop < 0) Int.MAX_VALUE else loop)
                animView.setMute(isMute)
                animView.setScaleType(scaleType)
                animView.setFetchTextResource(vapFile.textMap)
                animView.setFetchImageResourceFromNetUrls(vapFile.imageMap)
                animView.setAnimListener(object : IAnimListener {
                    override fun onVideoStart() {
                        // post runs the callback on the view's main thread, so the VapInter and
                        // the container are touched there, not on the player's thread.
                        animView.post {
                            vapInter?.vapStart()
                            vapInter?.onVideoStart()
                        }
                    }

                    override fun onVideoComplete() {
                        animView.post {
                            container.removeView(animView)
                            vapInter?.vapSuccess()
                            vapInter?.onVideoComplete()
                        }
                    }

                    override fun onFailed(errorType: Int, errorMsg: String?) {
                        animView.post {
                            container.removeView(animView)
                            vapInter?.vapFail()
                            vapInter?.onFailed(errorType, errorMsg)
                        }
                    }
                })
                // The view is added before startPlay so it is in place when frames arrive; its tag
                // lets callers find it in the container.
                container.addView(animView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                animView.startPlay(file)
            }
        })
    }
}

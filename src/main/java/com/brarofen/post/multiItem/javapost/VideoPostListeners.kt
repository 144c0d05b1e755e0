package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.view.View
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.group.bean.Attachment
import com.brarofen.group.utils.MediaPlayerUtils
import com.brarofen.group.utils.video.StandardVideoControllerPostList
import com.brarofen.mediaplayer.listener.VideoListener
import com.brarofen.mediaplayer.player.IjkPlayer
import com.brarofen.mediaplayer.player.IjkVideoView
import com.brarofen.post.bean.JavaPostBean

/** The decoder of the post rows' inline videos. */
class VideoPostPlayer(context: Context) : IjkPlayer(context)

/** A tap on a row's video while it shows: starts it inline, or, playing, opens the post's videos. */
class VideoPostControllListener(
    private val item: JavaPostBean,
    private val multiItem: JavaPostVideoMultiItem,
    private val attachment: Attachment,
    private val player: IjkVideoView,
    private val holder: ViewHolder
) : StandardVideoControllerPostList.OnVideoViewOnClickListener {
    override fun onClick(view: View) {
        if (player.isPlaying) {
            multiItem.startVideoPlayDetail(attachment, item, player)
        } else {
            player.start()
            multiItem.addReport(item, "play")
        }
    }
}

/** A tap on a video row's card opens the post's videos. */
class VideoPostCardClickListener(
    private val item: JavaPostBean,
    private val multiItem: JavaPostVideoMultiItem,
    private val attachment: Attachment,
    private val player: IjkVideoView
) : View.OnClickListener {
    override fun onClick(v: View) {
        multiItem.startVideoPlayDetail(attachment, item, player)
    }
}

/** An inline video that starts stops the voice that plays. */
class VideoPostListener(private val player: IjkVideoView) : VideoListener {
    override fun onVideoStarted() {
        MediaPlayerUtils.getInstance().stopMedia()
    }

    override fun onVideoPaused() {}

    override fun onComplete() {
        player.stopPlayback()
    }

    override fun onPrepared() {}

    override fun onError() {}

    override fun onInfo(what: Int, extra: Int) {}
}

/*
 * Plays a king-game live stream in a float whose content can be slid 400dp to the left and back.
 * The close button slides it out into state 1, and the left arrow brings it back into state 2.
 * onAnimationEnd then swaps which of the two buttons shows. It also lets the float snap to an edge
 * only while the content is slid out. Lifecycle calls are passed to the Aliyun player.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aliyun.player.source.UrlSource
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.chatroom.bean.KingGameVideoListData
import com.brarofen.chatroom.databinding.ViewKingTeamVideoFloatBinding

/**
 * The king-game video float of a room: plays the first stream of the list, can be slid aside and
 * back.
 */
class KingGameVideoBigFloatingView(context: Context, cidName: String, cid: Int) : KingGameFloatingView(context, cidName, cid) {

    private val binding = ViewKingTeamVideoFloatBinding.inflate(LayoutInflater.from(context), this, true)
    private var playingUrl: String? = null

    init {
        binding.ivFloatClose.setOnClickListener {
            // Moves from x 0 to -400dp while alpha goes from 1 to 0.1.
            startTransMove(binding.clVideoContent, 0f, -DimensionUtil.dp2px(400f).toFloat(), 1f, 0.1f, 1)
        }
        binding.ivOperaLeft.setOnClickListener {
            startTransMove(binding.clVideoContent, -DimensionUtil.dp2px(400f).toFloat(), 0f, 0.1f, 1f, 2)
        }
    }

    override fun showVideoLive(data: KingGameVideoListData?, isYuyinShouChang: Boolean) {
        // With no data or an empty list, nothing changes, including the mute state.
        val live = data?.list?.firstOrNull() ?: return
        binding.tvGameLivingTitle.text = live.channel_name
        // The FLV address is preferred, and an empty one falls back to HLS.
        val url = live.ai_live_broadcast_flv.ifEmpty { live.ai_live_broadcast_hls }
        // A refresh with the same address keeps the current stream; only a new non-empty address
        // sets a new source.
        if (url.isNotEmpty() && url != playingUrl) {
            playingUrl = url
            binding.aliyunPlayer.setLocalSource(UrlSource().apply { uri = url })
        }
        // Mute follows isYuyinShouChang on every refresh, even when the source is unchanged.
        binding.aliyunPlayer.setMute(isYuyinShouChang)
    }

    override fun onAnimationEnd(type: Int) {
        binding.ivOperaLeft.visibility = if (type == 1) View.VISIBLE else View.INVISIBLE
        binding.ivFloatClose.visibility = if (type == 1) View.INVISIBLE else View.VISIBLE
        updateAllowMoveToEdge(type == 1)
    }

    override fun onResume() {
        binding.aliyunPlayer.onResume()
    }

    override fun onPause() {
        binding.aliyunPlayer.pause()
    }

    override fun releaseResources() {
        binding.aliyunPlayer.onDestroy()
        // Clearing the address makes the next showVideoLive set the source again.
        playingUrl = null
    }
}

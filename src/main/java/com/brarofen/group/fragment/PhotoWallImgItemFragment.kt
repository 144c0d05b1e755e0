/*
 * Shows one photo-wall item. getInstance stores a PhotoWallItem in the arguments, and setUpView
 * reads it back and picks how to load the image from the file URL's extension and a memory switch.
 * In the static-image path with the switch on, the file is downloaded first so its pixel size
 * decides between full decoding and screen-sized decoding. For subtype 1 with a paired video, a
 * tag starts a muted looping-free playback that covers the photo once its first frame renders.
 * onResume, onPause and onDestroy drive playback, and onDestroyView clears the stored Glide
 * targets.
 */
package com.brarofen.group.fragment

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.brarofen.android.R
import com.brarofen.android.config.MemoryOptSwitchByYujun
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.group.bean.PhotoWallItem
import com.brarofen.group.databinding.GroupFragmentPhotoWallItemImgBinding
import com.brarofen.group.utils.MediaPlayerUtils
import com.brarofen.group.utils.video.StandardVideoControllerSquare
import com.brarofen.mediaplayer.listener.VideoListener
import com.brarofen.mediaplayer.player.IjkPlayer
import com.brarofen.mediaplayer.player.PlayerConfig
import com.brarofen.mediaplayer.player.VideoViewManager
import java.io.File
import pl.droidsonroids.gif.GifDrawable
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class PhotoWallImgItemFragment : BaseBindingFragment<GroupFragmentPhotoWallItemImgBinding>() {


    /**
     * Stays null when the arguments are missing or hold another type, so every URL lookup below
     * falls back to an empty string or null.
     */
    private var data : PhotoWallItem? = null

    /**
     * Turns false only when a first frame has rendered, so a play that fails before that still
     * shows the spinner next time.
     */
    private var isFirstPlay = true   // 是否第一次播放

    /**
     * Kept so onDestroyView can cancel them; they are assigned only on the switch-enabled
     * static-image path.
     */
    private var downloadTarget: CustomTarget<File>? = null
    private var drawableTarget: CustomTarget<Drawable>? = null

    override fun setUpView() {
        arguments?.also {
            data = it.getSerializable("item") as? PhotoWallItem  // 照片墙资源
        }

        // Stays visible until one of the load callbacks below hides it.
        binding.loading.visibility = View.VISIBLE

        context?.let { context ->
            val fileUrl = data?.attachment?.fileUrl ?: ""

            // Only the two exact spellings count, so "a.Gif" or an empty URL takes a static-image
            // branch.
            if(fileUrl.endsWith(".gif") || fileUrl.endsWith(".GIF")) {
                // Both callbacks return false, so Glide still sets the frame into photoView
                // itself; they only hide the spinner, and only while the fragment is attached and
                // its activity is not finishing.
                val listener = object : RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<com.bumptech.glide.load.resource.gif.GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (!isAdded) return false
                        if (context is Activity && context.isFinishing) return false
                        binding.loading.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: com.bumptech.glide.load.resource.gif.GifDrawable,
                        model: Any,
                        target: Target<com.bumptech.glide.load.resource.gif.GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (!isAdded) return false
                        if (context is Activity && context.isFinishing) return false
                        binding.loading.visibility = View.GONE
                        return false
                    }
                }
                // With the switch on, the request is bound to the fragment, so Glide cancels it
                // with the fragment's lifecycle; otherwise it is bound to the context.
                if (MemoryOptSwitchByYujun.isEnabled()) {
                    Glide.with(this)
                        .asGif()
                        .load(data?.attachment?.fileUrl)
                        .placeholder(R.color.base_transparent)
                        .listener(listener)
                        .into(binding.photoView)
                } else {
                    Glide.with(context)
                        .asGif()
                        .load(data?.attachment?.fileUrl)
                        .placeholder(R.color.base_transparent)
                        .listener(listener)
                        .into(binding.photoView)
                }
            } else if (MemoryOptSwitchByYujun.isEnabled()) {
                // The cover URL serves as a thumbnail shown while the full file loads.
                val coverUrl = data?.attachment?.coverUrl
                loadStaticImageWithBoundsCheck(fileUrl, coverUrl)
            } else {
                // The thumbnail request runs alongside the main one, so the cover appears first
                // and is replaced when the full image arrives.
                Glide.with(context)
                    .load(data?.attachment?.fileUrl)
                    .placeholder(R.color.base_transparent)
                    .thumbnail(Glide.with(context).load(data?.attachment?.coverUrl))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if(!isAdded) return
                            if(context is Activity) if(context.isFinishing) return
                            binding.photoView.setImageDrawable(resource)
                            if (resource is GifDrawable) {
                                // In the droidsonroids GIF library a loop count of 0 means endless
                                // looping.
                                resource.setLoopCount(0)
                            }
                            binding.loading.visibility = View.GONE
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if(!isAdded) return
                            if(context is Activity) if(context.isFinishing) return
                            binding.loading.visibility = View.GONE
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            if(!isAdded) return
                            if(context is Activity) if(context.isFinishing) return
                            // Puts the placeholder back when Glide releases the resource, so the
                            // view does not keep a recycled drawable.
                            binding.photoView.setImageDrawable(placeholder)
                            binding.loading.visibility = View.GONE
                        }
                    })
            }
        }

        // 实况照片，显示 live 图标
        if (data?.attachment?.mediaSubType == 1 && data?.attachment?.pairedVideoInfo != null) {
            binding.ivLiveTag.visibility = View.VISIBLE

            // 点击图标时才播放视频
            binding.ivLiveTag.setOnClickListener {
                val url = data?.attachment?.pairedVideoInfo?.fileUrl
                // isEmpty is true for both null and "", so the non-null assertion is reached only
                // with a non-empty URL.
                if (!TextUtils.isEmpty(url)) {
                    playVideo(url!!)
                } else {
                    Toast.makeText(context, "视频文件获取失败", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            binding.ivLiveTag.visibility = View.GONE
        }
    }

    /**
     * Downloads the file only to read its header, then reloads it by one of two paths. For
     * example, a 4000x3000 image has 12,000,000 pixels, above the 5,000,000 limit, so it takes
     * loadLargeImage, while a 2000x2000 image (4,000,000) takes loadOriginalImage.
     */
    private fun loadStaticImageWithBoundsCheck(fileUrl: String, coverUrl: String?) {
        downloadTarget = object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                if (!isFragmentAvailable()) return
                val bounds = decodeImageBounds(resource)
                // Multiplying as Long keeps a 50000x50000 image (2.5 billion pixels) from
                // overflowing Int and wrongly passing the check; unreadable bounds (null) fall to
                // the full load.
                if (bounds != null && bounds.first.toLong() * bounds.second.toLong() > MAX_FULL_DECODE_PIXELS) {
                    loadLargeImage(fileUrl, coverUrl)
                } else {
                    loadOriginalImage(fileUrl, coverUrl)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (!isFragmentAvailable()) return
                // A failed download still tries the normal load, which can at least show the cover
                // thumbnail.
                loadOriginalImage(fileUrl, coverUrl)
            }

            // A downloaded File holds no view, so there is nothing to reset.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        Glide.with(this)
            .downloadOnly()
            .load(fileUrl)
            .into(downloadTarget!!)
    }

    /**
     * Full-resolution load into a stored target so it can be cleared later; the cover URL is the
     * thumbnail.
     */
    private fun loadOriginalImage(model: Any?, coverUrl: String?) {
        drawableTarget = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (!isFragmentAvailable()) return
                binding.photoView.setImageDrawable(resource)
                if (resource is GifDrawable) {
                    resource.setLoopCount(0)
                }
                binding.loading.visibility = View.GONE
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (!isFragmentAvailable()) return
                binding.loading.visibility = View.GONE
            }

            // Not guarded by isFragmentAvailable because clearing happens from onDestroyView
            // before super runs, while the binding still exists.
            override fun onLoadCleared(placeholder: Drawable?) {
                binding.photoView.setImageDrawable(null)
                binding.loading.visibility = View.GONE
            }
        }
        Glide.with(this)
            .load(model)
            .placeholder(R.color.base_transparent)
            .thumbnail(Glide.with(this).load(coverUrl))
            .into(drawableTarget!!)
    }

    /**
     * Decodes at most screen size with fitCenter, so memory scales with the screen, not the file;
     * an 8000x6000 image on a 1080x2340 screen is decoded to fit 1080 wide.
     */
    private fun loadLargeImage(model: Any?, coverUrl: String?) {
        Glide.with(this)
            .load(model)
            .fitCenter()
            .override(DimensionUtil.screenWidth(), DimensionUtil.screenHeight())
            .placeholder(R.color.base_transparent)
            .thumbnail(
                Glide.with(this)
                    .load(coverUrl)
                    .fitCenter()
                    .override(DimensionUtil.screenWidth(), DimensionUtil.screenHeight())
            )
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    if (isFragmentAvailable()) {
                        binding.loading.visibility = View.GONE
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (isFragmentAvailable()) {
                        binding.loading.visibility = View.GONE
                    }
                    return false
                }
            })
            .into(binding.photoView)
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight from the header and allocates no
     * pixels.
     */
    private fun decodeImageBounds(file: File): Pair<Int, Int>? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // BitmapFactory leaves the sizes at -1 when the file cannot be decoded, which yields null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }
        return options.outWidth to options.outHeight
    }

    /**
     * Checks the hosting activity rather than the captured context, so callbacks arriving after
     * detach or during finish do nothing.
     */
    private fun isFragmentAvailable(): Boolean {
        val ctx = activity
        if (!isAdded) return false
        if (ctx is Activity && ctx.isFinishing) return false
        return true
    }

    /**
     * Clearing cancels pending requests so no callback reaches a destroyed view, and nulling the
     * drawable drops its bitmap; this happens only with the switch on.
     */
    override fun onDestroyView() {
        if (MemoryOptSwitchByYujun.isEnabled()) {
            downloadTarget?.let { Glide.with(this).clear(it) }
            drawableTarget?.let { Glide.with(this).clear(it) }
            // Covers requests loaded straight into photoView, which the GIF and large-image paths
            // use instead of a stored target.
            Glide.with(this).clear(binding.photoView)
            binding.photoView.setImageDrawable(null)
            downloadTarget = null
            drawableTarget = null
        }
        super.onDestroyView()
    }

    /**
     * Builds a new controller and player config on every call, so calls from onResume and from the
     * tag each start fresh.
     */
    private fun playVideo(videoUrl: String) {
        // 点击后隐藏 Live 标签，显示视频并启动
        binding.ivLiveTag.visibility = View.GONE
        binding.videoView.visibility = View.VISIBLE
        // The photo stays visible as a cover until the first video frame renders.
        binding.photoView.visibility = View.VISIBLE

        // Later plays skip the spinner because the cover can show right away.
        if(isFirstPlay) binding.loading.visibility = View.VISIBLE else binding.loading.visibility = View.GONE

        // 初始化视频播放器
        val videoController =
            StandardVideoControllerSquare(requireContext())
        videoController.showBottomControllerView(false)
        videoController.hideBottomProgress()
        if (!isFirstPlay) {
            videoController.hideLoadingProgress()
        }

        // Muted playback, so other audio is stopped on start rather than mixed with sound.
        binding.videoView.setMute(true)
        // 添加解码配置参数到IjkPlayer
        binding.videoView.setPlayerConfig(PlayerConfig.Builder()
            .setCustomMediaPlayer(object : IjkPlayer(requireContext()) {
                override fun setOptions() {
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1) //开启精准seek
                    mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate",1) //自动旋转
                }
            }).addToPlayerManager().enableCache(true).build())

        // The config registers this view with VideoViewManager, which onPause uses to stop it.
        binding.videoView.setUrl(videoUrl)
        binding.videoView.setVideoController(videoController)
        binding.videoView.setTitle("")
        binding.videoView.setScreenScale(0)    // 默认缩放模式

        // 视频播放状态监听
        binding.videoView.setVideoListener(object : VideoListener {
            override fun onVideoStarted() {  // 播放开始
                MediaPlayerUtils.getInstance().stopMedia()  // 停止其他音频播放
            }

            override fun onPrepared() {  // 播放准备就绪
            }

            override fun onVideoPaused() {  // 播放暂停
            }

            override fun onComplete() {  // 播放完成
                // Hiding the video and showing the photo and tag returns the item to its state
                // before the tag was tapped.
                binding.videoView.visibility = View.GONE

                binding.photoView.visibility = View.VISIBLE  // 播放完毕，恢复图片和标签显示
                binding.ivLiveTag.visibility = View.VISIBLE
                binding.loading.visibility = View.GONE

                binding.videoView.stopPlayback()
            }

            override fun onError() {  // 播放错误
                // The photo stays visible, since only the first-frame event hides it.
                binding.loading.visibility = View.GONE

                Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show()
            }

            override fun onInfo(what: Int, extra: Int) {
                // 实时监听播放器的状态
                when (what) {
                    MEDIA_INFO_VIDEO_RENDERING_START -> {  // 播放器渲染第一帧已播放，隐藏封面
                        // Returns if the fragment is gone, so a late frame event does not touch
                        // the view.
                        if (!isAdded || activity == null || activity?.isFinishing == true) return

                        binding.loading.visibility = View.GONE

                        binding.photoView.visibility = View.GONE

                        // From here on, playVideo skips the spinner and the controller's loading
                        // progress.
                        isFirstPlay = false
                    }
                }
            }
        })
        binding.videoView.start()
    }

    /**
     * Auto-plays the paired video on every resume, with the same condition and URL check as the
     * tag click.
     */
    override fun onResume() {
        super.onResume()

        if (data?.attachment?.mediaSubType == 1 && data?.attachment?.pairedVideoInfo != null) {
            val url = data?.attachment?.pairedVideoInfo?.fileUrl
            if (!TextUtils.isEmpty(url)) {
                playVideo(url!!)
            }
        }
    }

    /**
     * Stops the player registered by addToPlayerManager, so a paused page stops its video.
     */
    override fun onPause() {
        super.onPause()

        // 停止 VideoViewManager 的播放
        VideoViewManager.instance().stopPlayback()
    }


    /**
     * Releases the player when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 销毁播放器
        binding.videoView.release()
    }

    override fun setUpListener() {
    }

    override fun observeState() {
    }

    companion object {
        /**
         * Stores the item under "item", the key setUpView reads, so the two must match.
         */
        fun getInstance(
            item: PhotoWallItem
        ): PhotoWallImgItemFragment {
            return PhotoWallImgItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("item", item)
                }
            }
        }

        /**
         * Pixel count above which static images are decoded at screen size instead of full size.
         */
        private const val MAX_FULL_DECODE_PIXELS = 5_000_000L
    }
}

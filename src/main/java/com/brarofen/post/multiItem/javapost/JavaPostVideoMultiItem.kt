/*
 * Binds feed rows for Java-layer posts of type 4 to a card with an inline IjkVideoView, and opens
 * a full-screen video viewer on request. The adapter calls isForViewType to pick this delegate,
 * getItemViewLayoutId for the layout, and convert on each bind. convert runs the shared
 * convertCommonView, then sizes the card from the first attachment. It then builds a fresh
 * controller and player config, and tags the player so a later bind of the recycled view tears the
 * old playback down. startVideoPlayDetail loads the post's whole video list off the main thread,
 * and falls back to the tapped attachment when that fails.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.brarofen.android.config.MemoryOptSwitchByYujun
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.group.R
import com.brarofen.group.bean.Attachment
import com.brarofen.group.bean.PostVideosListBean
import com.brarofen.group.service.GroupService
import com.brarofen.group.utils.video.StandardVideoControllerPostList
import com.brarofen.commonnet.CommonObserver
import com.brarofen.mediaplayer.player.IjkVideoView
import com.brarofen.mediaplayer.player.PlayerConfig
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.mikaelzero.mojito.bean.ViewParams

/**
 * 圈子Java层接口对应的多布局（视频）
 */
class JavaPostVideoMultiItem(context: Context, javaPostMultiParam: JavaPostMultiParam) :
    JavaPostBaseMultiItem(context, javaPostMultiParam),
    ItemViewDelegate<JavaPostBean> {
    /**
     * The layout is chosen on each call from PlatformUtil.isUseTxcUI(), so both layouts must carry
     * every view id that convert looks up.
     */
    override fun getItemViewLayoutId(): Int {
        return if (PlatformUtil.isUseTxcUI()) R.layout.item_java_post_video else R.layout.item_java_post_video_yw
    }

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        // Type-4 posts are claimed unless the subtype is 13 with non-empty extInfo. For example,
        // subtype 13 with null or empty extInfo is still shown here, while subtype 13 with extInfo
        // set is left to another delegate.
        return if (item.postType == 4) {
            item.postSubType != 13 || (item.extInfo as CharSequence?)?.isEmpty() ?: true
        } else {
            false
        }
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        //公共部分逻辑
        convertCommonView(holder, item, position)
        holder.setImageResource(R.id.ivPostDeclareIcon, R.drawable.group_ic_publish_declare_tag)
        val llDeclare = holder.getView<View>(R.id.llDeclare)
        val tvDeclare = holder.getView<TextView>(R.id.tvDeclare)
        // contentLabelType 3 shows the source wrapped in quotes, any other positive type shows
        // contentLabelDesc, and zero or below hides the declaration row.
        if (item.contentLabelType > 0) {
            llDeclare.visibility = View.VISIBLE
            if (item.contentLabelType == 3) {
                tvDeclare.text = "转载自\"" + item.contentLabelSource + "\""
            } else {
                tvDeclare.text = item.contentLabelDesc
            }
        } else {
            llDeclare.visibility = View.GONE
        }
        val attachment = item.attachments
        // With no video the player is stopped and cleared, so it keeps nothing of the previous post.
        if (attachment == null || attachment.isEmpty()) { //无视频时不处理
            val oldPlayer = holder.getView<IjkVideoView>(R.id.ijkItemVideo)
            if (oldPlayer.isPlaying) {
                oldPlayer.stopPlayback()
            }
            oldPlayer.playerConfig = null
            oldPlayer.videoController = null
            oldPlayer.videoListener = null
            oldPlayer.url = ""
            // Clearing the tag keeps the reuse check in a later bind of this view from tearing
            // down a player that was already reset.
            oldPlayer.tag = null
            holder.getView<CardView>(R.id.cvItemVideo).setOnClickListener(null)
            (holder.getView<View>(R.id.ivItemVideoBg) as ImageView).setImageDrawable(null)
            return
        }
        // Only the first attachment is shown; any further attachments are ignored by this row.
        val video = attachment.get(0)

        //视频相关部分
        val mPlayer = holder.getView<IjkVideoView>(R.id.ijkItemVideo) //获取视频播放器
        val cvVideo = holder.getView<CardView>(R.id.cvItemVideo) //获取包裹视频播放器的容器

        //复用时先释放之前的播放状态
        if (mPlayer.tag != null && mPlayer.tag is String) {
            val tempTag = mPlayer.tag as String?
            if (!TextUtils.isEmpty(tempTag)) {
                if (mPlayer.isPlaying) {
                    mPlayer.stopPlayback()
                }
                mPlayer.playerConfig = null
                mPlayer.videoController = null
                mPlayer.videoListener = null
            }
        }
        val playerParams = mPlayer.layoutParams
        val cardParams = cvVideo.layoutParams
        //按照视频实际宽高调整窗口大小
        if (video.width > video.height && video.height > 0) { //视频宽大于高的场景 则以最大尺寸展现
            // Landscape uses the full maxViewWidth with the height scaled by aspect and capped at
            // maxViewWidth. For example, maxViewWidth 600 and a 1920x1080 video give 600*1080/1920
            // = 337.
            val tempHeight = ((maxViewWidth * video.height).toFloat() / video.width).toInt()
            playerParams.width = maxViewWidth
            //限制最大高和宽一样
            playerParams.height = Math.min(tempHeight.toDouble(), maxViewWidth.toDouble()).toInt()
            cardParams.height = Math.min(tempHeight.toDouble(), maxViewWidth.toDouble()).toInt()
        } else if (video.height > video.width && video.width > 0) { //视频高大于宽的场景
            // Portrait keeps mDefaultViewWidth and scales it by height/width, capped at
            // maxViewHeight. For example, a width of 300 and a 1080x1920 video give 533 unless
            // maxViewHeight is lower.
            val tempWidth = ((mDefaultViewWidth * video.height).toFloat() / video.width).toInt()
            playerParams.width = mDefaultViewWidth
            playerParams.height = Math.min(tempWidth.toDouble(), maxViewHeight.toDouble()).toInt()
            cardParams.height = playerParams.height
        } else {
            //其他情况 以默认高展示
            playerParams.width = maxViewWidth
            // Square videos or ones with a zero side, such as 720x720 or 0x0, land here with the
            // default height.
            playerParams.height = mDefaultViewHeight
            cardParams.height = playerParams.height
        }
        // Assigning layoutParams back requests a new layout, so the new sizes take effect on a
        // recycled view.
        mPlayer.layoutParams = playerParams //设置播放器窗口大小
        cvVideo.layoutParams = cardParams

        // A new controller is built per bind, so its listeners hold this row's item, attachment,
        // player and holder.
        val controller =
            StandardVideoControllerPostList(
                context
            )
        val sumDuration = video.duration.toInt() //视频时长
        controller.setControllerType(1)
        controller.setMediaDuration(sumDuration)
        controller.setOnVideoViewOnClickListener(
            VideoPostControllListener(
                item,
                this,
                video,
                mPlayer,
                holder
            )
        )
        // The card and the controller each get their own listener, built from the same item,
        // attachment and player.
        cvVideo.setOnClickListener(VideoPostCardClickListener(item, this, video, mPlayer))


        // The memory-option switch is read once here and passed to both image loads.
        val useMemoryOpt = MemoryOptSwitchByYujun.isEnabled()
        GlideTools.loadImageCenterCrop(
            context,
            video.coverUrl,
            controller.thumb,
            true,
            0,
            com.brarofen.android.R.color.base_f2f0f2,
            useMemoryOpt
        )

        //视频高斯模糊背景
        GlideTools.loadImageBlurCenterCrop(
            context,
            video.coverUrl,
            holder.getView<View>(R.id.ivItemVideoBg) as ImageView,
            true,
            0,
            30,
            useMemoryOpt
        )

        // The duration text view is emptied; the length reaches the controller through
        // setMediaDuration instead.
        holder.setText(R.id.tvItemVideoDuration, "")

        // Each bind builds a new config with VideoPostPlayer as the media player, registered with
        // the player manager and with caching enabled.
        val playerConfig = PlayerConfig.Builder()
            .setCustomMediaPlayer(VideoPostPlayer(context))
            .addToPlayerManager()
            .enableCache()
            .build()
        mPlayer.playerConfig = playerConfig
        mPlayer.screenScale = 4
        mPlayer.url = video.ldFileUrl
        // The tag joins ldFileUrl, the adapter position and the post text. Since it is never
        // empty, it triggers the teardown above on the next bind of this view.
        mPlayer.tag =
            video.ldFileUrl + "position：" + position + if (TextUtils.isEmpty(item.postContent)) "" else item.postContent
        mPlayer.videoController = controller
        mPlayer.title = ""
        mPlayer.videoListener = VideoPostListener(mPlayer)
    }

    /**
     * Requests every video of the post by postCommentId on the io scheduler and handles the reply
     * on the main thread. On success it opens the network viewer; otherwise it opens only the
     * tapped attachment.
     */
    internal fun startVideoPlayDetail(attachment: Attachment, item: JavaPostBean, clickedView: View) {
        CommonServiceFactory.getInstance()
            .createCommonService(GroupService::class.java)
            .postVideosListWithJava(item.postCommentId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                CommonObserver<PostVideosListBean>() {
                override fun onNext(postVideosListBean: PostVideosListBean) {
                    if (postVideosListBean.code == 0 && postVideosListBean.data != null && postVideosListBean.data.videos != null && !postVideosListBean.data.videos.isEmpty()) {
                        // The server's current is 1-based. For example, current 3 with 5 videos
                        // gives index 2, while 0, or a value past the list such as 6 of 5, falls
                        // back to index 0.
                        var current =
                            if (postVideosListBean.data.current > 0 && postVideosListBean.data.videos.size > postVideosListBean.data.current - 1) postVideosListBean.data.current - 1 else 0
                        val urls = ArrayList<String>()
                        val thumbnailUrls = ArrayList<String>()
                        if (postVideosListBean.data.current == 0) {
                            postVideosListBean.data.current = 1
                        }
                        val listMatrix = ArrayList<ViewParams>()

                        // 获取左上角坐标
                        val location = IntArray(2)
                        // One screen rect is read from the tapped view and reused for every entry,
                        // so each video's viewer entry shares the tapped card's position and size.
                        clickedView.getLocationOnScreen(location)
                        for (i in 0 until postVideosListBean.data.videos.size) {
                            var url = postVideosListBean.data.videos[i].coverUrl
                            // Null or empty cover urls become an empty string, so thumbnailUrls
                            // stays index-aligned with urls.
                            url = if (TextUtils.isEmpty(url)) "" else url
                            thumbnailUrls.add(url)
                            urls.add(postVideosListBean.data.videos[i].sdFileUrl)
                            val myParams = ViewParams()
                            myParams.left = location[0]
                            myParams.top = location[1]
                            myParams.width = clickedView.width
                            myParams.height = clickedView.height
                            listMatrix.add(myParams)
                        }
                        startNetVideoMojito(
                            clickedView,
                            thumbnailUrls,
                            urls,
                            listMatrix,
                            current,
                            item
                        )
                    } else {
                        // An unsuccessful code, a missing data object or an empty list falls back
                        // to the tapped attachment and reports a play.
                        startAttachmentVideoMojito(attachment, clickedView, item)
                        addReport(item, "play")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Network or parse errors take the same fallback after the base observer has
                    // handled the error.
                    startAttachmentVideoMojito(attachment, clickedView, item)
                    addReport(item, "play")
                }
            })
    }

}

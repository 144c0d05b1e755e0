/*
 * Binds a multi-type hall list to three layouts: type 0 room cards, type 1 a two-slot game-entry
 * header, and type 2 a CP-match card that shows an avatar Carousel inside a MotionLayout. Two
 * switches fixed at construction shape the room cards: the platform check held in isTxcApp, and
 * the abTestType flag. Together they choose the layout, which fields fill the level row, how tags
 * are drawn, and which backgrounds and play icons are used. When a type-2 holder is created, its
 * MotionLayout is stored in cpMatchItemRootML. A main-thread Handler then re-posts a runnable
 * every two seconds that drives that layout to its next state; setHostResumed starts and stops
 * this loop, and releaseCpMatchBannerResources releases it. Partial rebinds with the "playAudio"
 * or "stopAudio" payloads refresh only the speech duration and the play icon.
 */
package com.brarofen.commonlist.home.adapter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Carousel
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.loadRectImg
import com.brarofen.android.uitl.loadWebpCropRectImg
import com.brarofen.android.uitl.loadWebpCropRectImgWithCallback
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.HallListLiveItem

/**
 * abTestType is read in init to pick the type-0 layout, so changing it later alters only the
 * binding branches, not the layout already registered. On the isTxcApp platform it has no effect
 * on the layout at all.
 */
class HallLiveItemNewAdapter(
    var abTestType: Boolean = false
) :
    BaseMultiItemQuickAdapter<HallListLiveItem, BaseViewHolder>() {

    /**
     * Holds the root of the most recently created type-2 holder. The auto-scroll runnable stops
     * re-posting itself once this is null.
     */
    private var cpMatchItemRootML: MotionLayout? = null

    /**
     * Evaluated once per adapter. It selects the type-0 layout, the room-card branch in convert,
     * the tag corner and padding values, and the play-icon style.
     */
    private val isTxcApp = "164" == PlatformUtil.getPlatform()

    /** the CP-match banner scrolls only while the page that shows it is resumed */
    fun setHostResumed(resumed: Boolean) {
        // Scrolling starts only when the first item in data is the CP-match card. Any other case,
        // including an empty list, cancels the pending scroll post.
        if (resumed && data.firstOrNull()?.itemType == 2) startCpMatchBannerAnim() else stopCpMatchBannerAnim()
    }

    /**
     * Cancels the pending post, then drops the stored layout. If startCpMatchBannerAnim posts
     * again afterwards, the runnable does nothing until a new type-2 holder is created.
     */
    fun releaseCpMatchBannerResources() {
        stopCpMatchBannerAnim()
        cpMatchItemRootML = null
    }

    /**
     * 定时自动滚动间隔
     */
    private val autoScrollDelay = 2000L

    /**
     * Bound to the main looper so the runnable touches views on the UI thread. Calling
     * removeCallbacks on this handler is the only way scrolling is stopped.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper())


    /**
     * These tag styling values are computed once and reused for every tag view that
     * showRoomDescView creates.
     */
    private val tagBackgroundColor = ColorUtils.parseColor("#f4f7f9")
    private val tagTextColor = ResUtil.getColor(R.color.cl_color_8889A0)
    private val cornerRadiusTxc = DimensionUtil.dp2px(1.5f)
    private val cornerRadiusNormal = DimensionUtil.dp2px(11f)
    private val padding5_5dp = DimensionUtil.dp2px(5.5f)
    private val padding5dp = DimensionUtil.dp2px(5f)

    init {
        // Clicks on these child views are reported to the adapter's child-click listener. The list
        // mixes ids from all three layouts.
        addChildClickViewIds(
            R.id.llSpeech,
            R.id.itemRoot,
            R.id.cpMatchItemRootML,
            R.id.btnGameEntryOne,
            R.id.btnGameEntryTwo,
            R.id.ivGameEntryOne,
            R.id.ivGameEntryTwo,
            R.id.cv_cover,
            R.id.tvBtnUpChedui
        )
        // The isTxcApp platform always gets its own room layout. Otherwise abTestType chooses
        // between the two room-card layouts.
        addItemType(0, if (isTxcApp) {
            R.layout.cl_layout_txc_fleet_item
        } else {
            if (abTestType) R.layout.cl_live_video_item_ddb else R.layout.cl_live_video_item_new
        })
        addItemType(1, R.layout.cl_r_rv_header_game_enter)
        addItemType(2, R.layout.cl_layout_cp_match)
    }

    /**
     * Runs once per created holder, not once per bind. As a result, the bottom margin reflects
     * whether data contains a type-1 item at the moment the holder is created.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        if (viewType == 2) {
            //cp匹配派对卡片
            cpMatchItemRootML = viewHolder.getView(R.id.cpMatchItemRootML)

            // Any type-1 item anywhere in data counts here, not only the one next to this card.
            val topGame = data.find { it.itemType == 1 }

            //标题view
            val titleViewId = cpMatchItemRootML?.findViewById<View>(R.id.iv4)
            //监听ML过渡状态
            cpMatchItemRootML?.addTransitionListener(CpMatchTransitionListener(titleViewId))

            //设置合适的底部margin
            if (topGame != null) {
                // The margin is 5dp when a game-entry header exists and 10dp otherwise. Assigning
                // layoutParams back to the view after changing the margin is what applies the new
                // value.
                cpMatchItemRootML?.let {
                    val layoutParams = it.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = DimensionUtil.dp2px(5f)
                    it.layoutParams = layoutParams
                }
            } else {
                cpMatchItemRootML?.let {
                    val layoutParams = it.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = DimensionUtil.dp2px(10f)
                    it.layoutParams = layoutParams
                }
            }
        }
    }


    /**
     * Full bind, dispatched on itemViewType. Branches set both the shown and the hidden state of
     * their views, because a recycled holder keeps whatever the previous item set.
     */
    override fun convert(holder: BaseViewHolder, item: HallListLiveItem) {
        if (holder.itemViewType == 0) {
            val llRightTopTag = holder.getView<View>(R.id.llRightTopTag)
            // In this branch, the bottom bar, game icon and right-top tag are always hidden, and
            // tags are drawn as chips through showRoomDescView.
            if (isTxcApp) {
                holder.getView<ImageView>(R.id.iv_cover).loadWebpCropRectImg(
                    item.cover_img, R.drawable.cl_bg_default_txc
                )
                holder.setGone(R.id.llBottom, true)
                holder.setGone(R.id.iv_game_icon, true)
                // The level row needs both tier_icon and tier to be non-empty. A null game_role
                // fails both checks, since TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty(item.game_role?.tier_icon) && !TextUtils.isEmpty(item.game_role?.tier)) {
                    holder.setVisible(R.id.llLevel, true)
                    holder.getView<ImageView>(R.id.ivLevel)
                        .loadRectImg(item.game_role?.tier_icon)
                    holder.setText(R.id.tvLeveName, item.game_role?.tier)
                } else {
                    holder.setVisible(R.id.llLevel, false)
                }
                holder.setGone(R.id.llRightTopTag, true)
                showRoomDescView(
                    holder.getView(R.id.ll_room_desc),
                    item.unionTags
                );

            } else {
                val ivCoverGif = holder.getView<ImageView>(R.id.iv_cover_gif)
                val ivCover = holder.getView<ImageView>(R.id.iv_cover)

                // With a background image, both views show while cover_img_bg loads into iv_cover.
                // Only in that load's callback does cover_img start loading into iv_cover_gif, and
                // iv_cover is hidden only in the second callback, so the background stays until
                // the foreground is ready. Without a background image, iv_cover alone shows
                // cover_img.
                if (!TextUtils.isEmpty(item.cover_img_bg)) {
                    ivCoverGif.visibility = View.VISIBLE
                    ivCover.visibility = View.VISIBLE
                    ivCover.loadWebpCropRectImgWithCallback(item.cover_img_bg,callback = {
                        ivCoverGif.loadWebpCropRectImgWithCallback(item.cover_img,callback = {
                            ivCoverGif.visibility = View.VISIBLE
                            ivCover.visibility = View.GONE
                        })
                    })
                } else {
                    ivCoverGif.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                    ivCover.loadWebpCropRectImg(item.cover_img)
                }
                // With a complete rank, abTestType shows game_icon_new instead of the tier icon
                // and appends the certification label to the tier text. The separate tvLevelAuth
                // badge appears only when abTestType is off and is_auth is 1.
                if (item.game_role != null && !TextUtils.isEmpty(item.game_role?.tier_icon) && !TextUtils.isEmpty(
                        item.game_role?.tier
                    )
                ) {
                    holder.setGone(R.id.ivLevel, false)
                    holder.setGone(R.id.tvLeveName, false)
                    val ivLevel = holder.getView<ImageView>(R.id.ivLevel)
                    if (abTestType) {
                        ivLevel.loadRectImg(item.game_icon_new)
                    } else {
                        ivLevel.loadRectImg(item.game_role?.tier_icon ?: "")
                    }
                    if (abTestType && 1 == item.game_role?.is_auth) {
                        holder.setText(R.id.tvLeveName, item.game_role?.tier + " | 官方认证")
                    } else {
                        holder.setText(R.id.tvLeveName, item.game_role?.tier ?: "")
                    }
                    if (1 == item.game_role?.is_auth && !abTestType) {
                        holder.setGone(R.id.tvLevelAuth, false)
                    } else {
                        holder.setGone(R.id.tvLevelAuth, true)
                    }
                    // Bottom padding under the title is removed whenever the level row has an
                    // icon. It becomes 9dp only when ivLevel is hidden.
                    holder.getView<LinearLayout>(R.id.llRoomTitle).setPadding(0, 0, 0, 0)
                } else {
                    // Without a complete rank, the icon and label can still come from
                    // game_icon_new and game_title, but only when abTestType is on and the value
                    // is non-empty.
                    if (abTestType && !TextUtils.isEmpty(item.game_icon_new)) {
                        holder.setGone(R.id.ivLevel, false)
                        holder.getView<ImageView>(R.id.ivLevel).loadRectImg(item.game_icon_new)
                        holder.getView<LinearLayout>(R.id.llRoomTitle).setPadding(0, 0, 0, 0)
                    } else {
                        holder.setGone(R.id.ivLevel, true)
                        holder.getView<LinearLayout>(R.id.llRoomTitle).setPadding(
                            0,
                            0,
                            0,
                            DimensionUtil.dp2px(9f)
                        )
                    }
                    if (abTestType && !TextUtils.isEmpty(item.game_title)) {
                        holder.setGone(R.id.tvLeveName, false)
                        holder.setText(R.id.tvLeveName, item.game_title)
                    } else {
                        holder.setGone(R.id.tvLeveName, true)
                    }
                    holder.setGone(R.id.tvLevelAuth, true)
                }
                // abTestType draws tags as separate chips in llTag. Otherwise they are joined with
                // single spaces into one text; for example, ["a", "b"] becomes "a b", and a null
                // or empty list clears the text.
                if (abTestType) {
                    showRoomDescView(
                        holder.getView(R.id.llTag),
                        item.unionTags
                    );
                } else {
                    // The game name view is gone when ddGameidName is empty and visible otherwise.
                    if (TextUtils.isEmpty(item.ddGameidName)) {
                        holder.setGone(R.id.tvGameName, true)
                        holder.setText(R.id.tvGameName, item.ddGameidName)
                    } else {
                        holder.setGone(R.id.tvGameName, false)
                        holder.setText(R.id.tvGameName, item.ddGameidName)
                    }

                    if (!item.unionTags.isNullOrEmpty()) {
                        holder.setText(R.id.tvGoomDesc, item.unionTags.joinToString(prefix = "",
                            postfix = "", separator = " ") {
                            it.toString()
                        })
                    } else {
                        holder.setText(R.id.tvGoomDesc, "")
                    }

                }

                // The right-top tag shows only when rightTopTag is non-null, and its name is the
                // label text.
                if (item.rightTopTag == null) {
                    llRightTopTag?.visibility = View.GONE
                } else {
                    llRightTopTag?.visibility = View.VISIBLE
                    holder.setText(R.id.tvTopTag, item.rightTopTag?.name)
                }
                // buttonDesc drives both tvInTeam and its animation together. setVisible hides the
                // views without freeing their space, unlike setGone.
                if (!TextUtils.isEmpty(item.buttonDesc)) {
                    holder.setVisible(R.id.tvInTeam, true)
                    holder.setVisible(R.id.gifInTeam, true)
                    holder.setText(R.id.tvInTeam, item.buttonDesc)
                } else {
                    holder.setVisible(R.id.tvInTeam, false)
                    holder.setVisible(R.id.gifInTeam, false)
                }
                // Falls back to a fixed label when buttonTitle is empty.
                holder.setText(
                    R.id.tvBtnUpChedui,
                    if (TextUtils.isEmpty(item.buttonTitle)) "上车" else item.buttonTitle
                )
                // Only abTestType recolors these three views. With it off they keep the layout's
                // backgrounds. With it on, ddGameid 18 selects one set of three drawables and any
                // other value selects the other set.
                if(abTestType){
                    if(18 == item.ddGameid){
                        holder.setBackgroundResource(R.id.llSpeech,R.drawable.cl_bg_ff6691_00ff6691_noline_round20)
                        holder.setBackgroundResource(R.id.tvBtnUpChedui,R.drawable.cl_bg_room_item_listen_new)
                        holder.setBackgroundResource(R.id.tvLeveName,R.drawable.cl_bg_room_item_sing_tag)
                    }else{
                        holder.setBackgroundResource(R.id.llSpeech,R.drawable.cl_bg_6478ff_8e47fc_noline_round20)
                        holder.setBackgroundResource(R.id.tvBtnUpChedui,R.drawable.cl_bg_room_item_play_new)
                        holder.setBackgroundResource(R.id.tvLeveName,R.drawable.cl_bg_room_item_play_tag)

                    }

                }


            }
            //===============================音频播放图标================================
            val ivSpeechBtn = holder.getView<ImageView>(R.id.ivSpeechBtn)
            // The play icon has two styles. The style used on the isTxcApp platform also applies
            // under abTestType when ddGameid is 18. The payload bind repeats this same choice.
            ivSpeechBtn?.setImageResource(
                if (item.isItemAudioPlaying) {
                    if(isTxcApp || (abTestType && 18== item.ddGameid)){
                        R.drawable.cl_bg_txc_live_audio_btn_playing
                    }else{

                        R.drawable.cl_bg_com_live_audio_btn_playing
                    }
                } else {
                    if(isTxcApp || (abTestType && 18== item.ddGameid)){
                        R.drawable.cl_bg_txc_live_audio_btn
                    }else{

                        R.drawable.cl_bg_com_live_audio_btn
                    }
                }
            )

            if (TextUtils.isEmpty(item.self_desc)) {
                holder.setVisible(R.id.tvSelfDesc, false)
            } else {
                holder.setVisible(R.id.tvSelfDesc, true)
                holder.setText(R.id.tvSelfDesc, item.self_desc)
            }
            //语音红娘播放按钮等
            if (item.speech_durtion > 0) {
                holder.setGone(R.id.llSpeech, false)
                holder.setText(R.id.tvSpeedDuration, "${item.speech_durtion}\"")
            } else {
                holder.setGone(R.id.llSpeech, true)
            }
            //房间昵称
            holder.setText(R.id.tv_room_name, item.intro)

        } else if (holder.itemViewType == 1) {
            // Only the first two entries are bound. The first entry's icon alone decides for both
            // slots whether text buttons (llText) or picture slots (clPic) show. A null or empty
            // list hides both.
            val topListData = item.getTopListData()
            if (!topListData.isNullOrEmpty()) {
                val icon = topListData[0].icon
                val textMode = icon.isNullOrEmpty()

                topListData.forEachIndexed { index, entity ->
                    if (index == 0) {
                        if (textMode) {
                            holder.setText(R.id.btnGameEntryOne, entity.title)
                        } else {
                            // In picture mode, a slot's caption shows the title only when
                            // icon_type is 2, and is cleared otherwise.
                            if (entity.icon_type == 2) {
                                holder.setText(R.id.tvGameEntryOne, entity.title)
                            } else {
                                holder.setText(R.id.tvGameEntryOne, "")
                            }
                            val ivGameEntryOne = holder.getView<ImageView>(R.id.ivGameEntryOne)
                            GlideTools.loadImageCenterCrop(ivGameEntryOne.context, entity.icon, ivGameEntryOne, 0, -1)

                        }
                    } else if (index == 1) {
                        if (textMode) {
                            holder.setText(R.id.btnGameEntryTwo, entity.title)
                        } else {
                            if (entity.icon_type == 2) {
                                holder.setText(R.id.tvGameEntryTwo, entity.title)
                            } else {
                                holder.setText(R.id.tvGameEntryTwo, "")
                            }
                            val ivGameEntryTwo = holder.getView<ImageView>(R.id.ivGameEntryTwo)
                            GlideTools.loadImageCenterCrop(ivGameEntryTwo.context, entity.icon, ivGameEntryTwo, 0, -1)

                        }
                    }

                }
                holder.setGone(R.id.llText, !textMode)
                holder.setGone(R.id.clPic, textMode)

            } else {
                holder.setGone(R.id.llText, true)
                holder.setGone(R.id.clPic, true)
            }
        } else if (holder.itemViewType == 2) {
            //CP匹配
            val cpMatchData = item.cpMatchData!!

            // A type-2 item must carry cpMatchData with a non-null userList. The Carousel reads
            // the list size through count() each time it asks.
            holder.setText(R.id.tvPCount, cpMatchData.userNum.toString())

            val view = holder.getView<Carousel>(R.id.carousel)

            // A new Carousel adapter is set on every bind and reads from this item's data.
            // populate loads the avatar for an index, and getOrNull passes a null url for any
            // index past the end of the list.
            view.setAdapter(object : Carousel.Adapter {
                override fun count(): Int {
                    return cpMatchData.userList!!.size
                }

                override fun populate(view: View, index: Int) {
                    if (view is ImageView) {
                        view.loadCropRectImg(
                            cpMatchData.userList!!.getOrNull(index)?.avatar,
                            R.color.cl_color_c1bcff
                        )
                    }
                }

                override fun onNewItem(index: Int) {}
            })

        }


    }


    /**
     * With no payload, this falls through to the full convert. "playAudio" rewrites only the
     * duration text, and "stopAudio" restores the speech row's visibility and duration; only
     * payloads[0] is checked. In every case the play icon is reset afterwards, so after an empty
     * payload it is set twice.
     */
    override fun convert(holder: BaseViewHolder, item: HallListLiveItem, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        if (payloads.isEmpty()) {
            convert(holder, item)
        } else if ("playAudio" == payloads[0]) {
            // Formats the duration with a trailing double quote; for example, 7 becomes 7".
            holder.setText(R.id.tvSpeedDuration, String.format("%d\"", item.speech_durtion))
        } else if ("stopAudio" == payloads[0]) {
            //语音红娘播放按钮等
            if (item.speech_durtion > 0) {
                holder.setGone(R.id.llSpeech, false)
                holder.setText(R.id.tvSpeedDuration, "${item.speech_durtion}\"")
            } else {
                holder.setGone(R.id.llSpeech, true)
            }
        }
        //===============================音频播放图标================================
        holder.getView<ImageView>(R.id.ivSpeechBtn)?.setImageResource(
            if (item.isItemAudioPlaying) {
                if (isTxcApp || (abTestType && 18 == item.ddGameid)) {
                    R.drawable.cl_bg_txc_live_audio_btn_playing
                } else {
                    R.drawable.cl_bg_com_live_audio_btn_playing
                }
            } else {
                if (isTxcApp || (abTestType && 18 == item.ddGameid)) {
                    R.drawable.cl_bg_txc_live_audio_btn
                } else {
                    R.drawable.cl_bg_com_live_audio_btn
                }
            }
        )
    }

    /**
     * Reuses tag views across binds. It adds RoundTextViews only when the container has fewer
     * children than there are tags, then rewrites the first size children and hides the rest. For
     * example, 4 children and 2 tags leave children 2 and 3 gone, while 1 child and 3 tags adds 2.
     * Every used child is cast to RoundTextView, so the container must hold only views of that
     * type.
     */
    private fun showRoomDescView(llRoomDesc: LinearLayout, unionTags: MutableList<String>?) {
        if (!unionTags.isNullOrEmpty()) {
            llRoomDesc.visibility = View.VISIBLE;
            val isTxcApp =  "164" == PlatformUtil.getPlatform();
            val size = unionTags!!.size
            var childCount: Int = llRoomDesc.childCount
            if (childCount < size) {
                for (i in childCount until size) {
                    val tv = RoundTextView(context)
                    tv.setTextSize(12f)
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(tagTextColor)
                    // Corner radius and left padding follow the platform check. Right padding and
                    // right margin are always 5dp.
                    tv.delegate.cornerRadius = if(isTxcApp) cornerRadiusTxc else cornerRadiusNormal
                    tv.delegate.backgroundColor = tagBackgroundColor
                    tv.includeFontPadding = false
                    tv.setPadding(if(isTxcApp) padding5_5dp else padding5dp, 0, padding5dp, 0)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    layoutParams.rightMargin = padding5dp
                    llRoomDesc.addView(tv, layoutParams)
                }
            }
            for (i in 0 until size) {
                val childAt = llRoomDesc.getChildAt(i) as RoundTextView
                childAt.text = unionTags[i]
                childAt.visibility = View.VISIBLE
            }
            // Re-read after any additions, so the hiding loop covers every extra child.
            childCount = llRoomDesc.childCount
            for (i in size until childCount) {
                llRoomDesc.getChildAt(i).visibility = View.GONE
            }
        } else {
            llRoomDesc.visibility = View.GONE
        }
    }

    /**
     * The SVGA match button animates only while the type-2 item is attached to the window. It is
     * stopped again on detach.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == 2) {
            holder.getView<SVGAImageView>(R.id.btnStartMatch).startAnimation()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == 2) {
            holder.getView<SVGAImageView>(R.id.btnStartMatch).stopAnimation(false)
        }
    }

    /**
     * Removing before posting keeps at most one pending post. Repeated calls therefore restart the
     * two-second wait instead of stacking several scroll loops.
     */
    fun startCpMatchBannerAnim() {
        this.autoScrollHandler.removeCallbacks(autoScrollRunnable)
        this.autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay)
    }

    fun stopCpMatchBannerAnim() {
        this.autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * Each run moves the stored MotionLayout toward the R.id.next state, then schedules itself
     * again after autoScrollDelay. The loop ends when cpMatchItemRootML is null or when the
     * handler's callbacks are removed.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (cpMatchItemRootML != null) {
                cpMatchItemRootML!!.transitionToState(R.id.next)
                autoScrollHandler.postDelayed(this, autoScrollDelay)
            }
        }
    }

}

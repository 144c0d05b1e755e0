/*
 * Binds one post bean onto a recycled list-row ViewHolder and wires every click on that row.
 * PlatformUtil.isUseTxcUI() picks between two layouts with different view ids. The
 * JavaPostMultiParam flags decide which controls show: fromJavaPostDetail, isMyPost, isOtherPost,
 * hideUserHeader, hideHotComment and fromJavaTopicDetail. Follow, share, topping, delete and
 * collect go to GroupService through RxJava, subscribed on the io scheduler and observed on the
 * main thread, and each result goes to a dedicated observer object. The sizing fields and
 * currentUid are set once per instance and shared by all rows it binds, and most click paths log
 * an event through the overridable addReport.
 */
package com.brarofen.post.multiItem.javapost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sackcentury.shinebuttonlib.ShineButton
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.SpannableFoldTextView
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.imageview.TwComImageView
import com.brarofen.android.widget.pop.BaseCommonSureText2Pop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.group.R
import com.brarofen.group.activity.FilesPlayActivity
import com.brarofen.group.bean.Attachment
import com.brarofen.group.bean.FilesPlayBean
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.group.bean.SharedInfoBeanV2
import com.brarofen.group.service.GroupService
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.group.utils.MoonUtil
import com.brarofen.group.utils.WebPageStartUtils
import com.brarofen.group.utils.video.TwActivityVideoCoverLoader
import com.brarofen.post.activity.JavaPostDetailActivity
import com.brarofen.post.activity.JavaPostTopicDetailActivity
import com.brarofen.post.bean.JavaEventPostViewClick
import com.brarofen.post.bean.JavaLabelInfoBean
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam
import com.brarofen.post.utils.NetUtils
import com.brarofen.post.view.LabelPostTopicFlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.math.min

import net.mikaelzero.mojito.Mojito
import net.mikaelzero.mojito.bean.ViewParams

import org.greenrobot.eventbus.EventBus

import pl.droidsonroids.gif.GifImageView

/**
 * Keeps no per-row fields, so one instance can bind any number of rows; each listener it installs
 * captures the item, holder and position of the bind that set it, and a later bind of the same
 * holder replaces those listeners.
 */
open class JavaPostBaseMultiItem(val context: Context,val javaPostMultiParam: JavaPostMultiParam) {
    /**
     * Scale applied to both sides of an attachment image when setImageViewWidthAndHeight is called
     * with booReply true; setPostAttachment always passes true, so a 201dp default box is drawn at
     * about 120dp.
     */
    val replayImageFloat = 0.6f
    /**
     * Stays -1 until setExtendTypeInfo is called; it is copied into the JoinInRoomBean built when
     * an avatar click enters a chat room.
     */
    internal var type_id = -1
    internal var type_title: String? = null
    var maxViewWidth: Int
    var maxViewHeight: Int

    init {
        // Width cap for landscape attachments. Example: a 1080px screen at density 3 gives 1080 -
        // 30*2 - 60 = 960px. Outside the detail page a nonzero maxWidImage replaces this formula.
        maxViewWidth = if (javaPostMultiParam.fromJavaPostDetail) {
            (DimensionUtil.screenWidth() - DimensionUtil.dp2px(10f) * 2 -
                    DimensionUtil.dp2px(20f))
        } else {
            if (javaPostMultiParam.maxWidImage!=0)
                javaPostMultiParam.maxWidImage
            else
                (DimensionUtil.screenWidth() - DimensionUtil.dp2px(10f) * 2 -
                        DimensionUtil.dp2px(20f))
        }
        // Height cap for portrait attachments, used with the 0.6 scale in
        // setImageViewWidthAndHeight.
        maxViewHeight = DimensionUtil.dp2px( 268f)
    }

    /**
     * Default attachment box. It is square because the width is seeded from the height, and it is
     * used as-is when either side of the attachment is 0 or the two sides are equal.
     */
    var mDefaultViewHeight = DimensionUtil.dp2px(201f)
    var mDefaultViewWidth = mDefaultViewHeight
    /**
     * Read once, when the instance is constructed, and compared with item.userInfo.userId to hide
     * Hi and follow on the user's own posts; postFunction reads the stored value again for each
     * share.
     */
    var currentUid: Int = MmkvDataUtils.getInstance().readInt("currentUid")


    /**
     * Must be called before an avatar click for the room jump to carry real type info; otherwise
     * -1 and null are sent.
     */
    fun setExtendTypeInfo(typeId: Int, typeName: String?) {
        this.type_id = typeId
        this.type_title = typeName
    }



    /**
     * 主页点击事件列表
     *
     */
    fun convertCommonView(holder: ViewHolder, item: JavaPostBean, position: Int) {
        // The branches use disjoint view ids. Because the holder is recycled, each branch sets
        // both the shown and hidden state of the views it manages and replaces their listeners, so
        // a reused row does not keep the previous post's state.
        if (PlatformUtil.isUseTxcUI()){
            holder.setImageResource(R.id.ivUserHi, R.drawable.icon_group_hi_txc)
            holder.setImageResource(R.id.ivGifSing, R.drawable.group_room_sound)
            (holder.getView(R.id.iv_group_gif) as? ImageView)?.setImageResource(R.drawable.group_ic_wave_im_room)
            GlideTools.loadImageCenterCrop(context, item.userInfo?.headImg, holder.getView(R.id.itemUserAvatar) as ImageView, 1, -1)

            holder.setImageDrawable(R.id.iv_item_user_sex, ResUtil.getDrawable(if (item.userInfo?.sex == 1) R.drawable.group_user_boy_txc else R.drawable.group_user_girl_txc))
            holder.setText(R.id.itemUserName, item.userInfo?.nickName)
            holder.setText(R.id.itemPostTime, item.showTime)
            // Only forced visible on the detail page; in lists the time keeps whatever visibility
            // the layout gives it.
            if (javaPostMultiParam.fromJavaPostDetail) {
                holder.setVisible(R.id.itemPostTime, true)
            }
            // The online marker shows only when online == 1; null user info counts as offline.
            holder.setVisible(R.id.clUserOnLine, item.userInfo?.online == 1)
            holder.setVisible(R.id.llBottom, !javaPostMultiParam.fromJavaPostDetail)
            holder.setVisible(R.id.clTopHeader, !javaPostMultiParam.hideUserHeader)
            holder.getView<View>(R.id.itemUserName)?.setOnClickListener {
                ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(item.userInfo?.userId ?: 0)
            }
            // Follow shows only on the detail page, with the header not hidden, for someone else's
            // post. The click listener below is attached in every case, and followUser ignores a
            // uid of 0 or less.
            if (javaPostMultiParam.hideUserHeader){
                holder.setVisible(R.id.itemPostFollow, false)
            }else if (javaPostMultiParam.fromJavaPostDetail) {
                setPostFollowStatus(holder.getView(R.id.itemPostFollow) as TextView,item.userInfo?.isFollow == 1)
                holder.setVisible(R.id.itemPostFollow, item.userInfo?.userId != currentUid)
            } else {
                holder.setVisible(R.id.itemPostFollow, false)
            }
            holder.getView<View>(R.id.itemPostFollow)?.setOnClickListener {
                followUser(item.userInfo?.userId ?: 0, item, position)
            }
            // Hi shows only in lists, only with user info, and only for other users' posts.
            if (javaPostMultiParam.fromJavaPostDetail||item.userInfo==null){
                holder.setVisible(R.id.ivUserHi, false)
            }else{
                if (item.userInfo?.userId != currentUid){
                    holder.setVisible(R.id.ivUserHi, true)
                }else{
                    holder.setVisible(R.id.ivUserHi, false)
                }
            }
            holder.setOnClickListener(R.id.ivUserHi) {
                // Checked again on click with the same uid comparison, so a tap on the user's own
                // post shows a toast instead of opening a chat.
                if (item.userInfo?.userId == currentUid) {
                    BaseToastUtils.getInstance().showToast("自己不能和自己聊天～")
                    return@setOnClickListener
                }
                ARouterUtil.navigationImService()?.startP2PMessageActivity(false, item.userInfo?.userId.toString())
                addReport(item, "hi")
            }

            // Review status applies only to the "my posts" view: postStatus -1 and 0 get a label,
            // and any other value hides it.
            val tvPostStatus: TextView = holder.getView(R.id.tvPostStatus) as TextView
            // fl_topping opens showTopping and flSetTopping is shown while topNum > 0. On detail
            // pages reached outside the "my posts" view, they appear only through isOtherPost, and
            // the toggle appears only when the author is the current user. In other lists only
            // isOtherPost shows flSetTopping, and everything else hides both.
            if (!javaPostMultiParam.isMyPost) {
                tvPostStatus.visibility = View.GONE
                if (javaPostMultiParam.fromJavaPostDetail) {
                    val topOnHome = item.topNum > 0
                    val isPostMine = item.userInfo?.userId == currentUid
                    if (javaPostMultiParam.isMyPost || javaPostMultiParam.isOtherPost) {
                        if (isPostMine) {
                            holder.setVisible(R.id.fl_topping, true)
                            holder.setImageResource(R.id.iv_topping, if (topOnHome) R.drawable.group_ic_dynamic_cancel_topping_txc else R.drawable.group_ic_dynamic_topping_txc)
                            holder.setVisible(R.id.flSetTopping, topOnHome)
                        } else {
                            holder.setVisible(R.id.fl_topping, false)
                            holder.setVisible(R.id.flSetTopping, topOnHome)
                        }
                    } else {
                        holder.setVisible(R.id.fl_topping, false)
                        holder.setVisible(R.id.flSetTopping, false)
                    }
                } else {
                    if (javaPostMultiParam.isOtherPost) {
                        val topOnHome = item.topNum > 0
                        holder.setVisible(R.id.flSetTopping, topOnHome)
                        holder.setVisible(R.id.fl_topping, false)
                    } else {
                        holder.setVisible(R.id.fl_topping, false)
                        holder.setVisible(R.id.flSetTopping, false)
                    }
                }
            } else {
                // Example: postStatus 1 hides the label, and topping stays available because the
                // branch below runs for every own post.
                if (javaPostMultiParam.isMyPost && (item.postStatus == -1 || item.postStatus == 0)) {
                    tvPostStatus.visibility = View.VISIBLE
                    tvPostStatus.text = if (item.postStatus == -1) "未通过" else "审核中"
                } else {
                    tvPostStatus.visibility = View.GONE
                }
                val topOnHome = item.topNum > 0
                holder.setVisible(R.id.fl_topping, true)
                holder.setImageResource(R.id.iv_topping, if (topOnHome) R.drawable.group_ic_dynamic_cancel_topping else R.drawable.group_ic_dynamic_topping)
                holder.setVisible(R.id.flSetTopping, topOnHome)
            }
            // The flow is cleared before it is refilled, so tags from the previously bound post
            // never remain.
            holder.setVisible(R.id.itemLabelFlow, !item.labelInfoList.isNullOrEmpty())
            val itemLabelFlow = holder.getView(R.id.itemLabelFlow) as LabelPostTopicFlowLayout
            itemLabelFlow.cleanTag()
            if (!item.labelInfoList.isNullOrEmpty()) {
                itemLabelFlow.setTagListData(item.labelInfoList)
                // A tag tap opens the topic page with the tapped tag's id and the post's whole
                // label list. Inside a topic detail page the tap does nothing.
                itemLabelFlow.setOnTagClickListener { textTag ->
                    if (!javaPostMultiParam.fromJavaTopicDetail) {
                        val labelInfoList = ArrayList<JavaLabelInfoBean>()
                        labelInfoList.add(textTag)

                        context?.startActivity(Intent(context, JavaPostTopicDetailActivity::class.java).apply {
                            putExtra("postId", textTag.id)
                            putExtra("labelList", item.labelInfoList as Serializable)
                        })
                    }
                }
            }
            val itemPostDesc = holder.getView(R.id.itemPostDesc) as SpannableFoldTextView
            // Empty or null content hides the description view entirely.
            itemPostDesc.visibility = if (item.postContent.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemPostDesc.text = item.postContent
            // On the detail page the text is never folded. setOutsideSpanClick is deferred with
            // post so it runs after this bind has set the text.
            if (javaPostMultiParam.fromJavaPostDetail) {
                itemPostDesc.setExpandText("")
                itemPostDesc.setTipClickable(false)
                itemPostDesc.post {
                    itemPostDesc.setOutsideSpanClick()
                }

            } else {
                // reSetExpand runs on every list bind, so a reused row starts folded again even if
                // the last post was expanded.
                itemPostDesc.foldText = "全文  "
                itemPostDesc.reSetExpand()
            }
            // Runs after the plain text is set, on the same content.
            MoonUtil.identifyFaceExpression(context, itemPostDesc, item.postContent, 0)
            // Opens the detail page only from lists; on the detail page the tap is ignored.
            itemPostDesc.setOnClickListener {
                if (javaPostMultiParam.fromJavaPostDetail) return@setOnClickListener
                addReport(item, "enter")
                val intent = Intent(context, JavaPostDetailActivity::class.java)
                intent.putExtra("postId", item.postCommentId)
                context?.startActivity(intent)
            }
            holder.getView<View>(R.id.flSharedPost)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    //分享
                    getComSharedInfo(item, holder, position)
                }
            })
            holder.setText(R.id.tvReplayPost, item.commentCount.toString())
            // A like count of 0 or less is shown as "0".
            holder.setText(R.id.tvLikePost, if (item.likeCount > 0) item.likeCount.toString() else ("0"))
            holder.setImageResource(R.id.ivLikePost, if (item.isLike == 1) R.drawable.group_ic_perfect_click_txc else R.drawable.group_ic_perfect_txc)
            holder.setVisible(R.id.ivLikePost, true)
            holder.setVisible(R.id.ivGiftLikePost, false)
            holder.setTextColor(R.id.tvLikePost, ResUtil.getColor(if (item.isLike == 1) R.color.group_color_ff597a else R.color.group_color_97a3b4))

            //点赞
            holder.getView<View>(R.id.flLikePost)?.setOnClickListener(TxcLikeClickListener(item, holder, this, position))

            // The reply button is wired only on the detail page, where it logs "common" and posts
            // JavaEventPostViewClick with the row position for another component to handle.
            holder.getView<View>(R.id.flReplayPost)?.apply {
                if (javaPostMultiParam.fromJavaPostDetail) {
                    setOnClickListener {
                        addReport(item, "common")
                        EventBus.getDefault().post(JavaEventPostViewClick(1, position, item))
                    }
                }
            }

            holder.getView<View>(R.id.itemUserAvatar)?.setOnClickListener { ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(item.userInfo?.userId ?: 0) }
            holder.setOnClickListener(R.id.fl_topping, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    showTopping(holder, item)
                }
            })
            // The listener receives this binder and the holder.
            holder.setOnClickListener(R.id.flSetTopping, UserToppingClickListener(item, this, holder))


            if (!javaPostMultiParam.fromJavaPostDetail) {
                // A chat room with a non-empty title takes priority. Otherwise a voice-show entry
                // appears when actionText is non-empty, although the text shown is
                // voice_show_text. In every other case the entry is hidden and its listener is
                // cleared.
                if (item.chatroomInfo!=null&&!TextUtils.isEmpty(item.chatroomInfo!!.title)){
                    holder.setVisible(R.id.ll_group_name, true)
                    holder.getView<View>(R.id.iv_group_gif)?.visibility = View.VISIBLE
                    holder.setText(R.id.tv_group_name, item.chatroomInfo!!.title)
                    holder.setOnClickListener(R.id.ll_group_name, ChatroomJumpClickListener(item, this))
                }else if (!TextUtils.isEmpty(item.kingVoiceShowInfo?.actionText)){
                    val kingVoiceShowInfo = item.kingVoiceShowInfo!!
                    holder.setVisible(R.id.ll_group_name, true)
                    holder.getView<View>(R.id.iv_group_gif)?.visibility = View.GONE
                    holder.setText(R.id.tv_group_name, kingVoiceShowInfo.voice_show_text)
                    holder.setOnClickListener(R.id.ll_group_name, VoiceShowWebClickListener(kingVoiceShowInfo))
                }else{
                    holder.setVisible(R.id.ll_group_name, false)
                    holder.setOnClickListener(R.id.ll_group_name, null)
                }
            }else{
                holder.setVisible(R.id.ll_group_name, false)
                holder.setOnClickListener(R.id.ll_group_name, null)
            }

            // Txc layout only; the other layout never calls it.
            initHotLayout(holder, item, position)

            holder.setVisible(R.id.spaceBottomLayout, true)
            holder.setVisible(R.id.spaceBottomLayoutDetail, javaPostMultiParam.fromJavaPostDetail)
            // The hot-reply spacer follows the same non-empty check that initHotLayout uses.
            holder.setVisible(R.id.spaceBottomLayoutHot, item.topComments != null && !item.topComments!!.isEmpty())

        }else{
            holder.setImageResource(R.id.ivUserHi, R.drawable.icon_group_hi)
            holder.setImageResource(R.id.ivGifSing, R.drawable.group_room_sound)
            holder.setImageResource(R.id.iv_delete, R.drawable.group_ic_delete_normal)
            (holder.getView(R.id.riv_item_user_header) as? TwComImageView)?.loadImageCenterCrop(item.userInfo?.headImg ?: "", 1, com.brarofen.android.R.color.base_f2f0f2, com.brarofen.android.R.color.base_f2f0f2, com.brarofen.android.R.color.base_f2f0f2)
            holder.setText(R.id.tv_item_user_nikename, item.userInfo?.nickName ?: "")
            holder.setImageDrawable(R.id.iv_item_user_sex, ResUtil.getDrawable(if (item.userInfo?.sex == 1) R.drawable.group_user_boy_white else R.drawable.group_user_girl_white))
            holder.setText(R.id.tv_item_user_age, "" + item.userInfo?.age)
            holder.setBackgroundRes(R.id.ll_sex, if (item.userInfo?.sex == 1) R.drawable.group_bg_27b5fe_noline_round8 else R.drawable.group_bg_ff94ab_noline_round8)

            if (javaPostMultiParam.fromJavaPostDetail) {
                holder.setVisible(R.id.tv_post_time, true)
            } else {
                holder.setVisible(R.id.tv_post_time, false)
            }
            holder.setText(R.id.tv_post_time, if (TextUtils.isEmpty(item.showTime)) "" else item.showTime)
            holder.setOnClickListener(R.id.tv_item_user_nikename) {

                // Needs context to be an Activity; the cast throws otherwise. With no user info
                // the page is opened with "0".
                WebPageStartUtils.startWebPage(context as Activity, if (item.userInfo == null) "0" else item.userInfo?.userId.toString(), 3)
                addReport(item, "name")
            }

            holder.setOnClickListener(R.id.riv_item_user_header, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Ignored on "my posts" and "other posts" pages and when there is no user
                    // info. The online check reads clUserOnLine, whose visibility is set later in
                    // this same bind, so it sees the final state for this post.
                    if (javaPostMultiParam.isMyPost || javaPostMultiParam.isOtherPost || item.userInfo==null) return
                    if (holder.getView<View>(R.id.clUserOnLine).visibility == View.VISIBLE && item.chatroomInfo!=null) {
                        //跳去房间
                        if (ARouterUtil.navigationChatRoomService() != null) {
                            // Entrance type 70 and the values from setExtendTypeInfo go into the
                            // bean, which is sent to the chat room service as Gson JSON.
                            var bean = JoinInRoomBean(item.chatroomInfo!!.typeId, item.chatroomInfo!!.channelName, 0, true)
                            bean.entrance_type = 70
                            bean.type_id = type_id
                            bean.type_title = type_title
                            ARouterUtil.navigationChatRoomService()!!.jumpChatRoomActivity(context, null, GsonUtil.toJson(bean))
                            addReport(item, "picture_room")
                        }
                    } else {
                        //头像跳去个人页

                        WebPageStartUtils.startWebPage(context as Activity, if (item.userInfo == null) "0" else "${item.userInfo?.userId ?: null}", 3)

                        addReport(item, "picture_person")
                    }
                }
            })
            // At most two topic chips are shown. Example: three labels show [0] and [1] and drop
            // [2]. Here the intent carries only the tapped label as labelBean, unlike the Txc
            // path, which sends the whole list.
            if (!item.labelInfoList.isNullOrEmpty()) {
                holder.setText(R.id.tvTopicOne, item.labelInfoList?.get(0)?.name ?: "")
                holder.setImageResource(R.id.ivTopicOne, R.drawable.icon_group_topic_logo)
                holder.setVisible(R.id.llTopicOne, true)
                holder.setOnClickListener(R.id.llTopicOne) {
                    if (javaPostMultiParam.fromJavaTopicDetail) return@setOnClickListener
                    item.labelInfoList!![0].also {
                        context?.startActivity(Intent(context, JavaPostTopicDetailActivity::class.java).apply {
                            putExtra("postId", it.id)
                            putExtra("labelBean", it)
                        })

                        addReport(item, "talk")
                    }
                }
                if (!item.labelInfoList.isNullOrEmpty() && item.labelInfoList!!.size > 1) {
                    holder.setText(R.id.tvTopicTwo, item.labelInfoList!![1].name)
                    holder.setImageResource(R.id.ivTopicTwo, R.drawable.icon_group_topic_logo)
                    holder.setVisible(R.id.llTopicTwo, true)
                    holder.setOnClickListener(R.id.llTopicTwo) {
                        if (javaPostMultiParam.fromJavaTopicDetail) return@setOnClickListener
                        item.labelInfoList!![1].also {
                            context?.startActivity(Intent(context, JavaPostTopicDetailActivity::class.java).apply {
                                putExtra("postId", it.id)
                                putExtra("labelBean", it)
                            })

                            addReport(item, "talk")
                        }
                    }
                } else {
                    holder.setVisible(R.id.llTopicTwo, false)
                }
                holder.setVisible(R.id.clTopTopics, true)
            } else {
                // The container is hidden as a whole, so llTopicTwo's own visibility does not
                // matter when there are no labels.
                holder.setVisible(R.id.clTopTopics, false)
            }
            if (javaPostMultiParam.fromJavaPostDetail||item.userInfo==null){
                holder.setVisible(R.id.ivUserHi, false)
            }else{
                if (item.userInfo?.userId != currentUid){
                    holder.setVisible(R.id.ivUserHi, true)
                }else{
                    holder.setVisible(R.id.ivUserHi, false)
                }
            }
            holder.setOnClickListener(R.id.ivUserHi) {
                if (item.userInfo?.userId == currentUid) {
                    BaseToastUtils.getInstance().showToast("自己不能和自己聊天～")
                    return@setOnClickListener
                }
                ARouterUtil.navigationImService()?.startP2PMessageActivity(false, item.userInfo?.userId.toString())
                addReport(item, "hi")
            }
            // Same rules as the Txc follow button: shown only on the detail page for another user,
            // with the listener reattached just below.
            if(javaPostMultiParam.hideUserHeader){
                holder.setVisible(R.id.tv_attention, false)
                holder.setOnClickListener(R.id.tv_attention, null)
            }else if (javaPostMultiParam.fromJavaPostDetail) {
                setPostFollowStatus(holder.getView(R.id.tv_attention) as TextView,item.userInfo?.isFollow == 1)
                holder.setVisible(R.id.tv_attention, item.userInfo?.userId != currentUid)
            } else {
                holder.setVisible(R.id.tv_attention, false)
                holder.setOnClickListener(R.id.tv_attention, null)

            }

            holder.getView<View>(R.id.tv_attention)?.setOnClickListener {
                followUser(item.userInfo?.userId ?: 0, item, position)
            }

            if (!javaPostMultiParam.isMyPost) {
                holder.setVisible(R.id.tv_state, false)
                if (javaPostMultiParam.fromJavaPostDetail) {
                    val topOnHome = item.topNum > 0
                    val isPostMine = item.userInfo?.userId == currentUid
                    if (javaPostMultiParam.isMyPost || javaPostMultiParam.isOtherPost) {
                        if (isPostMine) {
                            holder.setVisible(R.id.fl_topping, true)
                            holder.setImageResource(R.id.iv_topping, if (topOnHome) R.drawable.group_ic_dynamic_cancel_topping else R.drawable.group_ic_dynamic_topping)
                            holder.setVisible(R.id.flSetTopping, topOnHome)
                        } else {
                            holder.setVisible(R.id.fl_topping, false)
                            holder.setVisible(R.id.flSetTopping, topOnHome)
                        }
                    } else {
                        holder.setVisible(R.id.fl_topping, false)
                        holder.setVisible(R.id.flSetTopping, false)
                    }
                } else {
                    if (javaPostMultiParam.isOtherPost) {
                        val topOnHome = item.topNum > 0
                        holder.setVisible(R.id.flSetTopping, topOnHome)
                        holder.setVisible(R.id.fl_topping, false)
                    } else {
                        holder.setVisible(R.id.fl_topping, false)
                        holder.setVisible(R.id.flSetTopping, false)
                    }
                }
            } else {
                // -1 and 0 are the only statuses with a label.
                if (item.postStatus == -1) {
                    holder.setVisible(R.id.tv_state, true)
                    holder.setText(R.id.tv_state, "审核未通过")
                } else {
                    if (item.postStatus == 0) {
                        holder.setVisible(R.id.tv_state, true)
                        holder.setText(R.id.tv_state, "审核中")
                    } else {
                        holder.setVisible(R.id.tv_state, false)
                    }
                }
                val topOnHome = item.topNum > 0
                holder.setVisible(R.id.fl_topping, true)
                holder.setImageResource(R.id.iv_topping, if (topOnHome) R.drawable.group_ic_dynamic_cancel_topping else R.drawable.group_ic_dynamic_topping)
                holder.setVisible(R.id.flSetTopping, topOnHome)
            }

            // The fold label and reset run on every bind, for the same reuse reason as in the Txc
            // branch.
            var itemPostDesc = holder.getView(R.id.tv_content) as SpannableFoldTextView
            itemPostDesc.foldText = "[点击展开]"
            itemPostDesc.reSetExpand()
            // Null content is replaced with "" before it is handed to the emoji parser.
            val postDescText = if (TextUtils.isEmpty(item.postContent)) "" else item.postContent

            MoonUtil.identifyFaceExpression(context, itemPostDesc, postDescText, 0)
            (itemPostDesc.layoutParams as LinearLayout.LayoutParams).let {
                it.topMargin = DimensionUtil.dp2px(10f)
                itemPostDesc.layoutParams = it
            }

            if (!javaPostMultiParam.fromJavaPostDetail) {
                // The online marker and room card show only when the post has a titled chat room.
                // isSing() switches the label, the badge background and the avatar ring together.
                if (item.chatroomInfo!=null&&!TextUtils.isEmpty(item.chatroomInfo!!.title)){
                    holder.setVisible(R.id.clUserOnLine, true)
                    if (item.userInfo?.isSing() == true) {
                        holder.setVisible(R.id.ivGifSing, true)
                        holder.setText(R.id.tvUserState, "唱歌中")
                        holder.setBackgroundRes(R.id.tvUserState, R.drawable.group_bg_4e7fff_noline_round10)
                        holder.setBackgroundRes(R.id.viewBorder, R.drawable.group_bg_transparent_line1_4e7fff_round90)
                    } else {
                        holder.setVisible(R.id.ivGifSing, false)
                        holder.setText(R.id.tvUserState, "在线")
                        holder.setBackgroundRes(R.id.tvUserState, R.drawable.group_bg_ff6f99_noline_round10)
                        holder.setBackgroundRes(R.id.viewBorder, R.drawable.group_bg_transparent_line1_ff6f99_round90)
                    }

                    holder.setVisible(R.id.cd_group_name, true)
                    holder.setText(R.id.tv_group_name, item.chatroomInfo!!.title)
                    holder.setOnClickListener(R.id.cd_group_name, ChatroomJumpClickListener(item, this))
                }else if (!TextUtils.isEmpty(item.kingVoiceShowInfo?.actionText)){
                    // The voice-show path hides the online marker because there is no room to
                    // enter.
                    val kingVoiceShowInfo = item.kingVoiceShowInfo!!
                    holder.setVisible(R.id.clUserOnLine, false)
                    holder.setVisible(R.id.cd_group_name, true)
                    holder.setText(R.id.tv_group_name, kingVoiceShowInfo.voice_show_text)
                    holder.setOnClickListener(R.id.cd_group_name, VoiceShowWebClickListener(kingVoiceShowInfo))
                }else{
                    holder.setVisible(R.id.clUserOnLine, false)
                    holder.setVisible(R.id.cd_group_name, false)
                    holder.setOnClickListener(R.id.cd_group_name, null)
                }
            }else{
                holder.setVisible(R.id.clUserOnLine, false)
                holder.setVisible(R.id.cd_group_name, false)
                holder.setOnClickListener(R.id.cd_group_name, null)

            }

            // Zero or negative counts are shown as blank rather than "0".
            holder.setText(R.id.tv_share_num, if (item.shareCount > 0) {
                "${item.shareCount}"
            } else {
                ""
            })

            holder.setText(R.id.tv_review_num, if (item.commentCount > 0) {
                "${item.commentCount}"
            } else {
                ""
            })

            // Not animated during binding, so scrolling never replays the like animation.
            setLikeView(holder, item, false)

            holder.setOnClickListener(R.id.fl_share, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    //分享
                    getComSharedInfo(item, holder, position)
                }
            })

            holder.setOnClickListener(R.id.view_like, LikeClickListener(item, this, holder))

            holder.setOnClickListener(R.id.fl_topping, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    showTopping(holder, item)
                }
            })
            // The listener receives the item, this binder and the holder.
            holder.setOnClickListener(R.id.flSetTopping, UserToppingClickListener(item, this, holder))

            holder.getView<View>(R.id.fl_review)?.apply {
                if (javaPostMultiParam.fromJavaPostDetail) {
                    setOnClickListener {
                        addReport(item, "common")
                        EventBus.getDefault().post(JavaEventPostViewClick(1, position, item))
                    }
                }
            }

            holder.setOnClickListener(R.id.tv_content, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (javaPostMultiParam.fromJavaPostDetail) return
                    addReport(item, "enter")
                    val intent = Intent(context, JavaPostDetailActivity::class.java)
                    intent.putExtra("postId", item.postCommentId)
                    context.startActivity(intent)
                }
            })
            // The whole row behaves like the content view: it opens the detail page from lists and
            // is ignored on the detail page itself.
            holder.convertView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (javaPostMultiParam.fromJavaPostDetail) return
                    addReport(item, "enter")
                    val intent = Intent(context, JavaPostDetailActivity::class.java)
                    intent.putExtra("postId", item.postCommentId)
                    context.startActivity(intent)
                }
            })
        }
      
    }
    /**
     * Txc always uses white text and changes only the background; the other style changes both
     * text colour and background by follow state.
     */
    private fun setPostFollowStatus( postFollow:TextView,isFollow:Boolean) {
        postFollow.text = if (isFollow) "已关注" else "关注"
        if (PlatformUtil.isUseTxcUI()) {
            postFollow.setTextColor(ContextCompat.getColor(context, com.brarofen.android.R.color.base_white))
            postFollow.setBackgroundResource(if (isFollow) R.drawable.group_bg_c1cad7_noline_round14 else R.drawable.group_bg_2dc1e2_noline_round14)
            return
        }
        if (isFollow) {
            postFollow.setTextColor(ContextCompat.getColor(context, R.color.group_bg_b0b0b0))
            postFollow.setBackgroundResource(R.drawable.group_bg_ffffff_line1_d8d8d8_round12)
        } else {
            postFollow.setTextColor(ContextCompat.getColor(context, R.color.group_white))
            postFollow.setBackgroundResource(R.drawable.group_bg_ff6691_noline_round12)
        }
    }

    private fun followUser(uid: Int, item: JavaPostBean, position: Int) {
        // A uid of 0 or less, which is what a missing userInfo or userId becomes at the call
        // sites, is ignored before anything is logged.
        if (uid <= 0) return
        addReport(item, "follow")
        val service = CommonServiceFactory.getInstance().createService(GroupService::class.java)

        (if (item.userInfo?.isFollow == 0) service.addAttention(uid.toString()) else service.cancelAttention(uid.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowUserObserver(item,position))
    }

    /**
     * 获取分享信息
     */
    private fun getComSharedInfo(item: JavaPostBean, holder: ViewHolder,position: Int) {
        // Step one of sharing, which requests the common share info with code 1005. Both success
        // and error continue to postFunction, with null on error, so sharing goes on without the
        // common info.
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java).getComShareInfo(1005)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BaseResp<SharedInfoBeanV2.DataBean>>() {
                override fun onNext(response: BaseResp<SharedInfoBeanV2.DataBean>) {
                    super.onNext(response)
                    postFunction(item, holder, position, response.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    postFunction(item, holder, position, null)
                }
            })
    }

    /**
     * 分享
     */
    private fun postFunction(item: JavaPostBean, holder: ViewHolder, position: Int, comInfo: SharedInfoBeanV2.DataBean?) {
        // Step two runs only after step one has finished. The post id is widened to Long, and the
        // platform argument is 3 for the Txc UI and 2 otherwise.
        addReport(item, "share")

        // Re-read here rather than using the field, so the observer receives the uid stored at
        // share time.
        val currentUid = MmkvDataUtils.getInstance().readInt("currentUid")

        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java).getJavaShareInfoYw(item.postCommentId.toLong(),if (PlatformUtil.isUseTxcUI()) 3 else 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareInfoObserver(comInfo,this,item, currentUid, position))
    }

    /**
     * The same endpoint serves setTopping with type 2 or 3; the type given here is also handed to
     * DeletePostObserver.
     */
    internal fun deletePost(postId: Long, type: Int, firstCommentPosition: Int) {
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java).shareJavaDelete(postId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeletePostObserver(type, this))
    }


    fun startAttachmentVideoMojito(attachment: Attachment, clickView: View,item: JavaPostBean?=null) {
        // Builds single-element lists, with the cover left empty when coverUrl is empty and the ld
        // file URL as the video, and opens the viewer at index 0.
        val urls = arrayListOf(if (TextUtils.isEmpty(attachment.coverUrl)) "" else attachment.getCoverUrl())
        val videoUrl = arrayListOf(attachment.getLdFileUrl())
        val parentLocations = IntArray(2)
        clickView.getLocationOnScreen(parentLocations)
        val params = arrayListOf(getViewParams(clickView))
        startNetVideoMojito(clickView, urls, videoUrl, params, 0,item)
    }

    fun startNetVideoMojito(
        clickView: View, coverUrls: ArrayList<String>, videoUrls: ArrayList<String>,
        viewParams: List<ViewParams>, position: Int,item: JavaPostBean?=null
    ) {
        // Cover and video lists are paired by index. Without an item, the cover loader gets label
        // type 0 and null label texts.
        Mojito.start(context) {
            urls(coverUrls, videoUrls)
            multiContentLoader(NetMultiContentLoader())
            setActivityCoverLoader(
                TwActivityVideoCoverLoader(item?.contentLabelType?:0,
                    item?.contentLabelDesc,
                    item?.contentLabelSource))
            position(position)
            views(clickView)
            viewParams(viewParams)
        }
    }

    /**
     * Captures the view's on-screen position and size, which Mojito uses as the start frame for
     * its transition.
     */
    private fun getViewParams(clickView: View): ViewParams {
        val parentLocations1 = IntArray(2)
        clickView.getLocationOnScreen(parentLocations1)
        val params = ViewParams()
        params.left = parentLocations1[0]
        params.top = parentLocations1[1]
        params.width = clickView.width
        params.height = clickView.height
        return params
    }

    internal fun postShareReport(postId: Long) {
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java).shareJavaReport(postId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareReportObserver())
    }

    /**
     * The collect value and the item are passed on so ShareCollectObserver can work with them.
     */
    internal fun postShareCollect(postId: Long, collect: Int, item: JavaPostBean) {
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java).shareJavaCollect(postId, collect)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareCollectObserver(item,collect))
    }

    fun setPostAttachment(itemPostPic: ImageView, itemCardPostPic: View, itemVideoPauseIcon: View?, item: JavaPostBean) {
        // A null list makes the safe call yield null, and null != false is true, so null and empty
        // lists both hide the card and the play icon.
        if (item.attachments?.isNullOrEmpty() != false) {
            itemCardPostPic.visibility = View.GONE
            itemVideoPauseIcon?.visibility = View.GONE
            return
        }
        // Only the first attachment is ever shown.
        val attachment = item.attachments!![0]
        when (attachment.fileType) {
            1 -> {
                setImageViewWidthAndHeight(itemPostPic, attachment, true)
                GlideTools.loadImageCenterCrop(context, attachment.coverUrl, itemPostPic, 0, -1)
                itemPostPic.setOnClickListener {
                    // The full image opens only when fileUrl is non-empty; otherwise the tap does
                    // nothing and nothing is logged.
                    if (!TextUtils.isEmpty(attachment.fileUrl)) {
                        val imgList = ArrayList<Attachment>()
                        imgList.add(attachment)
                        Mojito.start(context) {
                            urls(attachment.coverUrl, attachment.fileUrl)
                            setActivityCoverLoader(
                                TwActivityVideoCoverLoader(item.contentLabelType,
                                    item.contentLabelDesc,
                                    item.contentLabelSource))
                            views(itemPostPic)
                            progressLoader(JavaPostSingleImageConvertProgressLoader())
                        }
                        addReport(item, "view")
                    }
                }
                itemCardPostPic.visibility = View.VISIBLE
                itemVideoPauseIcon?.visibility = View.GONE
            }
            // A video shows its cover with the play icon and opens the video viewer on tap.
            2 -> {
                setImageViewWidthAndHeight(itemPostPic, attachment, true)
                GlideTools.loadImageCenterCrop(context, attachment.coverUrl, itemPostPic, 0, -1)
                itemPostPic.setOnClickListener {
                    startAttachmentVideoMojito(attachment, itemPostPic,item)
                    addReport(item, "play")
                }
                itemCardPostPic.visibility = View.VISIBLE
                itemVideoPauseIcon?.visibility = View.VISIBLE
            }
            else -> {
                itemCardPostPic.visibility = View.GONE
                itemVideoPauseIcon?.visibility = View.GONE
            }
        }


    }

    /**
     * Integer maths in px, with mDefaultViewHeight at about 603 at density 3 and maxViewWidth 960.
     * A 1600x900 image gives scaledWidth 1600*603/900 = 1072, capped to 960; with booReply that
     * becomes 576x361. A 900x1600 image gives tempH 1072, capped to 804 (268dp); with booReply
     * that becomes 361x482.
     */
    fun setImageViewWidthAndHeight(imageView: ImageView, attachment: Attachment, booReply: Boolean) {
        // The cast requires the ImageView to sit in a FrameLayout.
        val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
        if (attachment.width > attachment.height && attachment.height > 0) {
            val scaledWidth = attachment.width * mDefaultViewHeight / attachment.height
            if (booReply) {
                layoutParams.width = (min(scaledWidth.toDouble(), maxViewWidth.toDouble()) * replayImageFloat).toInt()
                layoutParams.height = (mDefaultViewHeight * replayImageFloat).toInt()
            } else {
                layoutParams.width = min(scaledWidth.toDouble(), maxViewWidth.toDouble()).toInt()
                layoutParams.height = mDefaultViewHeight
            }
        } else if (attachment.height > attachment.width && attachment.width > 0) {
            val tempH = mDefaultViewWidth * attachment.height / attachment.width
            if (booReply) {
                layoutParams.width = (mDefaultViewWidth * replayImageFloat).toInt()
                layoutParams.height = (min(tempH.toDouble(), maxViewHeight.toDouble()) * replayImageFloat).toInt()
            } else {
                layoutParams.width = mDefaultViewWidth
                layoutParams.height = min(tempH.toDouble(), maxViewHeight.toDouble()).toInt()
            }
        } else {
            if (booReply) {
                layoutParams.width = (mDefaultViewWidth * replayImageFloat).toInt()
                layoutParams.height = (mDefaultViewHeight * replayImageFloat).toInt()
            } else {
                layoutParams.width = mDefaultViewWidth
                layoutParams.height = mDefaultViewHeight
            }
        }
        imageView.layoutParams = layoutParams
    }

    fun initHotLayout(holder: ViewHolder, item: JavaPostBean, position: Int) {

        // Hidden on the detail page, when hideHotComment is set, or when there are no top
        // comments; otherwise only the first top comment is shown.
        val hasData = item.topComments != null && !item.topComments!!.isEmpty()
        if (javaPostMultiParam.fromJavaPostDetail || javaPostMultiParam.hideHotComment || !hasData) {
            holder.setVisible(R.id.viewPostListHotReplay, false)
            return
        }
        val topComment = item.topComments?.get(0)
        if (topComment != null) {
            GlideTools.loadImageCenterCrop(context, topComment.userInfo?.headImg, holder.getView(R.id.hotReplayUserAvatar) as ImageView, 1, -1)
            holder.setText(R.id.hotReplayUserName, topComment.userInfo?.nickName ?: null)
            holder.setText(R.id.hotReplayLikeNum, topComment.likeCount.toString())
            holder.setImageResource(R.id.hotReplayLikeIcon, if (topComment.isLike == 1) R.drawable.group_ic_perfect_click_txc else R.drawable.group_ic_perfect_txc)
            holder.setText(R.id.hotReplayText, topComment.postContent)
            holder.setVisible(R.id.hotReplayText, !topComment.postContent.isNullOrEmpty())
            // The "view all" label uses the post's commentCount, not the size of topComments.
            holder.setText(R.id.hotReplayMore, "查看全部${item.commentCount}条评论")
            holder.setVisible(R.id.viewPostListHotReplay, true)
            holder.getView<View>(R.id.hotReplayLikeLayout)?.setOnClickListener {
                val likeSuccessListener = WeakReference(LikeSuccessListener(topComment, holder))
                // Toggles the like: isLike 0 sends 1, and any other value sends 0. The target is
                // the comment id with kind 3.
                NetUtils.likePost(3, if (topComment.isLike == 0) 1 else 0, topComment.postCommentId, likeSuccessListener.get())
                addReport(item, "unlike")
            }

            holder.setImageResource(R.id.itemVideoIconHot, R.drawable.icon_video_pause)
            val itemPostPic = holder.getView(R.id.itemPicHot) as ImageView
            val itemCardPost = holder.getView(R.id.itemCardHot) as View
            // The hot comment's first attachment uses the same sizing and viewer logic as the
            // post, with the hot row's ids.
            setPostAttachment(itemPostPic, itemCardPost, holder.getView(R.id.itemVideoIconHot), topComment)
        }
    }

    internal fun setLikeView(holder: ViewHolder, dataBean: JavaPostBean, isAnim: Boolean) {
        // Zero or negative likes are shown as blank. The count colour follows isLike == 1.
        holder.setText(R.id.tv_like_num, if (dataBean.likeCount > 0) ("" + dataBean.likeCount) else "")
        updateLikeViewState(holder, dataBean.isLike == 1, isAnim)
        holder.setTextColor(R.id.tv_like_num, Color.parseColor(if (dataBean.isLike == 1) "#FF6691" else "#9F9CB0"))
    }

    internal fun updateLikeViewState(holder: ViewHolder, state: Boolean, animate: Boolean) {
        val view = holder.getView<View>(R.id.sb_attent)
        // The like view can be either widget type depending on the layout. Any other view type is
        // left untouched.
        if (view is ShineButton) {
            view.setChecked(state, animate)
        } else if (view is GifImageView) {
            // The GIF animation runs only when turning on with animate set; unliking or a plain
            // bind sets the static drawable.
            if (state && animate) {
                view.setImageResource(R.drawable.group_txc_perfect_anim)
                view.post(GifAnimRunnable(view))
            } else {
                (view as ImageView).setImageResource(if (state) R.drawable.group_ic_perfect_click_txc else R.drawable.group_ic_perfect_txc)

            }
        }
    }

    internal fun showTopping(holder: ViewHolder, dataBean: JavaPostBean) {
        // Stops with a toast when the network is unavailable, before any dialog or request.
        if (!NetworkUtil.isAvailable(context)) {
            BaseToastUtils.getInstance().showToast(context.resources.getString(R.string.network_is_not_available))
            return
        }
        // Cancelling a pin asks for confirmation, and only clickSure proceeds; pinning happens at
        // once.
        if (dataBean.topNum > 0) {
            BaseCommonSureText2Pop(context, object : BaseCommonSureText2Pop.BaseSureBack {
                override fun clickSure() {
                    setTopping(holder, dataBean)
                }

                override fun clickNo() {

                }
            }).also {
                it.updataUi("温馨提示", "您要取消置顶此动态吗？", "保留置顶", "取消置顶")
                it.showPopupWindow()
            }

        } else {
            setTopping(holder, dataBean)
        }
    }

    /**
     * Type 3 is sent to unpin and type 2 to pin. The dialog is shown before the request, and the
     * observer receives the holder and bean.
     */
    internal fun setTopping(holder: ViewHolder, dataBean: JavaPostBean) {
        val isSetTopped = dataBean.topNum > 0
        CommonDialog.show(context, "", false, null)
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java).shareJavaDelete(dataBean.postCommentId.toLong(), if (isSetTopped) 3 else 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SetToppingObserver(isSetTopped,holder,dataBean,this))
        // Runs right after subscribing, so the event is logged whether or not the request
        // succeeds.
        addReport(dataBean, "topping")
    }

    /**
     * 是否包含有效的动态图
     */
    fun hasValidMotionPhoto(attachments: List<Attachment>): Boolean {
        // An empty list returns false; otherwise the result is true when any attachment is a valid
        // motion photo.
        if (attachments.isEmpty()) return false
        return attachments.any { it.isValidMotionPhoto() }
    }

    /**
     * 打开动态图播放页，封面为空时回退为原图 URL
     */
    fun startMotionPhotoPreview(attachments: List<Attachment>, clickIndex: Int) {
        // Every attachment is mapped in its original order, so clickIndex can be passed through
        // unchanged.
        val items = attachments.map { attachment ->
            FilesPlayBean().apply {
                width = attachment.width
                height = attachment.height
                isLocation = false
                if (attachment.isValidMotionPhoto()) {
                    type = 2
                    //封面为空时回退到动态图原图
                    picImag = (attachment.coverUrl ?: "").ifEmpty { attachment.getFileUrl() }
                    mediaPath = attachment.pairedVideoInfo?.getFileUrl().orEmpty()
                    isMotionPhoto = true
                } else {
                    type = 1
                    thumbnailImgUrl = attachment.getCoverUrl()
                    picImag = attachment.getFileUrl()
                }
            }
        }
        context?.startActivity(
            Intent(context, FilesPlayActivity::class.java).apply {
                // Wrapped in an ArrayList so the list goes through the Serializable overload of
                // putExtra.
                putExtra("list", ArrayList(items))
                putExtra("currentposition", clickIndex)
            }
        )
    }


    fun startImageOrVideoReViewActivity(dataBean: JavaPostBean, attachments: MutableList<Attachment>?, clickIndex: Int) {
        // An out-of-range index or a null list returns without doing anything.
        if (attachments == null || attachments.size <= clickIndex) return
        val attachment = attachments[clickIndex]

        // Only a tap on a voice attachment (type 3) opens the player; taps on other types do
        // nothing here.
        when (attachment.fileType) {
            //这块播放语音
            3 -> {
                addReport(dataBean, "play_voice")
                val imageMarkList = ArrayList<FilesPlayBean>()
                var playIndex = 0
                for (index in attachments.indices) {
                    attachments[index]?.let {
                        FilesPlayBean().apply {
                            type = it.fileType
                            picImag = it.coverUrl
                            width = it.width
                            height = it.height
                            when (it.fileType) {
                                1 -> {
                                    // return@apply leaves the apply block before add, so an image
                                    // without fileUrl, or a video or voice with no URL or a
                                    // duration of 0 or less, is dropped from the list.
                                    if (TextUtils.isEmpty(it.fileUrl)) return@apply
                                    thumbnailImgUrl = it.coverUrl
                                    picImag = it.fileUrl
                                }
                                2 -> {
                                    if (TextUtils.isEmpty(it.fileUrl) || it.duration <= 0) return@apply
                                    // The sd file URL is preferred, and the full file URL is used
                                    // when it is empty.
                                    mediaPath = if (TextUtils.isEmpty(it.sdFileUrl)) it.fileUrl else it.sdFileUrl
                                }
                                3 -> {
                                    if (TextUtils.isEmpty(it.fileUrl) || it.duration <= 0) return@apply
                                    voicePath = it.fileUrl
                                }
                            }
                            // playIndex is a position in the filtered list. Example: [image, video
                            // with duration 0, voice] with clickIndex 2 gives the list [image,
                            // voice] and playIndex 1.
                            if (index == clickIndex) playIndex = imageMarkList.size
                            imageMarkList.add(this)
                        }
                    }
                }
                context?.startActivity(
                    Intent(context, FilesPlayActivity::class.java).apply {
                        putExtra("list", imageMarkList)
                        putExtra("currentposition", playIndex)
                    }
                )
            }
        }
    }

    /**
     * Open so that subclasses can change the event.
     */
    open fun addReport(item: JavaPostBean, action: String) {
        try {
            val reportMap = mutableMapOf<String, String>()
            with(reportMap) {
                put("action", action)
                // A missing user becomes the string "null", because string templates render null
                // that way.
                put("media_user_id", "${item.userInfo?.userId}")
                put("media_id", "${item.postCommentId}")
                // A null squareType is sent as "".
                put("type", javaPostMultiParam.squareType ?: "")
            }
            ReportEvenUtils.reportEven(reportMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

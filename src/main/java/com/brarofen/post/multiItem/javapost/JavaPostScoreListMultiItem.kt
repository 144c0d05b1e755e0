/*
 * Renders feed rows for score posts as a score card: a cover image, title and description, a star
 * bar with the average score or an empty state, the first top comment or a placeholder, and a
 * comment input row. When the user changes the stars, the listener calls postScore. postScore
 * checks the network, sets the stars at once, and sends the score on the io scheduler.
 * JavaPostScoreObserver receives the result on the main thread, holding the item, holder, this
 * delegate and the bar. Tapping the input row opens PostScoreInputPop, whose callback carries the
 * same delegate, holder and item.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.flyco.roundview.RoundTextView
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.android.widget.ratingbar.XLHRatingBar
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.group.R
import com.brarofen.group.service.GroupNetApiService
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam
import com.brarofen.post.pop.PostScoreInputPop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 显示评分帖的样式
 */
class JavaPostScoreListMultiItem(context: Context, private val defaultComment: String) : JavaPostBaseMultiItem(context, JavaPostMultiParam()),
    ItemViewDelegate<JavaPostBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_item_captaion_score_list
    }

    /**
     * Only posts whose postType is 12 use this delegate.
     */
    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        return item.postType == 12
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        //显示用户图像
        val avatarUrl = item.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.coverUrl.orEmpty()
        // The first attachment's cover is used as the image; a null or empty attachment list falls
        // back to an empty url through orEmpty.
        GlideTools.loadImageCenterCrop(context, avatarUrl, holder.getView(R.id.ivAvatar), 1, -1)
        holder.setText(R.id.tvScoreName, item.postTitle)
        holder.setText(R.id.tvScoreDesc, item.postContent)

        //显示星星评论栏
        val ratingBar = holder.getView<XLHRatingBar>(R.id.starView)
        // A null score and a score of exactly 0 both show the empty state. For example, score 4.5
        // with count 20 shows "4.5" and "20铲友评分"; a null selfStar selects 0 stars.
        if (item.score != null && item.score?.score != 0f) {
            ratingBar.countSelected = item.score?.selfStar ?: 0
            holder.setText(R.id.tvScore, item.score?.score.toString())
            holder.setText(R.id.tvScoreNum, (item.score?.count ?: 0).toString() + "铲友评分")
            holder.setVisible(R.id.flScoreEmpty,false)
        } else {
            ratingBar.countSelected = 0
            holder.setText(R.id.tvScore, "")
            holder.setText(R.id.tvScoreNum, "评分积累中")
            holder.setVisible(R.id.flScoreEmpty,true)
        }
        // The listener captures this bind's holder and item. Picking the star count already stored
        // in selfStar sends nothing. When score is null the comparison is false, so any value is
        // posted.
        ratingBar.setOnRatingChangeListener {
            //如果是相同的数值再评论，不处理。
            if (it == item.score?.selfStar) {
                return@setOnRatingChangeListener
            }
            postScore(holder, item, it)
        }


        //设置神评，或者评论内容
        val tvScoreCommit = holder.getView<RoundTextView>(R.id.tvScoreCommit)
        val layoutScoreCommit = holder.getView<View>(R.id.llScoreCommit)

        // Only the first top comment is shown; if there are none, or its content is empty, the
        // placeholder text is shown instead.
        if (item.topComments.isNullOrEmpty() || TextUtils.isEmpty(item.topComments?.get(0)?.postContent)) {
            //没有神评或者神评的内容没拿过来，暂时展示虚位以待
            layoutScoreCommit.visibility = View.VISIBLE
            tvScoreCommit.setTextColor(ResUtil.getColor(R.color.group_bg_8b8b8b))
            tvScoreCommit.text = "“虚位以待，等你神评。”"
            // -1 is opaque white as an ARGB int, so the placeholder has a plain white background
            // rather than the tinted one used for real comments.
            tvScoreCommit.delegate.setBackgroundColor(-1)
        } else {
            //有评论，已经是神评，并且内容非空
            layoutScoreCommit.visibility = View.VISIBLE
            tvScoreCommit.setTextColor(ResUtil.getColor(R.color.group_color_d18a6f))
            tvScoreCommit.text = item.topComments?.get(0)?.postContent ?: ""
            tvScoreCommit.delegate.setBackgroundColor(ResUtil.getColor(R.color.group_color_fff6ec))
        }

        //设置输入框内容
        if ((item.score?.selfStar ?: 0) > 0 && !TextUtils.isEmpty(defaultComment)) {
            holder.setVisible(R.id.llCommitInput, true)
            val avator = MmkvDataUtils.getInstance().readString(MmkvDataKey.DATAKEY_CURENT_AVATOR)
            GlideTools.loadImageCenterCrop(context, avator, holder.getView(R.id.ivAvatarCommit), 1, -1)
            holder.setText(R.id.tvCommitInput, defaultComment)
        } else {
            holder.setVisible(R.id.llCommitInput, false)
        }
        // The listener is attached even when the row is hidden; NoDoubleClickListener filters
        // rapid repeat taps before the popup opens.
        holder.setOnClickListener(
            R.id.llCommitInput,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    PostScoreInputPop(context, item, JavaPostScoreInputClickBack(this@JavaPostScoreListMultiItem, holder, item)).showPopupWindow()
                }
            })

    }

    /**
     * 提交评分。更新界面显示，处理观察者。
     */
    fun postScore(holder: ViewHolder, item: JavaPostBean, starCount: Int) {
        // Without a network the method shows a toast and returns, before the bar is set and before
        // any request is made.
        if (!NetworkUtil.isAvailable(context)) {
            BaseToastUtils.getInstance().showToast(context.resources.getString(R.string.network_is_not_available))
            return
        }
        val ratingBar = holder.getView<XLHRatingBar>(R.id.starView)
        // The stars are set before the request is sent; the bar is also handed to the observer for
        // handling after the response.
        ratingBar.countSelected = starCount
        // The score is sent against postCommentId. subscribeOn puts the call on the io scheduler,
        // and observeOn delivers the observer's callbacks on the main thread, where views can be
        // touched.
        CommonServiceFactory.getInstance().createCommonService(GroupNetApiService::class.java).postScore(item.postCommentId, starCount)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(JavaPostScoreObserver(item, holder, this, ratingBar))
    }
}

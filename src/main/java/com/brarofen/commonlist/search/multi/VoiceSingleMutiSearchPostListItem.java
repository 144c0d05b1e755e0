/*
 * Binds one search-result row for posts tagged 3, which carry a single voice attachment. It sizes
 * a cover image and its card from the first attachment's width and height, loads the cover and a
 * blurred background, and prints the duration. Tapping the card opens the base class preview
 * screen. Sizing reads the inherited fields maxViewWidth, mDefaultViewWidth, maxViewHeight and
 * mDefaultViewHeight, and image loading uses the inherited mActivity.
 */
package com.brarofen.commonlist.search.multi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.brarofen.android.ui.adapter.ItemViewDelegate;
import com.brarofen.android.ui.adapter.NoDoubleClickListener;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.uitl.TimeUtils;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.commonlist.R;
import com.brarofen.commonlist.search.entity.AttachmentInfo;
import com.brarofen.commonlist.search.entity.SearchPostEntity;
import com.brarofen.commonlist.search.entity.SearchRvItemType;

import java.util.ArrayList;

/**
 * 单个 语音
 */
public class VoiceSingleMutiSearchPostListItem extends BaseSearchPostListItem implements ItemViewDelegate<SearchRvItemType> {


    public VoiceSingleMutiSearchPostListItem(Activity activity) {
        super(activity);
    }

    public VoiceSingleMutiSearchPostListItem(Activity activity, int maxViewWidth) {
        super(activity, maxViewWidth);
    }

    public VoiceSingleMutiSearchPostListItem(Activity activity, int maxViewWidth, OnItemClickListener itemClickListener) {
        super(activity, maxViewWidth, itemClickListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_item_group_single_voice1;
    }

    /**
     * 语音
     */
    @Override
    public boolean isForViewType(SearchRvItemType item, int position) {
        // Only items whose tag is 3 are claimed here, and a null item never matches, so every
        // other tag needs a different delegate.
        return item != null && item.getTag() == 3;
    }

    @Override
    public void convert(ViewHolder holder, SearchRvItemType item, int position) {

        // The base binding runs first, so it still happens when the checks below return early for
        // a missing post, an empty attachment list or a null first attachment.
        super.convert(holder, item, position);

        if (item == null || item.getPostInfoBean() == null) {
            return;
        }
        SearchPostEntity dataBean = item.getPostInfoBean();
        if (dataBean.getAttachments() == null || dataBean.getAttachments().size() == 0) {
            return;
        }
        AttachmentInfo attachment = dataBean.getAttachments().get(0);
        if (attachment == null) {
            return;
        }
        ImageView iv_single_voice = holder.getView(R.id.iv_single_voice);
        CardView cd_cardview = holder.getView(R.id.cd_cardview);

        // These casts assume the image sits inside a FrameLayout and the card inside a
        // LinearLayout; any other parent type would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_single_voice.getLayoutParams();
        LinearLayout.LayoutParams cardView_layoutParams = (LinearLayout.LayoutParams) cd_cardview.getLayoutParams();


        // Wider than tall: the image fills maxViewWidth and keeps its aspect ratio, with the
        // height capped at maxViewWidth; for example, maxViewWidth 600 and a 1200x800 attachment
        // give 600*800/1200 = 400.
        if (attachment.getWidth() > attachment.getHeight() && attachment.getHeight() > 0) {
            int temp_getImageHeight = (int) ((float) (maxViewWidth * attachment.getHeight()) / (float) attachment.getWidth());
            layoutParams.width = maxViewWidth;
            layoutParams.height = Math.min(temp_getImageHeight, maxViewWidth);
            cardView_layoutParams.height = Math.min(temp_getImageHeight, maxViewWidth);
        } else if (attachment.getHeight() > attachment.getWidth() && attachment.getWidth() > 0) {
            int temp_getImageHeight =
                    (int) ((float) (mDefaultViewWidth * attachment.getHeight()) / (float) attachment.getWidth());
            layoutParams.width = mDefaultViewWidth;
            layoutParams.height = Math.min(temp_getImageHeight, maxViewHeight);
            cardView_layoutParams.height = layoutParams.height;
        } else {
            layoutParams.width = maxViewWidth;
            layoutParams.height = mDefaultViewHeight;
            cardView_layoutParams.height = layoutParams.height;
        }
        iv_single_voice.setLayoutParams(layoutParams);
        cd_cardview.setLayoutParams(cardView_layoutParams);
        cd_cardview.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startVideoPlayDetail(attachment, dataBean.getPostCommentId());
            }
        });
        // Without a cover URL, the bundled default audio drawable is shown instead.
        if (!TextUtils.isEmpty(attachment.getCoverUrl())) {
            GlideTools.loadImageCenterCrop(mActivity, attachment.getCoverUrl(), iv_single_voice, 0, -1);
        } else {
            Glide.with(mActivity).load(R.drawable.cl_bg_audio_default).into(iv_single_voice);
        }
        ImageView iv_voice_bg = holder.getView(R.id.iv_voice_bg);
        // The background takes the same cover URL through the blur loader, with no
        // default-drawable branch like the one above.
        GlideTools.loadImageBlurCenterCrop(mActivity, attachment.getCoverUrl(), iv_voice_bg, -1, 30);

        holder.setText(R.id.tv_media_duration, TimeUtils.timeStamp2Date(attachment.getDuration()));


    }

    /**
     * Skips the preview when the attachment has no file URL; otherwise it wraps the attachment in
     * a one-element list and opens the base class preview at index 0 with the post comment id.
     */
    private void startVideoPlayDetail(AttachmentInfo attachments, String mPostCommentId) {
        if (TextUtils.isEmpty(attachments.getFileUrl())) {
            return;
        }

        ArrayList<AttachmentInfo> attachmentsList = new ArrayList<>();
        attachmentsList.add(attachments);

        startImageOrVideoReViewActivity(attachmentsList, 0, mPostCommentId);
    }

}

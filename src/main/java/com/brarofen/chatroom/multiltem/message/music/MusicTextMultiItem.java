/*
 * Binds chat-list items of type 2 into the room_message_text_music layout; a list adapter picks
 * this delegate through isForViewType and then calls convert for each bind. convert reads the
 * sender's SocketUserInfo and first builds the user header, either through RoomMsgUserInfoView or
 * from separate badge images. It then sets spacing based on whether a pendant URL is present, and
 * may flash a highlight once. Next it renders the message text, either inside a network nine-patch
 * bubble with corner icons and padding taken from the bubble data, or as plain text. Last, it
 * fills the safe-message line, whose links are rewritten by makeLinkClickable; setBubbleIconCommon
 * loads the bubble's corner icons, and mContext is shared by image loads and link clicks.
 */
package com.brarofen.chatroom.multiltem.message.music;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarofen.android.core.AppContext;
import com.brarofen.android.ui.adapter.ItemViewDelegate;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.ChatUserInfo;
import com.brarofen.chatroom.bean.SocketUserInfo;
import com.brarofen.chatroom.bean.message.ChatMessageBean;
import com.brarofen.chatroom.componentservice.ARouterUtil;
import com.brarofen.chatroom.ui.activity.ReportActivity;
import com.brarofen.chatroom.utils.ChatRoomToolHelper;
import com.brarofen.chatroom.utils.ChatRoomUtils;
import com.brarofen.chatroom.utils.ninepatch.NinePatchHelper;
import com.brarofen.chatroom.views.RoomMsgUserInfoView;
import com.brarofen.chatroom.views.drawee.MagicTextView;
import com.brarofen.chatroom.views.drawee.MarqueeDraweeTextView;
import com.brarofen.chatroom.views.drawee.XuanCaiSpanUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-item state. Holders are recycled, so convert sets both the shown and hidden states
 * of optional views; otherwise a view left from an earlier item would show through.
 */
public class MusicTextMultiItem implements ItemViewDelegate<ChatMessageBean> {

    /**
     * Used for Glide image loads and for starting ReportActivity or the web page when a link is
     * tapped.
     */
    private Context mContext;
    /**
     * True by default, which selects the combined RoomMsgUserInfoView header; false builds the
     * header from the separate nickname, badge and icon views.
     */
    private boolean userNewUserInfoView = true;

    public MusicTextMultiItem(Context context) {
        this.mContext = context;
    }

    /**
     * Lets a caller choose the header style; the one-argument constructor keeps the combined
     * header.
     */
    public MusicTextMultiItem(Context context, boolean userNewUserInfoView) {
        this.mContext = context;
        this.userNewUserInfoView = userNewUserInfoView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.room_message_text_music;
    }

    @Override
    public boolean isForViewType(ChatMessageBean item, int position) {
        // Claims only messages whose type is 2; item is dereferenced directly, so it must not be
        // null.
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, final ChatMessageBean chatMessageBean, int position) {

        // Without a sender there is nothing to bind, so the holder is left as it was.
        if (chatMessageBean == null || chatMessageBean.getChatUserInfo() == null) {
            return;
        }
        final SocketUserInfo chatUserInfo = chatMessageBean.getChatUserInfo();

        View rlBack = holder.getView(R.id.rl_back);
        // A recycled holder may still carry a bubble background from an earlier item; it is
        // cleared here and reloaded only in the bubble branch below.
        NinePatchHelper.clearNetNinePatch(rlBack);

        // Computed outside the header branch because the pendant's presence also drives the item
        // padding and text margin further down.
        String guaUrl = "";
        if (!TextUtils.isEmpty(chatUserInfo.getPendant())) {
            guaUrl = chatUserInfo.getPendant();
        }

        if (userNewUserInfoView) {
            RoomMsgUserInfoView userInfoView = (RoomMsgUserInfoView) holder.getView(R.id.userInfoView);
            userInfoView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.ll_nike_name, false);
            userInfoView.setData(chatUserInfo, chatMessageBean.getRadioGuardBean());
        } else {
            holder.setVisible(R.id.ll_nike_name, true);
            holder.setVisible(R.id.userInfoView, false);
            String nike_name = "";
            if (!TextUtils.isEmpty(chatUserInfo.getNickname())) {
                nike_name = chatUserInfo.getNickname().trim();
            }
            String wealth_url = "";
            if (!TextUtils.isEmpty(chatUserInfo.getVipWealthUrl())) {
                wealth_url = chatUserInfo.getVipWealthUrl();
            }
            double wealth_ratio = chatUserInfo.getVipWealthRatio();
            // True only when the sender's flag is set and a wealth URL exists; for example, flag
            // true with an empty URL gives false, so the level icon can still show.
            boolean wealth_show_type = chatUserInfo.getVipWealthShowType() && !TextUtils.isEmpty(wealth_url);

            String vipLevelPicUrl = "";
            if (!TextUtils.isEmpty(chatUserInfo.getVipicon())) {
                vipLevelPicUrl = chatUserInfo.getVipicon();
            }

            String medalUrl = "";
            if (!TextUtils.isEmpty(chatUserInfo.getMedal())) {
                medalUrl = chatUserInfo.getMedal();
            }

            String colorStr = "";
            if (!TextUtils.isEmpty(chatUserInfo.getColor())) {
                colorStr = chatUserInfo.getColor();
            }

            String matchUrl = "";

            if (!TextUtils.isEmpty(chatUserInfo.getMatch_user_icon())) {
                matchUrl = chatUserInfo.getMatch_user_icon();
            }
            holder.setVisible(R.id.iv_one_match, !TextUtils.isEmpty(matchUrl));
            if (!TextUtils.isEmpty(matchUrl)) {
                GlideTools.loadImageCenterCrop(mContext, matchUrl,
                        (ImageView) holder.getView(R.id.iv_one_match), 0, R.color.room_transparent, R.color.room_transparent, R.color.room_transparent);
            }

            holder.setVisible(R.id.ivVipWealth, !TextUtils.isEmpty(wealth_url));
            if (!TextUtils.isEmpty(wealth_url)) {
                // Resizes the image view's width using the sender's ratio before loading, so the
                // wealth image keeps its proportions.
                ChatRoomToolHelper.rebuildImageWidth((ImageView) holder.getView(R.id.ivVipWealth), wealth_ratio);
                GlideTools.loadImageCenterCrop(mContext, wealth_url,
                        (ImageView) holder.getView(R.id.ivVipWealth), 0, R.color.room_transparent, R.color.room_transparent, R.color.room_transparent);
            }

            // The level icon is hidden whenever the wealth image takes its place; its image is
            // still loaded when a URL exists, even if the view stays hidden.
            holder.setVisible(R.id.iv_one_level, !wealth_show_type && !TextUtils.isEmpty(vipLevelPicUrl));
            if (!TextUtils.isEmpty(vipLevelPicUrl)) {
                GlideTools.loadImageCenterCrop(mContext, vipLevelPicUrl,
                        (ImageView) holder.getView(R.id.iv_one_level), 0, R.color.room_transparent, R.color.room_transparent, R.color.room_transparent);
            }

            // Scans the sender's guard entries for one whose cid and host uid both match the
            // message's guard bean. If several match, the last one with a non-empty typeids list
            // wins, and the icon comes from that list's first entry.
            String guardiconUrl = "";
            if (chatMessageBean.getRadioGuardBean() != null) {
                int cid = chatMessageBean.getRadioGuardBean().getCid();
                int host = chatMessageBean.getRadioGuardBean().getHost();
                if (null != chatUserInfo.getGuard() && chatUserInfo.getGuard().size() > 0) {
                    for (int i = 0; i < chatUserInfo.getGuard().size(); i++) {
                        if (chatUserInfo.getGuard().get(i).getCid() == cid
                                && chatUserInfo.getGuard().get(i).getHostuid() == host) {
                            if (null != chatUserInfo.getGuard().get(i).getTypeids() && chatUserInfo.getGuard().get(i).getTypeids().size() > 0) {
                                guardiconUrl = chatUserInfo.getGuard().get(i).getTypeids().get(0).getPic();
                            }
                        }
                    }
                }
            }
            holder.setVisible(R.id.iv_one_radioicon, !TextUtils.isEmpty(guardiconUrl));

            if (!TextUtils.isEmpty(guardiconUrl)) {
                GlideTools.loadImageCenterCrop(mContext, guardiconUrl,
                        (ImageView) holder.getView(R.id.iv_one_radioicon), 0, R.color.room_transparent, R.color.room_transparent, R.color.room_transparent);
            }

            // "#666" is treated like a missing colour and replaced by white.
            if (TextUtils.isEmpty(colorStr) || colorStr.equals("#666")) {
                colorStr = "#ffffff";
            }
            ((MarqueeDraweeTextView) holder.getView(R.id.iv_one_nikenname)).setXuancai(XuanCaiSpanUtils.isXuancai(colorStr));
            ((MarqueeDraweeTextView) holder.getView(R.id.iv_one_nikenname)).setText(ChatRoomToolHelper.buildContent(nike_name, colorStr));
            holder.setVisible(R.id.iv_one_medal, !TextUtils.isEmpty(medalUrl));
            if (!TextUtils.isEmpty(medalUrl)) {
                GlideTools.loadImageCenterCrop(mContext, medalUrl,
                        (ImageView) holder.getView(R.id.iv_one_medal), 0, R.color.room_transparent, R.color.room_transparent, R.color.room_transparent);
            }

            holder.setVisible(R.id.iv_one_gua, !TextUtils.isEmpty(guaUrl));
            if (!TextUtils.isEmpty(guaUrl)) {
                GlideTools.loadImageCenterCrop(mContext, guaUrl,
                        (ImageView) holder.getView(R.id.iv_one_gua), 0, R.color.room_transparent, R.color.room_transparent, R.color.room_transparent);
            }
        }

        // The top padding depends only on whether a pendant URL exists, so it applies to both
        // header styles.
        holder.getView(R.id.rl_item_layout).setPadding(0, !TextUtils.isEmpty(guaUrl)
                ? ChatRoomToolHelper.hasGuaTop : ChatRoomToolHelper.noGuaTop, 0, 0);

        // The cast requires tv_one_content's parent to be a FrameLayout in the layout; any other
        // parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.getView(R.id.tv_one_content).getLayoutParams();
        layoutParams.topMargin = (!TextUtils.isEmpty(guaUrl) ? ChatRoomToolHelper.hasGuaMiddle : ChatRoomToolHelper.noGuaMiddle);
        holder.getView(R.id.tv_one_content).setLayoutParams(layoutParams);

        // Plays only for messages that are not withdrawn, are flagged for highlight, and permit
        // it. The flag is cleared before animating, so rebinding the same message while scrolling
        // does not replay the flash.
        if (!chatMessageBean.isIfBeCheXiao() && chatMessageBean.isHighLightStatus() && chatMessageBean.isPermitHighLight()) {

            // Fade the item background in, hold it, then fade it out again
            chatMessageBean.setHighLightStatus(false);
            final int beforeColor = 0x00000000;
            // ARGB colour with alpha 0x4D, which is 77 of 255 or about 30% opacity; the start
            // colour is fully transparent.
            final int nowColor = 0x4DFF6691;
            final View view = holder.getView(R.id.item_root);
            // ofInt with "backgroundColor" drives setBackgroundColor. ArgbEvaluator is required so
            // each colour channel is blended; without it the packed ints would be interpolated as
            // plain numbers and flicker through unrelated colours.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(view, "backgroundColor", beforeColor, nowColor).setDuration(250L);
            // Same start and end colour, so this step just holds the highlight for one second; the
            // whole sequence runs 250 + 1000 + 250 = 1500 ms.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(view, "backgroundColor", nowColor, nowColor).setDuration(1000L);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofInt(view, "backgroundColor", nowColor, beforeColor).setDuration(250L);
            objectAnimator1.setEvaluator(new ArgbEvaluator());
            objectAnimator2.setEvaluator(new ArgbEvaluator());
            objectAnimator3.setEvaluator(new ArgbEvaluator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3);
            animatorSet.start();

        }


        // The bubble style needs the bubble flag equal to 1, bubble data with an icon list, and a
        // non-empty background URL, all with a uid no greater than 800000000.
        if (chatUserInfo.getBubble() == 1 && chatUserInfo.getBubble_app() != null && chatUserInfo.getBubble_app().getIcon() != null &&
                !TextUtils.isEmpty(chatUserInfo.getBubble_app().getBg()) && chatUserInfo.getUid() <= 800000000) {

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.getView(R.id.rl_content).getLayoutParams();
            // The bubble sits 3dp below the header when a pendant is shown and 7dp otherwise.
            layoutParams2.topMargin = DimensionUtil.dp2px((!TextUtils.isEmpty(guaUrl) ? 3f : 7f));
            holder.getView(R.id.rl_content).setLayoutParams(layoutParams2);

            holder.setVisible(R.id.rl_two, true);
            holder.setVisible(R.id.tv_one_content, false);
            String textColor = "#ffffff";
            // A withdrawn message keeps white text even when the bubble defines its own text
            // colour.
            if (!chatMessageBean.isIfBeCheXiao() && !TextUtils.isEmpty(chatUserInfo.getBubble_app().getText_color())) {
                textColor = chatUserInfo.getBubble_app().getText_color();
            }
            if (chatMessageBean != null && null != chatMessageBean.getRoomTextBean() && null != chatMessageBean.getRoomTextBean().getRoomtext()) {
                // "<br>" tags in the stored text become real line breaks before the spannable is
                // built.
                String safeMsgStr = chatMessageBean.getRoomTextBean().getRoomtext().replace("<br>", "\n");
                // When the message is withdrawn, the fixed notice string replaces the original
                // text.
                SpannableString stringBuilder = ChatRoomToolHelper.buildContent(chatMessageBean.isIfBeCheXiao() ? "管理已将消息撤回" : safeMsgStr, textColor);

                int font_effect = chatUserInfo.getFont_effect();
                MagicTextView magicTextView = (MagicTextView) holder.getView(R.id.tv_test_text_two_bottom);
                MagicTextView.EffectType effectType = ChatRoomUtils.getEffectType(font_effect);
                magicTextView.setEffect(effectType);
                // Plain text is drawn at 15dp; any font effect raises the size to 18dp.
                if (effectType == MagicTextView.EffectType.NONE) {
                    magicTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    magicTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                magicTextView.setText(stringBuilder);

            }

            ChatUserInfo.BubbleApp bubbleApp = chatUserInfo.getBubble_app();
            // The stored setting "isNewNinePatch", true when unset, chooses the overload that
            // takes the whole bubble object; otherwise only the background URL is passed. Both
            // calls also pass R.drawable.qipao.
            if (MmkvConfigUtils.getInstance().readBoolean("isNewNinePatch", true)) {
                NinePatchHelper.loadNetNinePatch(bubbleApp, rlBack, R.drawable.qipao);
            } else {
                NinePatchHelper.loadNetNinePatch(bubbleApp.getBg(), rlBack, R.drawable.qipao);
            }


            // The older corner icons need at least four entries in order: top-left, top-right,
            // bottom-left, bottom-right. A list with three or fewer entries leaves these four
            // views as they were.
            if (bubbleApp.getIcon() != null && bubbleApp.getIcon().size() > 3) {
                if (!TextUtils.isEmpty(bubbleApp.getIcon().get(0))) {
                    holder.setVisible(R.id.iv_top_left, true);
                    GlideTools.loadImageFitXy(mContext, bubbleApp.getIcon().get(0), (ImageView) holder.getView(R.id.iv_top_left));
                } else {
                    holder.setVisible(R.id.iv_top_left, false);
                }
                if (!TextUtils.isEmpty(bubbleApp.getIcon().get(1))) {
                    holder.setVisible(R.id.iv_top_right, true);
                    GlideTools.loadImageFitXy(mContext, bubbleApp.getIcon().get(1), (ImageView) holder.getView(R.id.iv_top_right));
                } else {
                    holder.setVisible(R.id.iv_top_right, false);
                }
                if (!TextUtils.isEmpty(bubbleApp.getIcon().get(2))) {
                    holder.setVisible(R.id.iv_bottom_left, true);
                    GlideTools.loadImageFitXy(mContext, bubbleApp.getIcon().get(2), (ImageView) holder.getView(R.id.iv_bottom_left));
                } else {
                    holder.setVisible(R.id.iv_bottom_left, false);
                }
                if (!TextUtils.isEmpty(bubbleApp.getIcon().get(3))) {
                    holder.setVisible(R.id.iv_bottom_right, true);
                    GlideTools.loadImageFitXy(mContext, bubbleApp.getIcon().get(3), (ImageView) holder.getView(R.id.iv_bottom_right));
                } else {
                    holder.setVisible(R.id.iv_bottom_right, false);
                }
            }
            // Without extend JSON, the four new corner views are simply made visible and no image
            // is loaded into them here.
            if (null == bubbleApp || TextUtils.isEmpty(bubbleApp.getExtendJson())) {
                holder.setVisible(R.id.iv_top_left_new, true);
                holder.setVisible(R.id.iv_top_right_new, true);
                holder.setVisible(R.id.iv_bottom_left_new, true);
                holder.setVisible(R.id.iv_bottom_right_new, true);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(bubbleApp.getExtendJson());
                    // optJSONArray returns null when "icon_common" is missing. The helper then
                    // throws on iconComs.length(), and the catch below shows all four views.
                    JSONArray iconComs = jsonObject.optJSONArray("icon_common");
                    setBubbleIconCommon((ImageView) holder.getView(R.id.iv_top_left_new), iconComs, 0);
                    setBubbleIconCommon((ImageView) holder.getView(R.id.iv_top_right_new), iconComs, 1);
                    setBubbleIconCommon((ImageView) holder.getView(R.id.iv_bottom_left_new), iconComs, 2);
                    setBubbleIconCommon((ImageView) holder.getView(R.id.iv_bottom_right_new), iconComs, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setVisible(R.id.iv_top_left_new, true);
                    holder.setVisible(R.id.iv_top_right_new, true);
                    holder.setVisible(R.id.iv_bottom_left_new, true);
                    holder.setVisible(R.id.iv_bottom_right_new, true);

                }
            }

            // Default text padding is 17dp left and right and 16.5dp top and bottom.
            if (null == bubbleApp || null == bubbleApp.getImage_padding()) {
                holder.getView(R.id.tv_test_text_two_bottom).setPadding(DimensionUtil.dp2px(17f), DimensionUtil.dp2px(16.5f), DimensionUtil.dp2px(17f), DimensionUtil.dp2px(16.5f));
            } else {
                int densityDpi = AppContext.mAppContext.getResources().getDisplayMetrics().densityDpi;
                // Converts the server's dp values to pixels; for example, 480 dpi gives a ratio of
                // 3.0, so a padding of 10 becomes 30 px.
                float ratio = densityDpi / 160F;
                int paddingTop;
                int paddingRight;
                int paddingBottom;
                int paddingLeft;
                // The padding list is read as top, right, bottom, left, and any missing entry
                // falls back to its default; a two-entry list sets only top and right.
                if (!bubbleApp.getImage_padding().isEmpty()) {
                    paddingTop = (int) (bubbleApp.getImage_padding().get(0) * ratio);
                } else {
                    paddingTop = DimensionUtil.dp2px(16.5f);
                }
                if (bubbleApp.getImage_padding().size() > 1) {
                    paddingRight = (int) (bubbleApp.getImage_padding().get(1) * ratio);
                } else {
                    paddingRight = DimensionUtil.dp2px(17f);
                }
                if (bubbleApp.getImage_padding().size() > 2) {
                    paddingBottom = (int) (bubbleApp.getImage_padding().get(2) * ratio);
                } else {
                    paddingBottom = DimensionUtil.dp2px(16.5f);
                }
                if (bubbleApp.getImage_padding().size() > 3) {
                    paddingLeft = (int) (bubbleApp.getImage_padding().get(3) * ratio);
                } else {
                    paddingLeft = DimensionUtil.dp2px(17f);
                }

                holder.getView(R.id.tv_test_text_two_bottom).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        } else if (chatUserInfo.getUid() <= 800000000) {
            holder.setVisible(R.id.tv_one_content, true);
            holder.setVisible(R.id.rl_two, false);
            if (chatMessageBean != null && null != chatMessageBean.getRoomTextBean() && null != chatMessageBean.getRoomTextBean().getRoomtext()) {
                String safeMsgStr = chatMessageBean.getRoomTextBean().getRoomtext().replace("<br>", "\n");
                SpannableString stringBuilder = ChatRoomToolHelper.buildContent(chatMessageBean.isIfBeCheXiao() ? "管理已将消息撤回" : safeMsgStr, "");
                int font_effect = chatUserInfo.getFont_effect();
                MagicTextView.EffectType effectType = ChatRoomUtils.getEffectType(font_effect);
                MagicTextView magicTextView = (MagicTextView) holder.getView(R.id.tv_one_content);
                magicTextView.setEffect(effectType);
                if (effectType == MagicTextView.EffectType.NONE) {
                    magicTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    magicTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                magicTextView.setText(stringBuilder);
            }
        }

        TextView safeMsgView = (TextView) holder.getView(R.id.tv_safe_msg);
        // The safe-message line is hidden for withdrawn messages or when the bean has no safe
        // message.
        if (!chatMessageBean.isIfBeCheXiao() && !TextUtils.isEmpty(chatMessageBean.getSafeMsg())) {
            safeMsgView.setVisibility(View.VISIBLE);
            // Html.fromHtml turns anchor tags into URLSpans, which are then swapped for custom
            // click handlers one by one.
            CharSequence charSequence = Html.fromHtml(chatMessageBean.getSafeMsg());
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(charSequence);
            URLSpan[] urls = strBuilder.getSpans(0, charSequence.length(), URLSpan.class);
            for (URLSpan span : urls) {
                makeLinkClickable(strBuilder, span, chatMessageBean.getChatUserInfo());
            }
            safeMsgView.setText(strBuilder);
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans;
            // without it the links would not respond.
            safeMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            safeMsgView.setVisibility(View.GONE);
        }

    }


    /**
     * Loads entry index of the JSON array into imageView. The view is hidden when the array is
     * shorter than index + 1, when the entry is empty, or when reading it throws JSONException.
     */
    private void setBubbleIconCommon(ImageView imageView, JSONArray iconComs, int index) {
        try {
            if (iconComs.length() <= index || TextUtils.isEmpty(iconComs.getString(index))) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                GlideTools.loadImageFitXy(mContext, iconComs.getString(index), imageView);
            }
        } catch (JSONException e) {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces span with a ClickableSpan over the same start, end and flags. The URL "compliant"
     * opens ReportActivity for the sender; any other non-empty URL opens a web page, but only when
     * navigationChatRoomService returns non-null. The original URLSpan is removed afterwards so a
     * tap runs only the custom handler.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final SocketUserInfo userInfo) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = span.getURL();
                if ("compliant".equals(url)) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("userID", userInfo.getUid());
                    intent.putExtra("userName", userInfo.getNickname());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        if (null != ARouterUtil.navigationChatRoomService()) {
                            ARouterUtil.startWebActivity(mContext, url);
                        }
                    }
                }
            }

            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour is not applied and the link has
                // no underline.
                ds.setUnderlineText(false);
            }
        };
        strBuilder.setSpan(clickableSpan, start, end, flags);
        strBuilder.removeSpan(span);
    }
}

/*
 * Renders type-19 lottery task messages as one line of rich text. convert gathers the sender's
 * badges (wealth, level, medal, guard, pendant) and the lottery's user, task and gift. It then
 * builds plain text in which each badge is a bracketed marker. getSPBuilderPNG swaps each marker
 * that matches the shared message regex for an image span built from that badge's URL. It also
 * colors the task name and the gift tail by counting back from the end of the string. Those
 * offsets depend on the exact tail format that convert appends.
 */
package com.brarofen.chatroom.multiltem.message.music;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;

import com.brarofen.android.ui.adapter.ItemViewDelegate;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.SocketUserInfo;
import com.brarofen.chatroom.bean.message.ChatMessageBean;
import com.brarofen.chatroom.bean.typebean.TypeId33Type26;
import com.brarofen.chatroom.multiltem.message.uitls.RoomMessageUtils;
import com.brarofen.chatroom.utils.ChatRoomToolHelper;
import com.brarofen.chatroom.views.drawee.DraweeSpan;
import com.brarofen.chatroom.views.drawee.DraweeTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 抽奖任务消息
 */
public class MusicLotteryMultiItem implements ItemViewDelegate<ChatMessageBean> {

    /**
     * A single transparent placeholder is shared by every image span this delegate creates.
     */
    private ColorDrawable placeHolder;

    private Context mContext;

    /**
     * The placeholder is built once here, not on every bind.
     */
    public MusicLotteryMultiItem(Context context) {
        mContext = context;
        placeHolder = new ColorDrawable(ResUtil.getColor(R.color.room_transparent));
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.room_message_lottery_music;
    }

    @Override
    public boolean isForViewType(ChatMessageBean item, int position) {
        return item.getType() == 19;
    }

    @Override
    public void convert(ViewHolder holder, ChatMessageBean item, int position) {
        // Rows need the lottery bean and the sender info; if either is missing, no text is set.
        if (item != null && item.getLotteryBean() != null && item.getChatUserInfo() != null) {
            SocketUserInfo info = item.getChatUserInfo();
            TypeId33Type26.LotteryBean bean = item.getLotteryBean();
            if (info != null) {
                String vipWealthUrl = "";
                double vipWealthRatio = 0;
                boolean isDisplayWealth = false;
                if (!TextUtils.isEmpty(info.getVipWealthUrl())) {
                    vipWealthUrl = info.getVipWealthUrl();
                }
                vipWealthRatio = info.getVipWealthRatio();
                // The wealth badge replaces the level badge only when a wealth URL exists and the
                // user's show-type flag is set.
                if (!TextUtils.isEmpty(vipWealthUrl) && info.getVipWealthShowType()) {
                    isDisplayWealth = true;
                }
                // The wealth marker depends only on a non-empty URL. So a URL with the show-type
                // flag off yields both markers, "[财富] [等级] ".
                String tvWealth = !TextUtils.isEmpty(vipWealthUrl) ? "[财富] " : "";
                String tvLevelStr = isDisplayWealth ? "" : "[等级] ";
                String strWealthLevel = "";
                if (!TextUtils.isEmpty(info.getVipicon())) {
                    strWealthLevel = info.getVipicon();
                }
                String strMedal = "";
                if (!TextUtils.isEmpty(info.getMedal())) {
                    strMedal = info.getMedal();
                }
                String strGua = "";
                if (!TextUtils.isEmpty(info.getPendant())) {
                    strGua = info.getPendant();
                }
                String strUserName = "";
                if (!TextUtils.isEmpty(bean.getGiftUserName())) {
                    strUserName = bean.getGiftUserName();
                }
                String taskName = "";
                if (!TextUtils.isEmpty(bean.getTaskName())) {
                    taskName = bean.getTaskName();
                }
                String giftName = "";
                if (!TextUtils.isEmpty(bean.getGift())) {
                    giftName = bean.getGift();
                }
                DraweeTextView contentTV = holder.getView(R.id.tv_test_text);

                String strMedalText = "";
                if (!TextUtils.isEmpty(strMedal)) {
                    strMedalText = "[头衔] ";
                }
                String strGuaText = "";
                if (!TextUtils.isEmpty(strGua)) {
                    strGuaText = " [挂件]";
                }
                String strRadioText = "";
                String guardUrl = "";
                // Guard entries are scanned in full, so the last one matching both cid and host
                // wins. It supplies the picture of its first type id, and the guard marker is
                // added only if that picture is non-empty.
                if (item.getRadioGuardBean() != null) {
                    int mCid = item.getRadioGuardBean().getCid();
                    int mHost = item.getRadioGuardBean().getHost();
                    if (info != null && info.getGuard() != null && info.getGuard().size() > 0) {
                        for (int j = 0; j < info.getGuard().size(); j++) {
                            if (info.getGuard().get(j).getCid() == mCid &&
                                    info.getGuard().get(j).getHostuid() == mHost &&
                                    info.getGuard().get(j).getTypeids() != null &&
                                    info.getGuard().get(j).getTypeids().size() > 0) {
                                guardUrl = info.getGuard().get(j).getTypeids().get(0).getPic();
                            }
                        }
                        if (!TextUtils.isEmpty(guardUrl)) {
                            strRadioText = "[守护] ";
                        }
                    }
                }
                // The tail must stay " 获得 " + gift + "x" + count, because getSPBuilderPNG finds
                // the gift and task names by offsets from the string's end.
                StringBuilder builder = new StringBuilder();
                builder.append(tvWealth).append(tvLevelStr)//财富等级
                        .append(strMedalText)//头衔
                        .append(strRadioText).append(strUserName)//守护//用户名
                        .append(strGuaText)//挂件
                        .append(" 领取 ").append(taskName)//任务名
                        .append(" 获得 ").append(giftName)//礼物名
                        .append("x").append(bean.getGiftNum());
                String content = builder.toString();
                // A level URL is passed only when the level marker was written, so the level span
                // has a matching image.
                contentTV.setText(getSPBuilderPNG(content, TextUtils.isEmpty(tvLevelStr) ? "" : strWealthLevel, giftName, bean.getGiftNum() + "", taskName, strMedal, guardUrl, strGua, "张三", vipWealthUrl, vipWealthRatio));
            }
        }
    }

    private SpannableString getSPBuilderPNG(String msg, String strLevel, String giftName, String giftnum, String taskType,
                                            String strMedal, String radioIcon, String strGua, String userName,
                                            String vipWealthUrl, double vipWealthRatio) {
        // Marker spans are set on a copy of the text, so the plain string msg still gives the
        // match offsets.
        SpannableString ss = SpannableString.valueOf(msg);
        ChatRoomToolHelper.buildGuanMingContent(ss, msg);
        Pattern p = Pattern.compile(RoomMessageUtils.MESSAGE_REGULAR_MATCH);
        Matcher m = p.matcher(msg);
        // Markers are tested in order, so the first keyword found in a token decides which image
        // span replaces it.
        while (m.find()) {
            String mKey = m.group();
            if (mKey.contains("头衔")) {
                // Medal spans are 52x14 dp with a margin of 3; level and guard spans are 30x14 dp.
                DraweeSpan span = new DraweeSpan.Builder(strMedal)
                        .setPlaceHolderImage(placeHolder)
                        .setLayout(DimensionUtil.dp2px(52.0F), DimensionUtil.dp2px(14.0F))
                        .setMargin(3)
                        .setShowAnimaImmediately(true)
                        .build();
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (mKey.contains("等级")) {
                DraweeSpan span = new DraweeSpan.Builder(strLevel)
                        .setPlaceHolderImage(placeHolder)
                        .setLayout(DimensionUtil.dp2px(30.0F), DimensionUtil.dp2px(14.0F))
                        .setShowAnimaImmediately(true)
                        .build();
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (mKey.contains("守护")) {
                DraweeSpan span = new DraweeSpan.Builder(radioIcon)
                        .setPlaceHolderImage(placeHolder)
                        .setLayout(DimensionUtil.dp2px(30.0F), DimensionUtil.dp2px(14.0F))
                        .setShowAnimaImmediately(true)
                        .build();
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (mKey.contains("挂件")) {
                Log.d("test_pic", strGua);
                // The pendant is the only square badge, 30x30 dp.
                DraweeSpan span = new DraweeSpan.Builder(strGua)
                        .setPlaceHolderImage(placeHolder)
                        .setLayout(DimensionUtil.dp2px(30.0F), DimensionUtil.dp2px(30.0F))
                        .setShowAnimaImmediately(true)
                        .build();
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (mKey.contains("财富")) {
                // Wealth span width is the 14dp height times the ratio, defaulting to 2.143 when
                // the ratio is not positive. At 3x density, 42px times 2.143 gives a width of
                // 90px.
                double wealthRatio = 2.143;
                if (vipWealthRatio > 0) {
                    wealthRatio = vipWealthRatio;
                }
                int width = (int) (DimensionUtil.dp2px(14.0F) * wealthRatio);
                DraweeSpan span = new DraweeSpan.Builder(vipWealthUrl)
                        .setPlaceHolderImage(placeHolder)
                        .setLayout(width, DimensionUtil.dp2px(14.0F))
                        .setShowAnimaImmediately(true)
                        .build();
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        int length = ss.length();
        // For gift "花" and count "5", the text ends " 获得 花x5" of length L. The start is L-4, the
        // space before the gift, so the span covers the space, the name, the "x" and the count.
        int giftNameStart = length - 1 - giftnum.length() - 1 - giftName.length();
        int giftNameEnd = length;
        // No span is set when the offset is zero or negative, e.g. for text shorter than the
        // assumed tail.
        if (giftNameStart > 0) {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_8382ff_message), giftNameStart, giftNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Stepping back 3 from the space before the gift passes over "得" and "获" and lands on the
        // space after the task name, which is used as the exclusive end. The start then sits
        // exactly task-name-length earlier.
        int taskNameEnd = giftNameStart - 3;
        int taskNameStart = taskNameEnd - taskType.length();
        // The task name is colored only when both offsets stay inside the text, so an empty or
        // miscounted task name adds no span.
        if (taskNameStart > 0 && taskNameEnd > 0 && taskNameEnd < ss.length()) {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_8382ff_message), taskNameStart, taskNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}

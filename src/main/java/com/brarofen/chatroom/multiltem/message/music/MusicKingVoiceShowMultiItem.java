/*
 * Renders a type-59 chat message as a voice-show card. convert takes the show bean from the
 * message and picks the user info to use. It loads each card image through GlideTools and links
 * the audio view's play state to a rotation on the hero image. It then binds tags, the action
 * button and the like state. A like tap calls the like or cancel-like endpoint depending on the
 * bean's current state, then writes the server result back into that same bean. It rebinds the row
 * only if the row still shows that bean, because rows are recycled between messages.
 */
package com.brarofen.chatroom.multiltem.message.music;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.entity.bus.BaseEvenTagBean;
import com.brarofen.android.ui.adapter.ItemViewDelegate;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.KingVoiceShowLikeResult;
import com.brarofen.chatroom.bean.KingVoiceShowMsgBean;
import com.brarofen.chatroom.bean.KingVoiceShowTagBean;
import com.brarofen.chatroom.bean.SocketUserInfo;
import com.brarofen.chatroom.bean.message.ChatMessageBean;
import com.brarofen.chatroom.componentservice.ARouterUtil;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.chatroom.views.ChatMsgKingVoiceShowAudioView;
import com.brarofen.chatroom.views.RoomMsgUserInfoView;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.model.BaseResp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance binds every row of this type, so per-row state lives only in the bean and the row's
 * views, never in fields here.
 */
public class MusicKingVoiceShowMultiItem implements ItemViewDelegate<ChatMessageBean> {

    /**
     * Used for every Glide load and to create the tag ImageViews added in bindTags.
     */
    private final Context context;

    public MusicKingVoiceShowMultiItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.room_message_king_voice_show_music;
    }

    @Override
    public boolean isForViewType(ChatMessageBean item, int position) {
        // Only messages whose type is exactly 59 are bound by this delegate.
        return item.getType() == 59;
    }

    @Override
    public void convert(ViewHolder holder, ChatMessageBean item, int position) {
        // Without the voice-show bean there is nothing to draw, so binding stops before any view
        // is touched.
        if (item == null || item.getKingVoiceShowMsgBean() == null) {
            return;
        }
        KingVoiceShowMsgBean bean = item.getKingVoiceShowMsgBean();
        // User info is taken in order of preference: the message's chat user, then the bean's
        // userinfo, then its user_info field.
        SocketUserInfo userInfo = item.getChatUserInfo();
        if (userInfo == null) {
            userInfo = bean.getUserinfo() != null ? bean.getUserinfo() : bean.getUser_info();
        }
        RoomMsgUserInfoView userInfoView = holder.getView(R.id.userInfoView);
        // When all three sources are null the user header is hidden rather than left showing a
        // previous row's user.
        userInfoView.setVisibility(userInfo != null ? View.VISIBLE : View.GONE);
        if (userInfo != null) {
            userInfoView.setData(userInfo, null);
        }
        GlideTools.loadImageCenterCrop(context, bean.getBg_image(),
                holder.getView(R.id.ivVoiceShowBackground), 0, R.color.room_transparent);
        // The user's avatar is used only when the bean's avatar is empty and a user exists;
        // otherwise the bean's value is passed, even if empty.
        String avatarUrl = TextUtils.isEmpty(bean.getAvatar()) && userInfo != null ? userInfo.getAvatar() : bean.getAvatar();
        GlideTools.loadImageCenterCrop(context, avatarUrl,
                holder.getView(R.id.ivVoiceShowAvatar), 0, R.color.room_transparent);
        GlideTools.loadImageCenterCrop(context, bean.getAvatar_frame_image(),
                holder.getView(R.id.ivVoiceShowAvatarFrame), 0, R.color.room_transparent);
        GlideTools.loadImageCenterCrop(context, bean.getRecord_image(),
                holder.getView(R.id.ivVoiceShowRecord), 0, R.color.room_transparent);
        ImageView heroMouthView = holder.getView(R.id.ivVoiceShowHero);
        // A recycled view may still be rotating from the row it showed before, so the animation is
        // stopped before the new hero image loads.
        stopPlayHeroAnim(heroMouthView);
        GlideTools.loadImageCenterCrop(context, bean.getHero_image(),
                heroMouthView, 1, R.color.room_transparent);
        GlideTools.loadImageCenterCrop(context, bean.getRecord_rocker_image(),
                holder.getView(R.id.ivVoiceShowRecordRocker), 0, R.color.room_transparent);

        ChatMsgKingVoiceShowAudioView audioView = holder.getView(R.id.voiceShowAudioView);
        // The listener is replaced on every bind, so play-state callbacks always drive the hero
        // view of the row being bound now.
        audioView.setOnAudioPlayStateListener(isPlaying -> {
            if (isPlaying) {
                startPlayHeroAnim(heroMouthView);
            } else {
                stopPlayHeroAnim(heroMouthView);
            }
        });
        audioView.setData(bean);

        bindTags(holder, bean.getTag_list());
        bindAction(holder, bean.getAction_image());
        // Sets the like icon, count and color from the bean's current like fields; the tap handler
        // below reuses it after the server answers.
        bindLike(holder, bean);

        holder.setOnClickListener(R.id.ivVoiceShowLike, v -> doVoiceShowLike(holder, bean));
        // userInfo is reassigned above, so a final copy is needed for the click lambda.
        SocketUserInfo finalUserInfo = userInfo;
        holder.setOnClickListener(R.id.ivVoiceShowAvatar, v -> {
            if (finalUserInfo == null) return;
            BaseEvenTagBean event = new BaseEvenTagBean();
            // Posts a tagged event carrying the user's uid on the default EventBus, for whichever
            // subscriber handles this message string.
            event.setMessageStr("showNewUserDetailPop");
            event.setValue(finalUserInfo.getUid());
            EventBus.getDefault().post(event);
        });
        holder.setOnClickListener(R.id.clVoiceShowContent, v -> {
            // 消费内容区点击
        });
        holder.setOnClickListener(R.id.ivVoiceShowAction, v -> openDubbingPage(bean));
    }

    private void bindTags(ViewHolder holder, List<KingVoiceShowTagBean> tagList) {
        LinearLayout tagsLayout = holder.getView(R.id.llVoiceShowTags);
        // The layout is reused across rows, so old tag views are removed before new ones are
        // added; a null list leaves it empty.
        tagsLayout.removeAllViews();
        if (tagList == null) return;
        for (KingVoiceShowTagBean tag : tagList) {
            if (tag == null) continue;
            // Type-0 tags are 134dp wide and all others 64dp, each 22dp high with a 6dp end
            // margin; tags with an empty image URL add no view.
            int width = tag.getType() == 0 ? 134 : 64;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DimensionUtil.dp2px(width),
                    DimensionUtil.dp2px(22));
            params.setMarginEnd(DimensionUtil.dp2px(6.0F));
            if (!TextUtils.isEmpty(tag.getImgUrl())) {
                ImageView tagView = new ImageView(context);
                tagView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideTools.loadImageCenterCrop(context, tag.getImgUrl(), tagView, 0, R.color.room_transparent);
                tagsLayout.addView(tagView, params);
            }
        }
    }

    private void bindAction(ViewHolder holder, String actionImage) {
        ImageView actionView = holder.getView(R.id.ivVoiceShowAction);
        // The action button is shown only when an image URL is present, so the click handler can
        // only fire for cards that have one.
        boolean showAction = !TextUtils.isEmpty(actionImage);
        actionView.setVisibility(showAction ? View.VISIBLE : View.GONE);
        if (showAction) {
            GlideTools.loadImageCenterCrop(context, actionImage, actionView, 0, R.color.room_transparent);
        }
    }

    private void bindLike(ViewHolder holder, KingVoiceShowMsgBean bean) {
        // A server value of 1 means liked; any other value counts as not liked.
        boolean isLiked = bean.is_liked() == 1;
        ImageView likeView = holder.getView(R.id.ivVoiceShowLike);
        TextView countView = holder.getView(R.id.tvVoiceShowLikeCount);
        // The bean is stored on the count view so the asynchronous like callback can check whether
        // this row still shows the same bean.
        countView.setTag(bean);
        // A count of zero or less always uses the no-like image, whatever the liked flag. For
        // example, liked=1 with count 0 shows the no-like icon and blank text, but the text color
        // still follows the liked flag.
        String iconUrl = bean.getLike_count() <= 0
                ? bean.getNoLikeImageUrl()
                : isLiked ? bean.getLike_image() : bean.getUnlike_image();
        GlideTools.loadImageCenterCrop(context, iconUrl, likeView, 0, R.color.room_transparent);
        if (bean.getLike_count() > 0) {
            countView.setText(String.valueOf(bean.getLike_count()));
        } else {
            countView.setText("");
        }
        // The bean's color strings are tried first; the hard-coded hex values apply when they are
        // empty or unparsable.
        countView.setTextColor(parseColor(isLiked ? bean.getLike_count_text_color() : bean.getUnlike_count_text_color(),
                isLiked ? "#f7585e" : "#5b5c60"));
    }

    private void doVoiceShowLike(ViewHolder holder, KingVoiceShowMsgBean bean) {
        // The state read at tap time selects the endpoint and the toast text, even if the bean
        // changes before the response arrives.
        boolean isLiked = bean.is_liked() == 1;
        ChatRoomService service = CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class);
        // The work id is sent as a long under the key workId.
        Map params = Collections.singletonMap("workId", (long) bean.getId());
        Observable<BaseResp<KingVoiceShowLikeResult>> observable = isLiked
                ? service.cancelLikeKingVoiceShowWork(params)
                : service.likeKingVoiceShowWork(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseResp<KingVoiceShowLikeResult>>() {
                    @Override
                    public void onNext(BaseResp<KingVoiceShowLikeResult> t) {
                        super.onNext(t);
                        if (t != null && t.getCode() == 0 && t.getData() != null) {
                            // The bean is updated even when the row has since been recycled, so
                            // the next bind of this message shows the new state.
                            bean.set_liked(t.getData().isLiked());
                            bean.setLike_count(t.getData().getLikeCount());
                            // Identity comparison with the tag set in bindLike; if the row now
                            // shows another message, its views are left alone.
                            if (holder.getView(R.id.tvVoiceShowLikeCount).getTag() == bean) {
                                bindLike(holder, bean);
                            }
                            // The server's message is preferred; the default text reflects whether
                            // this tap was a cancel or a like.
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(t.getMessage()) ? (isLiked ? "取消点赞成功" : "点赞成功") : t.getMessage());
                        } else {
                            // A non-zero code or missing data counts as failure.
                            BaseToastUtils.getInstance().showToast(t != null && !TextUtils.isEmpty(t.getMessage())
                                    ? t.getMessage() : (isLiked ? "取消点赞失败" : "点赞失败"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        BaseToastUtils.getInstance().showToast(isLiked ? "取消点赞失败" : "点赞失败");
                    }
                });
    }

    private void openDubbingPage(KingVoiceShowMsgBean bean) {
        // Nothing happens when the URL is empty or the routing service is not available.
        if (TextUtils.isEmpty(bean.getAction_url())) return;
        if (ARouterUtil.navigationChatRoomService() != null) {
            ARouterUtil.navigationChatRoomService().startWebActivity(bean.getAction_url(), false);
        }
    }

    private void startPlayHeroAnim(ImageView heroView) {
        // Stopping first keeps repeated play callbacks from stacking animations on the view.
        stopPlayHeroAnim(heroView);
        // Spins the image once around its own center every 4000 ms at constant speed, repeating
        // until stopPlayHeroAnim clears it.
        RotateAnimation operatingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setInterpolator(new LinearInterpolator());
        operatingAnim.setDuration(4000);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setFillAfter(true);
        heroView.startAnimation(operatingAnim);
    }

    private void stopPlayHeroAnim(ImageView heroView) {
        // The running animation is cancelled before it is cleared from the view.
        if (heroView.getAnimation() != null) {
            heroView.getAnimation().cancel();
        }
        heroView.clearAnimation();
    }

    /**
     * Returns the fallback color when the input is empty or Color.parseColor rejects it, e.g.
     * "#zz". Both callers pass valid hex fallbacks, so the second parse succeeds.
     */
    private int parseColor(String color, String fallback) {
        try {
            return Color.parseColor(TextUtils.isEmpty(color) ? fallback : color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }
}

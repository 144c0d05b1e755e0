/*
 * Shows a dialog asking the user to accept a row of agreements. The row always lists three app
 * agreements. When the operator type given to the constructor is CMCC, CUCC or CTCC, it also lists
 * that operator's terms. Each title is a clickable span that opens its page in a web activity
 * through the chat-room service from ARouterUtil. The constructor fills the operator table in
 * initView before initData reads it to build the text. Only the sure button reports back, through
 * BaseProtocolSureBack.
 */
package com.brarofen.publish.pop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brarofen.android.R;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.publish.bean.BaseOperatorBean;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.utils.UrlConfig;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 一键登录用户协议提示框
 */
public class BaseProtocolSurePop extends BasePopupWindow {

    /**
     * May be null; the sure button checks before calling it.
     */
    private BaseProtocolSureBack mBaseSureBack;
    private TextView tvNotSure;
    private TextView tv_content;
    private TextView tv_sure;

    /**
     * Maps operator type to the title and page of its terms. It is filled in initView and read by
     * initData and PhoneAgreement.
     */
    private Map<String, BaseOperatorBean> mapOperator = new ArrayMap<>();

    //运营商类型
    private String mOperatorType;

    /**
     * operatorType only decides whether a fourth, operator-specific title is shown, and which page
     * it opens.
     */
    public BaseProtocolSurePop(Context context, String operatorType, BaseProtocolSureBack baseSureBack) {
        super(context);
        mOperatorType = operatorType;
        mBaseSureBack = baseSureBack;
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        // Outside touches dismiss with no callback, the same as the not-sure button.
        setOutSideDismiss(true);
        initView();
        initListener();
        // initData must come after initView, because it reads mapOperator and writes into
        // tv_content, both set up there.
        initData();
    }

    @Override
    public Animator onCreateShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleX", 0.1f, 1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleY", 0.1f, 1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 0, 1).setDuration(360));
        return set;
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(com.brarofen.publish.R.layout.layout_pop_protocol_sure_text);
    }

    private void initView() {
        tv_content = findViewById(com.brarofen.publish.R.id.tv_content);
        tv_sure = findViewById(com.brarofen.publish.R.id.tv_sure);
        tvNotSure = findViewById(com.brarofen.publish.R.id.tvNotSure);

        // The title strings here set the operator span length in initData.
        mapOperator.put("CMCC", new BaseOperatorBean("中国移动认证服务条款", "http://wap.cmpassport.com/resources/html/contract.html"));
        mapOperator.put("CUCC", new BaseOperatorBean("中国联通认证服务协议", "https://ms.zzx9.cn/html/oauth/protocol2.html"));
        mapOperator.put("CTCC", new BaseOperatorBean("天翼服务及隐私协议", "https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey="));
    }

    private void initListener() {
        // Sure reports to the callback, if one was given, before dismissing. Not sure only
        // dismisses.
        tv_sure.setOnClickListener(v -> {
            if (mBaseSureBack != null) {
                mBaseSureBack.clickSure();
            }
            dismiss();
        });
        tvNotSure.setOnClickListener((v) -> dismiss());
    }

    private void initData() {
        //运营商协议
        String operatorStr = "";
        // A type that is not among the three keys, null included, leaves operatorStr empty, so no
        // fourth title or span is added.
        if (mapOperator.containsKey(mOperatorType)) {
            operatorStr = "《" + mapOperator.get(mOperatorType).getName() + "》";
        }


        // Span offsets are hard-coded to the title lengths. The three bracketed titles take 6, 6
        // and 10 characters, so they cover 0-6, 6-12 and 12-22. For CMCC the bracketed title is 12
        // characters, which gives the operator span 22-34. Changing any title text means changing
        // these offsets.
        SpannableString spannableStr = new SpannableString("《用户协议》《隐私协议》《未成年人隐私政策》" + operatorStr);
        spannableStr.setSpan(new UserAgreement(), 0, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new PrivacyAgreement(), 6, 12, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ChildPrivacyAgreement(), 12, 22, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(operatorStr))
            spannableStr.setSpan(new PhoneAgreement(), 22, 22 + operatorStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight colour hides the background otherwise drawn on a tapped span.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setText(spannableStr);

    }

    /**
     * 协议点击监听
     */
    class UserAgreement extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            // If ARouterUtil returns no service, the tap does nothing. The lookup is made a second
            // time for the call itself.
            if (ARouterUtil.navigationChatRoomService() != null)
                ARouterUtil.navigationChatRoomService().startWebActivity(UrlConfig.UserAgreementUrl, false);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the default link paint but removes the underline and applies the bg_2dc1e2
            // colour. All four spans style their text this way.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2));
        }
    }

    /**
     * Same pattern as UserAgreement, for PrivacyAgreementUrl.
     */
    class PrivacyAgreement extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            if (ARouterUtil.navigationChatRoomService() != null)
                ARouterUtil.navigationChatRoomService().startWebActivity(UrlConfig.PrivacyAgreementUrl, false);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2));
        }
    }

    /**
     * Same pattern again, for ChildPrivacyAgreementUrl.
     */
    class ChildPrivacyAgreement extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            if (ARouterUtil.navigationChatRoomService() != null)
                ARouterUtil.navigationChatRoomService().startWebActivity(UrlConfig.ChildPrivacyAgreementUrl, false);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2));
        }
    }

    /**
     * Attached only when mapOperator holds the operator type. onClick checks again before reading
     * the bean's path.
     */
    class PhoneAgreement extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            if (mapOperator.containsKey(mOperatorType)) {
                BaseOperatorBean bean = mapOperator.get(mOperatorType);
                if (ARouterUtil.navigationChatRoomService() != null)
                    ARouterUtil.navigationChatRoomService().startWebActivity(bean.getPath(), false);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2));
        }
    }

    /**
     * Only acceptance is reported; closing by any other means calls nothing.
     */
    public interface BaseProtocolSureBack {
        /**
         * 确定
         */
        void clickSure();
    }
}

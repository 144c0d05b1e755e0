/*
 * Shows a centred confirm dialog with a hint, a message and two buttons, scaling and fading in and
 * out over 360 ms. Each button dismisses the popup and then calls BaseSureBack with the choice.
 * Outside touches are left to the library. So when outside dismissal is switched on through the
 * second constructor, closing that way reports neither choice.
 */
package com.brarofen.publish.pop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;

import razerdp.basepopup.BasePopupWindow;

public class BaseSureTextPop extends BasePopupWindow implements View.OnClickListener {

    private BaseSureBack mBaseSureBack;
    private TextView tv_hint;
    private TextView tv_quxiao, tv_queding;
    private TextView tv_content;

    /**
     * Outside touches do not dismiss here. baseSureBack must not be null, since button clicks call
     * it without a check.
     */
    public BaseSureTextPop(Context context, BaseSureBack baseSureBack) {
        super(context);
        mBaseSureBack = baseSureBack;
        setPopupGravity(Gravity.CENTER);
        //设置弹窗背景
        setBackground(R.color.base_50black);
        setOutSideDismiss(false);
        // initView has to run before initListener, which uses the button fields it fills.
        initView();
        initListener();
    }
    /**
     * isOutSideDismiss only controls whether an outside touch closes the popup; no callback
     * follows such a close.
     */
    public BaseSureTextPop(Context context,boolean isOutSideDismiss, BaseSureBack baseSureBack) {
        super(context);
        mBaseSureBack = baseSureBack;
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        setOutSideDismiss(isOutSideDismiss);
        initView();
        initListener();
    }

    @Override
    public Animator onCreateShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Grows from 0.1 to full scale while fading in, with all three animators running together.
        set.playTogether(
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleX", 0.1f, 1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleY", 0.1f, 1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 0, 1).setDuration(360));
        return set;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Shrinks back to 0.1 scale while fading out, the reverse of the show animation.
        set.playTogether(
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleX", 1f, 0.1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleY", 1f, 0.1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 1,0 ).setDuration(360));
        return set;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(com.brarofen.publish.R.layout.layout_pop_sure_text);
    }
    private void initView() {
        tv_hint=findViewById(com.brarofen.publish.R.id.tv_hint);
        tv_quxiao=findViewById(com.brarofen.publish.R.id.tv_quxiao);
        tv_queding=findViewById(com.brarofen.publish.R.id.tv_queding);
        tv_content=findViewById(com.brarofen.publish.R.id.tv_content);
    }

    private void initListener() {
        tv_quxiao.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // For both buttons, dismiss runs before the callback. Any other view id is ignored.
        int id=view.getId();
        if (id==com.brarofen.publish.R.id.tv_quxiao){
            dismiss();
            mBaseSureBack.clickNo();
        }else if (id==com.brarofen.publish.R.id.tv_queding){
            dismiss();
            mBaseSureBack.clickSure();
        }

    }
    /**
     * content goes to tv_content, queren to tv_quxiao (the clickNo button) and quxiao to
     * tv_queding (the clickSure button).
     */
    public void updataUi(String  content,String queren,String quxiao){
        tv_content.setText(content);
        tv_quxiao.setText(queren);
        tv_queding.setText(quxiao);
    }
    public void updataUi(String  hint,String  content,String queren,String quxiao){
        // A null or empty hint leaves the layout's hint text unchanged.
        if (!TextUtils.isEmpty(hint)){
            tv_hint.setText(hint);
        }
        tv_content.setText(content);
        tv_quxiao.setText(queren);
        tv_queding.setText(quxiao);
    }
    /**
     * clickSure is triggered by tv_queding and clickNo by tv_quxiao; no other path calls either.
     */
    public interface BaseSureBack{
        void clickSure();
        void clickNo();
    }
}

/*
 * Shows a centred confirm dialog with a hint line, a message and two buttons. It animates in and
 * out by scaling from a tenth of its size while fading. Each button dismisses the popup and then
 * reports the choice through BaseSureBack. An outside touch does the same as No when outside
 * dismissal is allowed. Callers set the texts with one of the updataUi overloads after
 * construction.
 */
package com.brarofen.publish.pop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;

import razerdp.basepopup.BasePopupWindow;

public class BaseGameSureTextPop extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private BaseSureBack mBaseSureBack;
    private TextView tv_hint;
    private TextView tv_quxiao, tv_queding;
    private TextView tv_content;

    /**
     * Outside touches do not dismiss with this constructor. baseSureBack must not be null, since
     * the click and outside-touch handlers call it without a check.
     */
    public BaseGameSureTextPop(Context context, BaseSureBack baseSureBack) {
        super(context);
        mContext = context;
        mBaseSureBack = baseSureBack;
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        setOutSideDismiss(false);
        // initView must run before initListener, which sets listeners on the views it finds; in
        // the other order both buttons are still null.
        initView();
        initListener();
    }
    /**
     * Same setup as the first constructor, except that isOutSideDismiss decides whether
     * onOutSideTouch closes the popup and reports clickNo.
     */
    public BaseGameSureTextPop(Context context,boolean isOutSideDismiss, BaseSureBack baseSureBack) {
        super(context);
        mContext = context;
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
        // All three animators run together for 360 ms, growing from 0.1 to full scale while alpha
        // goes from 0 to 1.
        set.playTogether(
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleX", 0.1f, 1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "scaleY", 0.1f, 1f).setDuration(360),
                ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 0, 1).setDuration(360));
        return set;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Reverses the show animation over the same 360 ms: shrinks to 0.1 scale while fading out.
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
    public boolean onOutSideTouch(MotionEvent event, boolean touchInside) {
        // When outside dismissal is on, the touch closes the popup, counts as a No answer, and
        // returning true consumes it. Otherwise the library's default handling applies and no
        // callback runs.
        if (isAllowDismissWhenTouchOutside()) {
            dismiss();
            mBaseSureBack.clickNo();
            return true;
        }
        return super.onOutSideTouch(event, touchInside);
    }
    @Override
    public void onClick(View view) {
        // For both buttons, dismiss comes before the callback. Any other view id is ignored.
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
     * The second argument labels tv_quxiao, whose click calls clickNo, and the third labels
     * tv_queding, whose click calls clickSure.
     */
    public void updataUi(String  content,String queren,String quxiao){
        tv_content.setText(content);
        tv_quxiao.setText(queren);
        tv_queding.setText(quxiao);
    }
    public void updataUi(String  hint,String  content,String queren,String quxiao){
        // A null or empty hint keeps the hint text already in the layout; the other three texts
        // are always replaced.
        if (!TextUtils.isEmpty(hint)){
            tv_hint.setText(hint);
        }
        tv_content.setText(content);
        tv_quxiao.setText(queren);
        tv_queding.setText(quxiao);
    }
    /**
     * clickSure comes from tv_queding, and clickNo comes from tv_quxiao or an allowed outside
     * touch.
     */
    public interface BaseSureBack{
        /**
         * 确定
         */
        void clickSure();
        /**
         * 否
         */
        void clickNo();
    }
}

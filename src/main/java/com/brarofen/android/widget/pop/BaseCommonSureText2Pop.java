/*
 * A centred BasePopupWindow from the sure-text layout, with a title, a message, a left (no) and a
 * right (sure) button. updataUi fills the texts and decides whether the title and the right button
 * show; each button closes the pop and then calls the optional BaseSureBack.
 */
package com.brarofen.android.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A title, a message and two buttons, the right (sure) one hideable; each button closes the pop
 * and calls back.
 */
public class BaseCommonSureText2Pop extends BasePopupWindow {
    public interface BaseSureBack {
        void clickSure();

        void clickNo();
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvLeft;
    private final TextView tvRight;

    /**
     * The callback is not stored in a field; the two click listeners capture it directly.
     */
    public BaseCommonSureText2Pop(Context context, BaseSureBack baseSureBack) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        // A tap outside does not close the pop; only the two buttons do.
        setOutSideDismiss(false);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        // The left button means no.
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (baseSureBack != null) baseSureBack.clickNo();
        });
        // The right button means sure.
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (baseSureBack != null) baseSureBack.clickSure();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_pop_common_sure_text);
    }

    public void updataUi(String title, String content, String leftText, String rightText) {
        // Leaves both buttons visible.
        updataUi(title, content, leftText, rightText, false);
    }

    /** the title (hidden when empty), the message, the buttons' texts; onlyLeft hides the sure button */
    public void updataUi(String title, String content, String leftText, String rightText, boolean onlyLeft) {
        tvTitle.setText(title);
        // A null or empty title hides the title view, so the message moves up.
        tvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        // Visibility is set on every call, so a reused pop shows the right button again once
        // onlyLeft is false.
        tvRight.setVisibility(onlyLeft ? View.GONE : View.VISIBLE);
    }
}

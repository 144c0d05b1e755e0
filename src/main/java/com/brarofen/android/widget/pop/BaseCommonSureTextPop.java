package com.brarofen.android.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A title, a message and two buttons; each button closes the pop and calls back.
 */
public class BaseCommonSureTextPop extends BasePopupWindow {
    public interface BaseSureBack {
        void clickSure();

        void clickNo();
    }

    private final BaseSureBack baseSureBack;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvLeft;
    private final TextView tvRight;

    public BaseCommonSureTextPop(Context context, BaseSureBack baseSureBack) {
        super(context);
        this.baseSureBack = baseSureBack;
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        setOutSideDismiss(false);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (this.baseSureBack != null) this.baseSureBack.clickNo();
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            onSure();
        });
    }

    /** the right (sure) button was tapped, after the pop closed */
    protected void onSure() {
        if (baseSureBack != null) baseSureBack.clickSure();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_pop_common_sure_text);
    }

    /** the title (hidden when empty), the message, and the texts of the left (no) and right (sure) buttons */
    public void updataUi(String title, String content, String leftText, String rightText) {
        tvTitle.setText(title);
        tvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
    }
}

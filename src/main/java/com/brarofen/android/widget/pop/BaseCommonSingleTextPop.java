/*
 * A centred BasePopupWindow built from the single-text layout, with a message view and one button.
 * updataUi fills both texts, and a tap on the button closes the pop and then calls the optional
 * SingleSureBack.
 */
package com.brarofen.android.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A message with one button; the button closes the pop and calls back.
 */
public class BaseCommonSingleTextPop extends BasePopupWindow {
    public interface SingleSureBack {
        void clickSure();
    }

    private final SingleSureBack singleSureBack;
    private TextView tvContent;
    private TextView tvSure;

    public BaseCommonSingleTextPop(Context context, SingleSureBack singleSureBack) {
        super(context);
        this.singleSureBack = singleSureBack;
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        // Centred over a dimmed background; a tap outside does not close it, so the button is the
        // only way out.
        setOutSideDismiss(false);
        tvContent = findViewById(R.id.tv_content);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(v -> {
            dismiss();
            // The callback is optional; with null the button only closes the pop.
            if (this.singleSureBack != null) {
                this.singleSureBack.clickSure();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_pop_common_single_text);
    }

    /**
     * Gives callers the message view itself, for styling beyond the text set by updataUi.
     */
    public TextView getTvContentView() {
        return tvContent;
    }

    public void updataUi(String content, String sureText) {
        tvContent.setText(content);
        tvSure.setText(sureText);
    }
}

/*
 * Wraps the parent game sure-text pop so that a sure tap reaches the caller's callback only when
 * hasSurePop is set. updataUi maps a server button list onto the parent's two button texts.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.publish.pop.BaseGameSureTextPop;

import java.util.List;

/**
 * A game notice: title, text and the server's buttons (two: a cancel and a sure; else one).
 */
public class BaseComGameSingleTextPop extends BaseGameSureTextPop {

    public BaseComGameSingleTextPop(Context context, boolean hasSurePop, boolean isOutSideDismiss, BaseSureBack back) {
        super(context, isOutSideDismiss, new BaseGameSureTextPop.BaseSureBack() {
            @Override
            public void clickSure() {
                if (hasSurePop) {
                    back.clickSure();
                }
            }

            @Override
            public void clickNo() {
            }
        });
    }

    /** [type] 0: a plain notice */
    public void updataUi(String title, String content, int type, List<String> buttons) {
        // With two buttons the first is the cancel text and the last the sure text. One button
        // fills only the sure text and leaves cancel as 关闭; a null or empty list keeps both
        // defaults.
        String no = buttons != null && buttons.size() == 2 ? buttons.get(0) : "关闭";
        String sure = buttons != null && !buttons.isEmpty() ? buttons.get(buttons.size() - 1) : "知道了";
        updataUi(title, content, no, sure);
    }

    public interface BaseSureBack {
        void clickSure();
    }
}

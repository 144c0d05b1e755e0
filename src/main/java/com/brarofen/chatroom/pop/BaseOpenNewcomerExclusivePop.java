/*
 * Confirm pop that opens a backpack pack by its id through BaseOpenGoldBoxPop.openBox, and reports
 * back only after the server has answered with error 0.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.android.widget.pop.BaseCommonSureTextPop;

/** The newcomer exclusive pack of the backpack (id): confirms opening it; then the backpack refreshes. */
public class BaseOpenNewcomerExclusivePop extends BaseCommonSureTextPop {
    public interface OpenBack {
        void opened();
    }

    public BaseOpenNewcomerExclusivePop(Context context, int id, OpenBack openBack) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                // No shortBalance is given, so a -2 reply shows the error toast like any other
                // failure.
                BaseOpenGoldBoxPop.openBox(id, 4, 0, 0, () -> {
                    // Runs only on error 0; openBack may be null.
                    if (openBack != null) openBack.opened();
                }, null);
            }

            @Override
            public void clickNo() {
            }
        });
        updataUi("新人专属礼包", "确定开启新人专属礼包？", "取消", "开启");
    }
}

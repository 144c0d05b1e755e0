/*
 * Wraps BaseCommonSureTextPop with caller-given texts and an outside-dismiss flag, and forwards
 * the sure and no taps to a PopClickInter, which may be null.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.android.widget.pop.BaseCommonSureTextPop;
import com.brarofen.kaihei.inter.PopClickInter;

/** The room's two-button confirm: title, message, cancel and sure texts; taps go to the PopClickInter. */
public class RoomBaseSureTextPop extends BaseCommonSureTextPop {
    public RoomBaseSureTextPop(Context context, String title, String content, String leftText, String rightText, boolean outSideDismiss, PopClickInter popClickInter) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                // A null popClickInter makes both taps do nothing.
                if (popClickInter != null) popClickInter.clickSureByNewBaseSureTextPop();
            }

            @Override
            public void clickNo() {
                if (popClickInter != null) popClickInter.clickNoByNewBaseSureTextPop();
            }
        });
        // The flag is applied before the texts are set.
        setOutSideDismiss(outSideDismiss);
        updataUi(title, content, leftText, rightText);
    }
}

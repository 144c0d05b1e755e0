/*
 * Confirm pop that asks before sending a gift to a named user and calls sureBack only when the
 * user taps "确定".
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.android.widget.pop.BaseCommonSureTextPop;

/** Confirms sending the seven-love gift (giftId, title) to nickname before it goes out. */
public class BaseSevenLovePop extends BaseCommonSureTextPop {
    /**
     * Called when the user confirms the send.
     */
    public interface SureBack {
        void sure();
    }

    public BaseSevenLovePop(Context context, int giftId, String title, String nickname, SureBack sureBack) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                // sureBack may be null, in which case the tap does nothing.
                if (sureBack != null) sureBack.sure();
            }

            @Override
            public void clickNo() {
            }
        });
        // For title "A" and nickname "B", the message reads "确定将A赠送给B？".
        updataUi("温馨提示", "确定将" + title + "赠送给" + nickname + "？", "取消", "确定");
    }
}

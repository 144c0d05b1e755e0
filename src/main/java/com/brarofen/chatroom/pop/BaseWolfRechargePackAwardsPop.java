/*
 * Shows a list of awards as one message, one line per award. Both buttons have empty callbacks.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.chatroom.bean.GlobalSocketAwardsBean;
import com.brarofen.publish.pop.BaseSureTextPop;

import java.util.List;

/**
 * The awards a recharge pack brought, one line each.
 */
public class BaseWolfRechargePackAwardsPop extends BaseSureTextPop {

    public BaseWolfRechargePackAwardsPop(Context context, List<GlobalSocketAwardsBean> awards) {
        // True lets an outside tap close the pop.
        super(context, true, new BaseSureBack() {
            @Override
            public void clickSure() {
            }

            @Override
            public void clickNo() {
            }
        });
        StringBuilder text = new StringBuilder();
        for (GlobalSocketAwardsBean award : awards) {
            // For awards A with num 2 and B with num 1, this builds "A ×2\nB ×1\n".
            text.append(award.name).append(" ×").append(award.num).append('\n');
        }
        // trim drops the final newline; an empty list gives an empty message.
        updataUi("充值礼包奖励", text.toString().trim(), "关闭", "确定");
    }
}

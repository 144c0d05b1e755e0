/*
 * Builds the royal-gift confirm message from the gift title and the receiver's nickname, and
 * leaves the taps to RoomBaseSureTextPop.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.chatroom.bean.GiftTabsBean;
import com.brarofen.kaihei.entity.ChatUserInfo;
import com.brarofen.kaihei.inter.PopClickInter;

/** Confirms sending a royal gift to the one receiver picked. */
public class RoyalGiftsSurePop extends RoomBaseSureTextPop {
    public RoyalGiftsSurePop(Context context, GiftTabsBean.DataBean gift, ChatUserInfo user, PopClickInter popClickInter) {
        // Outside taps do not close this pop; gift and user must not be null.
        super(context, "温馨提示", "确定将" + gift.getTitle() + "赠送给" + user.getNickname() + "？", "取消", "确定", false, popClickInter);
    }
}

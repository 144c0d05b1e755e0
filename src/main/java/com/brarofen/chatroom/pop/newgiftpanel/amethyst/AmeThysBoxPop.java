package com.brarofen.chatroom.pop.newgiftpanel.amethyst;

import android.content.Context;

import com.brarofen.chatroom.inter.RechargeBackInter;
import com.brarofen.chatroom.pop.BaseCommonH5Pop;

/** The 紫晶魔法 box (giftId) of room cid: its H5 page (explainUrl) opens and plays in a pop. */
public class AmeThysBoxPop extends BaseCommonH5Pop {
    public AmeThysBoxPop(Context context, int cid, int giftId, String imTeamId, String imuid, String explainUrl, RechargeBackInter rechargeBackInter) {
        super(context, explainUrl, null);
    }
}

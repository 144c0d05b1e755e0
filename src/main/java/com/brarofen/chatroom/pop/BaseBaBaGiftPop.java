package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.android.widget.pop.BaseCommonSureTextPop;

/** The 8-8 race gift (368): confirms using it in room cid; the room then starts the race. */
public class BaseBaBaGiftPop extends BaseCommonSureTextPop {
    public interface UseBack {
        void use();
    }

    public BaseBaBaGiftPop(Context context, int cid, int platform, int tid, UseBack useBack) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                if (useBack != null) useBack.use();
            }

            @Override
            public void clickNo() {
            }
        });
        updataUi("扒扒赛", "确定使用扒扒赛礼物，在本房间发起比赛？", "取消", "确定");
    }
}

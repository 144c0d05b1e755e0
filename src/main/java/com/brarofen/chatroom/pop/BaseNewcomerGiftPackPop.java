package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.android.widget.pop.BaseCommonSureTextPop;

/** Offers the newcomer gift pack (id) at price; "buy" hands back to the panel, which buys it. */
public class BaseNewcomerGiftPackPop extends BaseCommonSureTextPop {
    public interface BuyNewcomerGiftPack {
        void back();
    }

    public BaseNewcomerGiftPackPop(Context context, String image, float aspectRatio, float price, int id, int typeid, BuyNewcomerGiftPack buy) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                if (buy != null) buy.back();
            }

            @Override
            public void clickNo() {
            }
        });
        updataUi("新人礼包", "新人专属礼包，仅需" + price + "元", "取消", "购买");
    }
}

/*
 * Offers three pay methods as rows built with BaseGiftPersonPop's helpers. A tap closes the pop
 * and hands back the chosen method together with the pack's payId and typeid.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import razerdp.basepopup.BasePopupWindow;

/** Asks how to pay for a pack: WeChat (tag 1), Alipay (tag 2) or the balance (tag 3). */
public class BaseBuyPayPop extends BasePopupWindow {
    public interface BuyPayBack {
        void buyPayBack(int tag, int payId, int typeid, boolean boo);
    }

    public BaseBuyPayPop(Context context, int payId, int typeid, BuyPayBack buyPayBack) {
        super(context);
        LinearLayout rows = (LinearLayout) ((ScrollView) getContentView()).getChildAt(0);
        String[] modes = {"微信支付", "支付宝支付", "余额支付"};
        for (int i = 0; i < modes.length; i++) {
            // Tags are 1-based: row 0 (WeChat) reports 1 and row 2 (balance) reports 3. Copying
            // into a final local gives each lambda its own value.
            final int tag = i + 1;
            rows.addView(BaseGiftPersonPop.row(context, modes[i], v -> {
                dismiss();
                if (buyPayBack != null) buyPayBack.buyPayBack(tag, payId, typeid, false);
            }));
        }
    }

    @Override
    public View onCreateContentView() {
        return BaseGiftPersonPop.list(getContext());
    }
}

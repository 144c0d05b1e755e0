/*
 * Builds the three pay-method rows at the bottom of the screen, either as a plain pop or over a
 * dialog, and both constructors share fill. The callback is set after construction. A tap closes
 * the pop, then reports mode 1, 2 or 3 if a callback is set.
 */
package com.brarofen.chatroom.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import razerdp.basepopup.BasePopupWindow;

/**
 * The recharge's pay method picker: WeChat (1), Alipay (2), or DD coins (3, with the coin
 * balance); the current one is marked, a tap closes the pop and reports the method.
 */
public class BaseComPayModePop extends BasePopupWindow {
    public interface RechargePayModeBack {
        void payMode(int payMode);
    }

    private RechargePayModeBack rechargePayModeBack;

    public BaseComPayModePop(Context context, float balance, int payMode, Object extra) {
        super(context);
        fill(context, balance, payMode);
    }

    public BaseComPayModePop(Context context, float balance, int payMode, Dialog dialog, Object extra) {
        super(dialog);
        fill(context, balance, payMode);
    }

    private void fill(Context context, float balance, int payMode) {
        setPopupGravity(Gravity.BOTTOM);
        LinearLayout rows = (LinearLayout) ((ScrollView) getContentView()).getChildAt(0);
        // The balance is cut to an int for the label, so a balance of 12.9 shows as 12.
        String[] names = {"微信", "支付宝", "点点币（余额" + (int) balance + "）"};
        for (int i = 0; i < names.length; i++) {
            final int mode = i + 1;
            // Only the row whose 1-based mode equals the passed payMode gets the check mark. A
            // payMode outside 1..3 marks no row; for example, payMode 2 marks the Alipay row.
            rows.addView(BaseGiftPersonPop.row(context, (mode == payMode ? "✓ " : "") + names[i], v -> {
                dismiss();
                if (rechargePayModeBack != null) rechargePayModeBack.payMode(mode);
            }));
        }
    }

    public void setRechargePayModeBack(RechargePayModeBack rechargePayModeBack) {
        this.rechargePayModeBack = rechargePayModeBack;
    }

    @Override
    public View onCreateContentView() {
        return BaseGiftPersonPop.list(getContext());
    }
}

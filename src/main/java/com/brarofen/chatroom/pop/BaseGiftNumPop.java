/*
 * Lists an "other count" row and then the gift counts from ChatRoomUtils.getGiftNumList, each as a
 * text row from BaseGiftPersonPop's helpers. Every tap closes the pop before calling back, either
 * with the chosen bean or with clickOtherNum.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brarofen.chatroom.bean.GiftNumBean;
import com.brarofen.chatroom.utils.ChatRoomUtils;

import razerdp.basepopup.BasePopupWindow;

/** The gift count picker: the counts on offer (count and its meaning) and "other count". */
public class BaseGiftNumPop extends BasePopupWindow {
    public interface NumClickItem {
        void clickNumItem(GiftNumBean giftNumBean);

        void clickOtherNum();
    }

    public BaseGiftNumPop(Context context, NumClickItem numClickItem) {
        super(context);
        LinearLayout rows = (LinearLayout) ((ScrollView) getContentView()).getChildAt(0);
        rows.addView(BaseGiftPersonPop.row(context, "其他数量", v -> {
            dismiss();
            if (numClickItem != null) numClickItem.clickOtherNum();
        }));
        for (GiftNumBean bean : ChatRoomUtils.getGiftNumList()) {
            // A row reads as the count, two spaces, then the title, such as "10  X" for count 10
            // with title X. The tap hands back the bean itself, not the text.
            rows.addView(BaseGiftPersonPop.row(context, bean.getNum() + "  " + bean.getTitle(), v -> {
                dismiss();
                if (numClickItem != null) numClickItem.clickNumItem(bean);
            }));
        }
    }

    @Override
    public View onCreateContentView() {
        return BaseGiftPersonPop.list(getContext());
    }
}

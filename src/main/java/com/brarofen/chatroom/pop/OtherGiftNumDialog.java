/*
 * A dialog with a numeric field and a "确定" label. The sure tap parses the text into a count. A
 * count below 1 shows a toast and keeps the dialog open. Otherwise the dialog closes and the
 * callback receives the count.
 */
package com.brarofen.chatroom.pop;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;

/** Asks for a gift count typed in; a count of 1 or more goes back to the panel. */
public class OtherGiftNumDialog extends Dialog {
    /**
     * Receives a count of at least 1 and at most 999999999.
     */
    public interface ClickSureOtherGiftNum {
        void clickSureOtherGiftNum(int giftNum);
    }

    public OtherGiftNumDialog(Context context, ClickSureOtherGiftNum clickSureOtherGiftNum) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DimensionUtil.dp2px(12f);
        content.setPadding(padding, padding, padding, padding);
        EditText input = new EditText(context);
        // The field and button take the framework ids input and button1.
        input.setId(android.R.id.input);
        // The number class gives a digits keyboard.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入赠送数量");
        content.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView sure = new TextView(context);
        sure.setId(android.R.id.button1);
        sure.setText("确定");
        sure.setPadding(padding, 0, 0, 0);
        sure.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // isDigitsOnly alone accepts "", hence the isEmpty check. The length limit of under 10
            // keeps parseInt below Integer.MAX_VALUE: "999999999" parses, while "1234567890"
            // becomes 0. "0" also becomes 0.
            int num = TextUtils.isDigitsOnly(text) && !text.isEmpty() && text.length() < 10 ? Integer.parseInt(text) : 0;
            // The dialog stays open so the user can correct the count.
            if (num < 1) {
                BaseToastUtils.getInstance().showToast("请输入赠送数量");
                return;
            }
            // The dialog closes before the callback runs.
            dismiss();
            if (clickSureOtherGiftNum != null) clickSureOtherGiftNum.clickSureOtherGiftNum(num);
        });
        content.addView(sure);
        setContentView(content);
    }
}

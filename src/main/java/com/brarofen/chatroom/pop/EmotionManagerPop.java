/*
 * A PopupWindow with a row of two equal text items. Each item closes the popup and then reports
 * the list position given to the constructor to the listener.
 */
package com.brarofen.chatroom.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.CollectEmotionBean;

/**
 * Over a long-pressed collected sticker: pin it first, or delete it.
 */
public class EmotionManagerPop extends PopupWindow {

    public EmotionManagerPop(Activity activity, CollectEmotionBean.DataBean bean, int position, OnEmotionManagerListener listener) {
        // Width is 133dp; height wraps the 40dp row.
        super(DimensionUtil.dp2px(133), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(activity);
        content.setBackgroundColor(Color.parseColor("#333333"));
        TextView top = item(activity, R.string.chatroom_emotion_top);
        // Dismiss runs before the listener, so the popup is closed whatever the listener does.
        top.setOnClickListener(v -> {
            dismiss();
            listener.onEmotionTop(position);
        });
        TextView delete = item(activity, R.string.chatroom_emotion_delete);
        delete.setOnClickListener(v -> {
            dismiss();
            listener.onEmotionDel(position);
        });
        // Width 0 with weight 1 splits the row evenly between the two items.
        content.addView(top, new LinearLayout.LayoutParams(0, DimensionUtil.dp2px(40), 1f));
        content.addView(delete, new LinearLayout.LayoutParams(0, DimensionUtil.dp2px(40), 1f));
        setContentView(content);
        // A non-null background is needed for outside touches to close a PopupWindow on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Being focusable lets the back key close the popup.
        setFocusable(true);
    }

    /**
     * Builds one white, centred label with no click handling of its own.
     */
    private static TextView item(Activity activity, int text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Called without a null check, so the constructor needs a non-null listener.
     */
    public interface OnEmotionManagerListener {
        /** the sticker at this list position was deleted */
        void onEmotionDel(int position);

        /** the sticker at this list position was pinned first */
        void onEmotionTop(int position);
    }
}

package com.brarofen.chatroom.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.kaihei.entity.ChatUserInfo;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The receiver picker of the gift panel: one row per entry of the list; a null entry is a group
 * (0: the whole mic, or the whole team when opened from an IM team; 1 and 2: the red and blue PK
 * teams). A tap closes the pop and reports the entry and its position.
 */
public class BaseGiftPersonPop extends BasePopupWindow {
    public interface PersonsClickItem {
        void clickPersonsItem(ChatUserInfo chatUserInfo, int position);
    }

    public BaseGiftPersonPop(Context context, List<ChatUserInfo> list, PersonsClickItem personsClickItem, boolean isImTeamShow) {
        super(context);
        LinearLayout rows = (LinearLayout) ((ScrollView) getContentView()).getChildAt(0);
        for (int i = 0; i < list.size(); i++) {
            final ChatUserInfo user = list.get(i);
            final int position = i;
            String name = user != null ? user.getNickname()
                    : i == 0 ? (isImTeamShow ? "群内所有成员" : "全麦") : i == 1 ? "红队所有人" : "蓝队所有人";
            rows.addView(row(context, name, v -> {
                dismiss();
                if (personsClickItem != null) personsClickItem.clickPersonsItem(user, position);
            }));
        }
    }

    /** a tappable text row of a picker list */
    static TextView row(Context context, String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.parseColor("#333333"));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DimensionUtil.dp2px(16f), 0, DimensionUtil.dp2px(16f), 0);
        row.setMinWidth(DimensionUtil.dp2px(140f));
        row.setMinHeight(DimensionUtil.dp2px(40f));
        row.setOnClickListener(listener);
        return row;
    }

    /** a white scrolling column for picker rows */
    static View list(Context context) {
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        return scroll;
    }

    @Override
    public View onCreateContentView() {
        return list(getContext());
    }
}

/*
 * Centred pop on a half-transparent background with one tappable row per entry, built in the
 * constructor from item_first_register inside the pop_first_register layout. A row tap passes its
 * entry's typeid and value to the ClickFirstRegisterItem and then dismisses the pop. The close
 * button only dismisses, with no callback.
 */
package com.brarofen.kaihei.ui.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.kaihei.R;
import com.brarofen.kaihei.entity.HomeTipsBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The entries offered to a newly registered user; tapping one hands its typeid and value to the
 * home screen and closes the pop.
 */
public class BaseFirstRegisterPop extends BasePopupWindow {
    public interface ClickFirstRegisterItem {
        void clickFirstRegisterItem(int typeid, int value);
    }

    public BaseFirstRegisterPop(Activity activity, List<HomeTipsBean.DataBean.FirstRegisterBean> entries, ClickFirstRegisterItem clickItem) {
        super(activity);
        setPopupGravity(Gravity.CENTER);
        setBackground(com.brarofen.android.R.color.base_50black);
        LinearLayout items = findViewById(R.id.ll_first_register_items);
        // An empty list leaves only the close button. Each row's listener captures its own entry,
        // so a tap always reports that row's typeid and value.
        for (HomeTipsBean.DataBean.FirstRegisterBean entry : entries) {
            TextView item = (TextView) activity.getLayoutInflater().inflate(R.layout.item_first_register, items, false);
            item.setText(entry.getTitle());
            item.setOnClickListener(v -> {
                clickItem.clickFirstRegisterItem(entry.getTypeid(), entry.getValue());
                dismiss();
            });
            items.addView(item);
        }
        findViewById(R.id.tv_first_register_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_first_register);
    }
}

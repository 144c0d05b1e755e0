package com.brarofen.commonlist.wiget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.brarofen.commonlist.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks whether the category tabs should follow the games the user plays now: yes reloads the
 * tabs from the server, no tells the server to keep them.
 */
public class ClBaseGameLabelSelectPop extends BasePopupWindow {
    public interface BaseSureBack {
        void clickSure();

        void clickNo();
    }

    public ClBaseGameLabelSelectPop(Context context, BaseSureBack sureBack) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        findViewById(R.id.tvSure).setOnClickListener(v -> {
            dismiss();
            sureBack.clickSure();
        });
        findViewById(R.id.tvNo).setOnClickListener(v -> {
            dismiss();
            sureBack.clickNo();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.cl_pop_game_label_select);
    }
}

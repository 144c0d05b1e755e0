/*
 * Shows a popup for a knighthood upgrade notice over the activity that AppManager reports as
 * current. The single instance holds no state. Each call builds a new KnighthoodUpgradePop, which
 * takes its content from its own layout and fills its title from the attachment's level and title.
 */
package com.brarofen.nim.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.base.AppManager;
import com.brarofen.nim.R;
import com.brarofen.nim.custommsg.extension.KnighthoodUpgradeAttachment;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shows the IM module's notices over whatever screen is in front.
 */
public class CommonImFloatPopManger {
    private static final CommonImFloatPopManger INSTANCE = new CommonImFloatPopManger();

    public static CommonImFloatPopManger getInstance() {
        return INSTANCE;
    }

    public void showKnighthoodUpgrade(KnighthoodUpgradeAttachment attachment) {
        Activity activity = AppManager.getAppManager().getCurrentActivity();
        // A popup needs a live window; with no current activity, or one that is finishing or
        // destroyed, the notice is dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new KnighthoodUpgradePop(activity, attachment).showPopupWindow();
    }

    static class KnighthoodUpgradePop extends BasePopupWindow {
        KnighthoodUpgradePop(Activity activity, KnighthoodUpgradeAttachment attachment) {
            super(activity);
            setPopupGravity(Gravity.CENTER);
            ((TextView) findViewById(R.id.tv_title)).setText("爵位升级 Lv." + attachment.getLevel() + " " + attachment.getTitle());
            // The close view dismisses the popup.
            findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        }

        @Override
        public View onCreateContentView() {
            // The popup's content comes from this layout, which holds the title and close views
            // used in the constructor.
            return createPopupById(R.layout.nim_pop_knighthood_upgrade);
        }
    }
}

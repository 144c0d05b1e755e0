/*
 * A centred popup whose content view is a single TextView holding the tip string; tapping outside
 * it or on the tip closes it.
 */
package com.brarofen.chatroom.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.chatroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The tip a new user sees once, pointing at the team float; any tap closes it.
 */
public class BaseTxcNewUserTeamTipPop extends BasePopupWindow {

    public BaseTxcNewUserTeamTipPop(Activity activity) {
        super(activity);
        setPopupGravity(Gravity.CENTER);
        // A tap outside the tip also closes it.
        setOutSideDismiss(true);
        // Color 0 is transparent, so there is no dimmed backdrop behind the tip.
        setBackgroundColor(0);
    }

    @Override
    public View onCreateContentView() {
        TextView tip = new TextView(getContext());
        tip.setText(R.string.chatroom_new_user_team_tip);
        tip.setBackgroundResource(R.drawable.room_80000000_round8);
        // Opaque white text on the drawable background.
        tip.setTextColor(0xFFFFFFFF);
        // These values are raw pixels, not dp.
        tip.setPadding(24, 16, 24, 16);
        tip.setOnClickListener(v -> dismiss());
        return tip;
    }
}

/*
 * Fills a centred pop from the attachment: a title naming captain and newcomer, the spending
 * total, and one line per gift step. The constructor does not show it; the caller calls
 * showPopupWindow.
 */
package com.brarofen.nim.gift.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.nim.R;
import com.brarofen.nim.custommsg.extension.CaptainNewcomerTaskRemindAttachment;

import razerdp.basepopup.BasePopupWindow;

/**
 * Reminds a newcomer of the task their captain set: the money to reach and each step's gifts.
 */
public class CaptainNewcomerTaskRemindPop extends BasePopupWindow {
    public CaptainNewcomerTaskRemindPop(Activity activity, CaptainNewcomerTaskRemindAttachment attachment) {
        super(activity);
        setPopupGravity(Gravity.CENTER);
        ((TextView) findViewById(R.id.tv_title)).setText(attachment.getCaptainNickname() + " 邀请 " + attachment.getNickname() + " 完成新人任务");
        ((TextView) findViewById(R.id.tv_money)).setText("累计消费 " + attachment.getMoney());
        StringBuilder steps = new StringBuilder();
        for (CaptainNewcomerTaskRemindAttachment.GiftInfo gift : attachment.getGifts()) {
            // A newline goes before every step but the first, so there is no trailing blank line;
            // an empty gift list leaves the text empty.
            if (steps.length() > 0) {
                steps.append('\n');
            }
            // A complet of 1 marks a finished step with a tick and any other value with a circle;
            // a finished step reads "✓ money：title×num / captain title".
            steps.append(gift.getComplet() == 1 ? "✓ " : "○ ").append(gift.getMoney()).append("：")
                    .append(gift.getUser_gift().getTitle()).append("×").append(gift.getUser_gift().getNum())
                    .append(" / ").append(gift.getCaptain_gift().getTitle());
        }
        ((TextView) findViewById(R.id.tv_gifts)).setText(steps);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.nim_pop_captain_task);
    }
}

/*
 * Narrows BaseSureTextPop's two-method callback to a single clickSure, so cancel taps are ignored.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;

import com.brarofen.publish.pop.BaseSureTextPop;

/**
 * The Txc-style confirm pop: the common confirm pop, told only of "sure".
 */
public class BaseTxcSureTextPop extends BaseSureTextPop {

    public BaseTxcSureTextPop(Context context, boolean isOutSideDismiss, BaseSureBack baseSureBack) {
        // Wraps the caller's callback; baseSureBack is called without a null check, so callers
        // must pass one.
        super(context, isOutSideDismiss, new BaseSureTextPop.BaseSureBack() {
            @Override
            public void clickSure() {
                baseSureBack.clickSure();
            }

            @Override
            public void clickNo() {
            }
        });
    }

    /**
     * The only event that callers receive from this pop.
     */
    public interface BaseSureBack {
        void clickSure();
    }
}

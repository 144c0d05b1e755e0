package com.brarofen.nim.activity;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.nim.fragment.TXCNimSessionFragment;

/**
 * The recent chats as a screen of their own.
 */
public class TxcImChatActivity extends BaseAppActivity {
    @Override
    protected void initViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TXCNimSessionFragment())
                .commit();
    }
}

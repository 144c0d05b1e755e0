package com.brarofen.nim.ui.sysmsg;

import com.brarofen.nim.activity.NimArticleActivity;
import com.brarofen.nim.constant.ImConstants;

/**
 * The system messages (red packets, notices): the messages of the system account.
 */
public class SystemMsgActivity extends NimArticleActivity {
    @Override
    protected String account() {
        return ImConstants.SYSTEM_PUSH_HONGBAO;
    }

    @Override
    protected String title() {
        return "系统消息";
    }
}

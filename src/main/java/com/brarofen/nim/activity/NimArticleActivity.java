/*
 * Shows the P2P message list of the account returned by account(), under the heading from title();
 * subclasses may override both. The panel gets no ModuleProxy, so this screen only displays, and
 * read receipts go out as soon as the panel is built.
 */
package com.brarofen.nim.activity;

import android.view.View;
import android.widget.TextView;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.nim.R;
import com.brarofen.nim.constant.ImConstants;
import com.brarofen.nim.uikit.session.module.Container;
import com.brarofen.nim.uikit.session.module.list.SimplyMessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The official announcements: the messages of the notice account, read once shown.
 */
public class NimArticleActivity extends BaseAppActivity {
    protected String account() {
        return ImConstants.SYSTEM_NOTICE_ACCOUNT;
    }

    protected String title() {
        return "官方公告";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_activity_message_list;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        // No ModuleProxy is passed here, whereas P2PMessageActivity passes itself.
        Container container = new Container(this, account(), SessionTypeEnum.P2P, null);
        SimplyMessageListPanelEx panel = new SimplyMessageListPanelEx(container, getWindow().getDecorView(), true, false);
        panel.sendReceipt();
        // The empty view depends on a local query made once here; it is not updated if messages
        // arrive later.
        boolean empty = NIMClient.getService(MsgService.class).queryMessages(account(), SessionTypeEnum.P2P).isEmpty();
        findViewById(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}

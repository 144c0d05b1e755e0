/*
 * Runs one chat with the account taken from the intent: initExtra stores it, and initViews reads
 * it to build the title, the container and panel, then posts a P2PChatEvent. The activity is the
 * panel's ModuleProxy, so sends from the panel come back through sendMessage here. onResume marks
 * this account as the one being chatted with and sends receipts, and onPause clears that mark.
 * Each send goes to the IM service and is shown in the list at once, whatever the server later
 * answers.
 */
package com.brarofen.nim.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.commonservice.im.bean.P2PChatEvent;
import com.brarofen.nim.R;
import com.brarofen.nim.uikit.cache.NimUserInfoCache;
import com.brarofen.nim.uikit.session.helper.MessageHelper;
import com.brarofen.nim.uikit.session.module.Container;
import com.brarofen.nim.uikit.session.module.IMessageCallback;
import com.brarofen.nim.uikit.session.module.ModuleProxy;
import com.brarofen.nim.uikit.session.module.list.SimplyMessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A one-to-one chat (extra "account"): its messages, an input and send; the chat counts as read
 * while it shows.
 */
public class P2PMessageActivity extends BaseAppActivity implements ModuleProxy {
    /**
     * Set from the intent extra; it stays null if the extra is absent, and the title, container
     * and sends then use null.
     */
    protected String account;
    private Container container;
    private SimplyMessageListPanelEx messageListPanel;
    private EditText etText;

    /**
     * Overridable. Every container, message and chatting-account call here takes its session type
     * from this method, except the reset in onPause.
     */
    protected SessionTypeEnum sessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_activity_message;
    }

    @Override
    protected void initExtra() {
        account = getIntent().getStringExtra("account");
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
        etText = findViewById(R.id.et_text);
        // The activity is the click listener, and onClick reacts only to tv_send.
        findViewById(R.id.tv_send).setOnClickListener(this);
        // Passing this as the ModuleProxy lets the panel reach sendMessage and the other proxy
        // callbacks below.
        container = new Container(this, account, sessionType(), this);
        messageListPanel = new SimplyMessageListPanelEx(container, getWindow().getDecorView(), false, false);
        // Posted on the default bus each time the views are built, carrying the account of the
        // chat now open.
        EventBus.getDefault().post(new P2PChatEvent(account));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // The text is trimmed, so a text of only spaces counts as empty and nothing is sent.
            String text = etText.getText().toString().trim();
            // The box is cleared only when sendMessage returns true, which it always does once the
            // text is non-empty.
            if (!TextUtils.isEmpty(text) && sendMessage(MessageBuilder.createTextMessage(account, sessionType(), text))) {
                etText.setText("");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared on every pause, so the mark covers only the time this
        // screen is in front.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType());
        // Receipts are sent again on every resume, not only when the panel is created.
        messageListPanel.sendReceipt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MSG_CHATTING_ACCOUNT_NONE with SessionTypeEnum.None clears the mark rather than naming
        // another chat.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /** a gift sent from this chat shows as a tip in it */
    public void successSendGift(int giftId, int giftCount, String giftName, int points, String targetId, String targetName,
                                String targetAvatar, List<Integer> links, int type, int show, String live, int isBox,
                                int isPublic, String display) {
        // Only targetName, giftName and giftCount are used, and the tip is kept locally; for
        // example, targetName "A", giftName "B" and giftCount 3 give "送给A B×3".
        MessageHelper.getInstance().sendTipsToLocal(account, sessionType(), "送给" + targetName + " " + giftName + "×" + giftCount);
        // Reloads the list so the new local tip shows.
        messageListPanel.reload(container, null);
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Delegates with no callback, so the send result is dropped.
        return sendMessage(message, null);
    }

    @Override
    public boolean sendMessage(IMMessage message, IMessageCallback messageCallback) {
        // The false argument marks this as a first send, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (messageCallback != null) {
                    // Only code 200 counts as success; any other code, including a failure with an
                    // exception, reports false.
                    messageCallback.onResult(code == 200);
                }
            }
        });
        // The message is shown in the list right away, before the server answers; a failed send is
        // not removed here.
        messageListPanel.onMsgSend(message);
        // Always returns true, so callers cannot detect a failed send from this value.
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message in view when the input panel opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages stay enabled; the other proxy callbacks around this one do
        // nothing.
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public void onClickPhotoCameraPanelExpand() {
    }
}

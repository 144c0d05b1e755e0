/*
 * Builds a text or tip message for the given account and session type and saves it only to the
 * local history. The notify flag is set so that the SDK's message observers hear of it.
 */
package com.brarofen.nim.uikit.session.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Writes messages into a chat on this device only, without sending them.
 */
public class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    public void sendTextToLocal(String account, SessionTypeEnum sessionType, String text) {
        IMMessage message = MessageBuilder.createTextMessage(account, sessionType, text);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    public void sendTipsToLocal(String account, SessionTypeEnum sessionType, String tips) {
        IMMessage message = MessageBuilder.createTipMessage(account, sessionType);
        // The tip builder takes no text, so the content is set afterwards.
        message.setContent(tips);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
}

package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.StandInNim;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): builds messages from the logged-in account. */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.text, me(), text);
    }

    /** the content is the image file's path */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.image, me(), file.getAbsolutePath());
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.tip, me(), "");
    }

    private static String me() {
        return StandInNim.get().account();
    }
}

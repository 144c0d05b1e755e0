package com.brarofen.nim.utils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Chat kinds as the server numbers them.
 */
public class ConversationUtils {
    /** 1 one-to-one, 2 team, 0 other */
    public static int getSessionType(SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            return 1;
        }
        if (sessionType == SessionTypeEnum.Team) {
            return 2;
        }
        return 0;
    }
}

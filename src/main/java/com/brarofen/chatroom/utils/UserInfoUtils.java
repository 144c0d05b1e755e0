package com.brarofen.chatroom.utils;

import com.brarofen.chatroom.bean.SocketUserInfo;
import com.brarofen.kaihei.entity.ChatUserInfo;

/**
 * Users as room socket messages carry them.
 */
public class UserInfoUtils {
    /** the user's uid, nickname and avatar (the avatar only when [withAvatar]) */
    public static SocketUserInfo convertChatUserInfoToSocketUserInfo(ChatUserInfo user, boolean withAvatar) {
        SocketUserInfo info = new SocketUserInfo();
        info.setUid(user.getUid());
        info.setNickname(user.getNickname());
        if (withAvatar) {
            info.setAvatar(user.getAvatar());
        }
        return info;
    }
}

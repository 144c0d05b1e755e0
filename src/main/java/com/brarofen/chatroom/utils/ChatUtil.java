package com.brarofen.chatroom.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarofen.android.uitl.PlatformUtil;

/**
 * Rules that depend on which app this is, and the uid offset of screen-share streams.
 */
public class ChatUtil {
    /** a screen share streams under the sharer's uid plus this offset */
    private static final int SCREEN_SHARE_UID_OFFSET = 1000000000;

    public static String getPlatform() {
        return PlatformUtil.getPlatform();
    }

    /** whether this is the music app: its home service is registered */
    public static boolean ifIsMusicApp() {
        return ARouter.getInstance().build("/music_home/HomeServiceImpl").navigation() != null;
    }

    /** the stream uid of a user's screen share */
    public static int getScreenShareUid(int uid) {
        return uid + SCREEN_SHARE_UID_OFFSET;
    }

    /** the sharer of a screen-share stream uid (0 when it is none) */
    public static int getRealScreenShareUid(int streamUid) {
        return streamUid > SCREEN_SHARE_UID_OFFSET ? streamUid - SCREEN_SHARE_UID_OFFSET : 0;
    }
}

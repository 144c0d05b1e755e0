package com.brarofen.chatroom.componentservice;

import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

/**
 * The room kept as "current" for the room lists.
 */
public class RoomListEvenBusUtils {
    private static final RoomListEvenBusUtils INSTANCE = new RoomListEvenBusUtils();

    public static RoomListEvenBusUtils getInstanse() {
        return INSTANCE;
    }

    /** forgets the room the user was in */
    public void clearRoomSocketInfo() {
        MmkvDataUtils.getInstance().removeValueForKey(MmkvRoomConfigKey.MMKV_ROOM_CHANNEL);
        MmkvDataUtils.getInstance().removeValueForKey(MmkvRoomConfigKey.MMKV_ROOM_CID);
        MmkvDataUtils.getInstance().removeValueForKey(MmkvRoomConfigKey.MMKV_ROOM_TYPEID);
        MmkvDataUtils.getInstance().removeValueForKey(MmkvRoomConfigKey.MMKV_ROOM_DETAILS);
    }
}

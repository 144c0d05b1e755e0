package com.brarofen.chatroom.utils;

import java.util.List;

/** Small checks the room's code shares. */
public class PublicUtils {
    /** true when position indexes an element of list */
    public static boolean ifAllowGetPositionData(int position, List<?> list) {
        return list != null && position >= 0 && position < list.size();
    }
}

package com.brarofen.socket.chatroom.message;

import com.brarofen.socket.chatroom.RoomBaseEvent;

/**
 * Room socket message of type id 38.
 */
public class Type38Message extends RoomBaseEvent {
}

package com.brarofen.socket.chatroom.message;

import com.brarofen.socket.chatroom.RoomBaseEvent;

/**
 * Room socket message of type id 33.
 */
public class Type33Message extends RoomBaseEvent {
}

package com.brarofen.socket.chatroom;

/**
 * A message from the room socket, posted on EventBus as its Type&lt;typeid&gt;Message subclass:
 * obj1 the type id, obj2 the data, obj3 the whole JSON.
 */
public class RoomBaseEvent {
    public Object obj1;
    public Object obj2;
    public Object obj3;
}

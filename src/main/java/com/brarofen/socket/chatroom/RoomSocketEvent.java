package com.brarofen.socket.chatroom;

/**
 * A command to the room socket service, posted on EventBus: 0 service created, 1 connect (obj1 =
 * room details), 2 emit obj2 as event obj1 (then close on "disconnect"), 3 send a message, 4 logged in.
 */
public class RoomSocketEvent {
    public int type;
    public Object obj1;
    public Object obj2;

    public RoomSocketEvent(int type) {
        this.type = type;
    }

    public RoomSocketEvent(int type, Object obj1, Object obj2) {
        this.type = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    /** sends [message] as the socket event [event] */
    public static <T> RoomSocketEvent createMessage(String event, T message) {
        return new RoomSocketEvent(3, event, message);
    }

    /** emits [message] as [event] and closes the socket when the event is "disconnect" */
    public static RoomSocketEvent createDisconnectMessage(String event, Object message) {
        return new RoomSocketEvent(2, event, message);
    }
}

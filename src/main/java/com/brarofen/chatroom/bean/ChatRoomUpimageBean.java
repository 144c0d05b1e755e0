package com.brarofen.chatroom.bean;

/**
 * The answer to a chat-room picture upload: the stored picture's address.
 */
public class ChatRoomUpimageBean {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}

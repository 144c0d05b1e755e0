package com.brarofen.chatroom.bean;

/**
 * The team room the user may go back to from the game float: its room and picture.
 */
public class HasGoTeamBean {
    private int typeid;
    private String channel;
    private String pic;
    private String title;

    public int getTypeid() {
        return typeid;
    }

    public String getChannel() {
        return channel;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}

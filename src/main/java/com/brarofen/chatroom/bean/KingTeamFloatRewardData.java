package com.brarofen.chatroom.bean;

/**
 * The king-team reward float's state: stage 0 (none) and 3 (over) hide it; its picture and page.
 */
public class KingTeamFloatRewardData {
    private int stage;
    private int cid;
    private String pic;
    private String url;

    public int getStage() {
        return stage;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}

package com.brarofen.nim.custommsg.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A knighthood upgrade notice: the new level and its title.
 */
public class KnighthoodUpgradeAttachment {
    private int level;
    private String title;

    public void fromJson(JSONObject data) {
        level = data.getIntValue("level");
        title = data.getString("title");
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }
}

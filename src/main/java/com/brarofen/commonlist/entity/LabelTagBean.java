package com.brarofen.commonlist.entity;

import java.util.List;

/**
 * A tab of the room lists: a top-level category (nav) with its sub-tabs in tag, or one sub-tab.
 * tagType says which page a sub-tab opens (1 room list, 363 as id the live list, 5 werewolf, 8 H5,
 * 11/12 group pages, 13 helper intro, 14 live list, else activities); selected 1 marks the default.
 */
public class LabelTagBean {
    private int id;
    private String name;
    private int selected;
    private int tagType;
    private List<LabelTagBean> tag;
    private boolean showCpMatch;
    private int abTestType;
    private int is_jump;
    private int jump_gameid;
    private int is_all;
    private int gameId;
    private int postTagId;
    private String h5url;
    private String tagpic;

    public int getId() { return id; }
    public String getName() { return name; }
    public int getSelected() { return selected; }
    public int getTagType() { return tagType; }
    public List<LabelTagBean> getTag() { return tag == null ? new java.util.ArrayList<>() : tag; }
    public boolean isShowCpMatch() { return showCpMatch; }
    public int getAbTestType() { return abTestType; }
    public int getIs_jump() { return is_jump; }
    public int getJump_gameid() { return jump_gameid; }
    public int getIs_all() { return is_all; }
    public int getGameId() { return gameId; }
    public int getPostTagId() { return postTagId; }
    public String getH5url() { return h5url; }
    public String getTagpic() { return tagpic; }
}

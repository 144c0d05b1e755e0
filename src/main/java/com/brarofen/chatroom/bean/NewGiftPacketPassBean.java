/*
 * Carries the arguments of a backpack or amethyst tab in one Serializable object, set by the
 * eight-argument constructor and readable or changeable through its getters and setters.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;

/** The argument of a backpack/amethyst tab: room, tab and its pager position, caching. */
public class NewGiftPacketPassBean implements Serializable {
    /**
     * Every field is an int or a boolean, so serializing this class needs no further rule on its
     * values.
     */
    private int typeId;
    private int cid;
    private int tabId;
    private boolean fromJingBiao;
    private int platform;
    private int tid;
    /**
     * Kept as given; nothing here checks it against a number of pages.
     */
    private int packetPosition;
    private boolean useGiftPanelFragmentCache;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean isFromJingBiao() {
        return fromJingBiao;
    }

    public void setFromJingBiao(boolean fromJingBiao) {
        this.fromJingBiao = fromJingBiao;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPacketPosition() {
        return packetPosition;
    }

    public void setPacketPosition(int packetPosition) {
        this.packetPosition = packetPosition;
    }

    public boolean isUseGiftPanelFragmentCache() {
        return useGiftPanelFragmentCache;
    }

    public void setUseGiftPanelFragmentCache(boolean useGiftPanelFragmentCache) {
        this.useGiftPanelFragmentCache = useGiftPanelFragmentCache;
    }

    /**
     * typeId comes first here but seventh in NewGiftListPassBean, and five ints and two booleans
     * share this list, so a swapped argument compiles without error.
     */
    public NewGiftPacketPassBean(int typeId, int cid, int tabId, boolean fromJingBiao, int platform, int tid, int packetPosition, boolean useGiftPanelFragmentCache) {
        this.typeId = typeId;
        this.cid = cid;
        this.tabId = tabId;
        this.fromJingBiao = fromJingBiao;
        this.platform = platform;
        this.tid = tid;
        this.packetPosition = packetPosition;
        this.useGiftPanelFragmentCache = useGiftPanelFragmentCache;
    }
}

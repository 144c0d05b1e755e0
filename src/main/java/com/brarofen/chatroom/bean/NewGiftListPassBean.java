/*
 * Bundles what a gift-list tab needs into one Serializable object, filled by the ten-argument
 * constructor and read through getters. Each field also has a setter, so any value can change
 * after construction.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;
import java.util.List;

/** The argument of a gift-list tab: room, tab, the gifts already fetched (tab 0), preselection and caching. */
public class NewGiftListPassBean implements Serializable {
    private int cid;
    private int tabId;
    /**
     * Because the class is Serializable, the list must be null or a serializable List
     * implementation of GiftTabsBean.DataBean, or serializing this object fails.
     */
    private List<GiftTabsBean.DataBean> list;
    private int platform;
    private int tid;
    private boolean fromVipButtom;
    private int typeId;
    private int giftOfSpecifiedAmount;
    private int defaultSelectGiftId;
    private boolean useGiftPanelFragmentCache;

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

    public List<GiftTabsBean.DataBean> getList() {
        return list;
    }

    public void setList(List<GiftTabsBean.DataBean> list) {
        this.list = list;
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

    public boolean isFromVipButtom() {
        return fromVipButtom;
    }

    public void setFromVipButtom(boolean fromVipButtom) {
        this.fromVipButtom = fromVipButtom;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getGiftOfSpecifiedAmount() {
        return giftOfSpecifiedAmount;
    }

    public void setGiftOfSpecifiedAmount(int giftOfSpecifiedAmount) {
        this.giftOfSpecifiedAmount = giftOfSpecifiedAmount;
    }

    public int getDefaultSelectGiftId() {
        return defaultSelectGiftId;
    }

    public void setDefaultSelectGiftId(int defaultSelectGiftId) {
        this.defaultSelectGiftId = defaultSelectGiftId;
    }

    public boolean isUseGiftPanelFragmentCache() {
        return useGiftPanelFragmentCache;
    }

    public void setUseGiftPanelFragmentCache(boolean useGiftPanelFragmentCache) {
        this.useGiftPanelFragmentCache = useGiftPanelFragmentCache;
    }

    /**
     * Several int parameters sit side by side (cid, tabId, then platform, tid, then typeId,
     * giftOfSpecifiedAmount, defaultSelectGiftId), so swapping two of them compiles and only shows
     * up as wrong data. Note that typeId is seventh here but first in NewGiftPacketPassBean.
     */
    public NewGiftListPassBean(int cid, int tabId, List<GiftTabsBean.DataBean> list, int platform, int tid, boolean fromVipButtom, int typeId, int giftOfSpecifiedAmount, int defaultSelectGiftId, boolean useGiftPanelFragmentCache) {
        this.cid = cid;
        this.tabId = tabId;
        // The list is stored as given, not copied.
        this.list = list;
        this.platform = platform;
        this.tid = tid;
        this.fromVipButtom = fromVipButtom;
        this.typeId = typeId;
        this.giftOfSpecifiedAmount = giftOfSpecifiedAmount;
        this.defaultSelectGiftId = defaultSelectGiftId;
        this.useGiftPanelFragmentCache = useGiftPanelFragmentCache;
    }
}

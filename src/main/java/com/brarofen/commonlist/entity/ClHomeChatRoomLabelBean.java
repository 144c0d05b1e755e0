package com.brarofen.commonlist.entity;

import java.util.List;

/**
 * The room lists' navigation: the categories with their sub-tabs, the banners (left and right),
 * the number of active users, and whether banners and the lighter page limit are on.
 */
public class ClHomeChatRoomLabelBean {
    private int error;
    private String error_msg;
    private List<LabelTagBean> nav;
    private List<BannerBean> banner;
    private List<BannerBean> banner2;
    private int active_num;
    private boolean showBanner;
    private boolean homeTabOffscreenLimitOpt;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public List<LabelTagBean> getNav() { return nav; }
    public List<BannerBean> getBanner() { return banner; }
    public List<BannerBean> getBanner2() { return banner2; }
    public int getActive_num() { return active_num; }
    public boolean isShowBanner() { return showBanner; }
    public boolean isHomeTabOffscreenLimitOpt() { return homeTabOffscreenLimitOpt; }
}

/*
 * Carries a new-user flag, a flag asking for a jump to the info-completion page, an optional
 * JoinInRoomBean and the Unity check field is_u3d, each with a getter and setter. Like the nested
 * JoinInRoomBean, it is Serializable.
 */
package com.brarofen.publish.bean;

import java.io.Serializable;

public class BaseQuitLoginBean implements Serializable {

    private boolean booIsNewUser;

    /**
     * 是否需要跳转到完善信息页面
     */
    private boolean needJumpInfoPage;

    /**
     * 进入房间Bean
     */
    private JoinInRoomBean joinInRoomBean;

    /**
     * Unity模块判定字段
     */
    private int is_u3d;

    /**
     * Starts with both flags false, no room to join (null) and is_u3d 0, the same values an
     * unassigned field would hold.
     */
    public BaseQuitLoginBean() {
        this.booIsNewUser = false;
        this.needJumpInfoPage = false;
        this.joinInRoomBean = null;
        this.is_u3d = 0;
    }

    public BaseQuitLoginBean(boolean booIsNewUser, boolean needJumpInfoPage, JoinInRoomBean joinInRoomBean, int is_u3d) {
        this.booIsNewUser = booIsNewUser;
        this.needJumpInfoPage = needJumpInfoPage;
        this.joinInRoomBean = joinInRoomBean;
        this.is_u3d = is_u3d;
    }

    public boolean isBooIsNewUser() {
        return booIsNewUser;
    }

    public void setBooIsNewUser(boolean booIsNewUser) {
        this.booIsNewUser = booIsNewUser;
    }

    public boolean isNeedJumpInfoPage() {
        return needJumpInfoPage;
    }

    public void setNeedJumpInfoPage(boolean needJumpInfoPage) {
        this.needJumpInfoPage = needJumpInfoPage;
    }

    /**
     * Returns null unless a room was passed to the four-arg constructor or set later.
     */
    public JoinInRoomBean getJoinInRoomBean() {
        return joinInRoomBean;
    }

    public void setJoinInRoomBean(JoinInRoomBean joinInRoomBean) {
        this.joinInRoomBean = joinInRoomBean;
    }

    public int getIs_u3d() {
        return is_u3d;
    }

    public void setIs_u3d(int is_u3d) {
        this.is_u3d = is_u3d;
    }
}

/*
 * Carries two boolean flags, an optional JoinInRoomBean and the is_u3d int, each read and changed
 * through a getter and setter. The nested JoinInRoomBean is also Serializable, so the whole object
 * can be serialized.
 */
package com.brarofen.publish.bean;

import java.io.Serializable;

public class BaseQuitHomeBean implements Serializable {

    private boolean fromlogin;
    private boolean booIsNewUser;
    private JoinInRoomBean joinRoombean;
    private int is_u3d;

    /**
     * Sets every field to the value Java would give it anyway (false, false, null, 0), so the two
     * constructors differ only in who picks the values.
     */
    public BaseQuitHomeBean() {
        this.fromlogin = false;
        this.booIsNewUser = false;
        this.joinRoombean = null;
        this.is_u3d = 0;
    }

    public BaseQuitHomeBean(boolean fromlogin, boolean booIsNewUser, JoinInRoomBean joinRoombean, int is_u3d) {
        this.fromlogin = fromlogin;
        this.booIsNewUser = booIsNewUser;
        this.joinRoombean = joinRoombean;
        this.is_u3d = is_u3d;
    }

    public boolean isFromlogin() {
        return fromlogin;
    }

    public void setFromlogin(boolean fromlogin) {
        this.fromlogin = fromlogin;
    }

    public boolean isBooIsNewUser() {
        return booIsNewUser;
    }

    public void setBooIsNewUser(boolean booIsNewUser) {
        this.booIsNewUser = booIsNewUser;
    }

    public JoinInRoomBean getJoinRoombean() {
        return joinRoombean;
    }

    /**
     * Null is accepted and is also the default, so callers of getJoinRoombean must allow for no
     * room.
     */
    public void setJoinRoombean(JoinInRoomBean joinRoombean) {
        this.joinRoombean = joinRoombean;
    }

    public int getIs_u3d() {
        return is_u3d;
    }

    public void setIs_u3d(int is_u3d) {
        this.is_u3d = is_u3d;
    }
}

/*
 * Holds a public list of ChatUserInfo plus an error code and a mobile int.
 */
package com.brarofen.kaihei.entity;

import java.util.List;

public class ChatUserArray {
    public List<ChatUserInfo> data;
    /**
     * Starts at -1, so a value that is never set reads -1, not 0.
     */
    private int error = -1;
    private int mobile;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }
}

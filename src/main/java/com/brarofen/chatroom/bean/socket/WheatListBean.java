/*
 * The reply of the seat endpoints: error and error_msg carry the call's outcome, and data carries
 * the seats. toMikePersons wraps that same list in a MikePersonsBean and passes data on as it is,
 * null included.
 */
package com.brarofen.chatroom.bean.socket;

import com.brarofen.chatroom.bean.MikePersonsBean;

import java.util.List;

/**
 * The room's mic seats as the seat endpoints give them.
 */
public class WheatListBean {
    private int error;
    private String error_msg;
    private List<MikePersonsBean.DataBean> data;

    public int getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<MikePersonsBean.DataBean> getData() {
        return data;
    }

    public MikePersonsBean toMikePersons() {
        return new MikePersonsBean(data);
    }
}

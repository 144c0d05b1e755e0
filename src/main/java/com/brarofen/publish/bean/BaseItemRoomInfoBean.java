/*
 * Wraps one room entry, reusing the list bean's DataBean type.
 */
package com.brarofen.publish.bean;

/**
 * A room's details.
 */
public class BaseItemRoomInfoBean {
    private BaseAppNewListBean.DataBean data;

    public BaseAppNewListBean.DataBean getData() { return data; }
}

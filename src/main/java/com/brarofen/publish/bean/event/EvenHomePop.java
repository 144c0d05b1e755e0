/*
 * Carries a home popup event: jump type, tag id, special price, activity id and source type. It is
 * built through one of three constructors and then adjusted with setters.
 */
package com.brarofen.publish.bean.event;

/**
 * 描述:Home弹窗字段
 *
 */
public class EvenHomePop extends BaseEvenTagBean {


    /**
     * @param type 跳转的类型
     */
    public EvenHomePop(int type){
        // Only type is taken; fromtype still ends up 1 from its initializer.
        this.type = type;
    }


    /**
     * Leaves type, tag, price and actid at 0 and fromtype at 1, since the field initializer runs
     * before every constructor body.
     */
    public EvenHomePop() {
    }

    /**
     * 跳转的类型
     */
    private int type;
    /**
     * 标识id
     */
    private int tag;
    /**
     * 特价价格
     */
    private float price;
    /**
     * 活动的ID
     */
    private int actid;

    /**
     * 来源类型，默认为1
     */
    private int fromtype = 1;

    /**
     * Here fromtype is first set to 1 by its initializer and then replaced by the argument.
     */
    public EvenHomePop(int type, int tag, float price, int actid, int fromtype) {
        this.type = type;
        this.tag = tag;
        this.price = price;
        this.actid = actid;
        this.fromtype = fromtype;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromType) {
        this.fromtype = fromType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getActid() {
        return actid;
    }

    public void setActid(int actid) {
        this.actid = actid;
    }
}

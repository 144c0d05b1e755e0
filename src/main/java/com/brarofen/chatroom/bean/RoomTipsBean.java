/*
 * Declares only the error code at the top, plus a nested PackBean with a sellable pack's picture,
 * size, price, id and buy type. Every member is a plain stored value that keeps its Java default
 * until set.
 */
package com.brarofen.chatroom.bean;

/** Room tips; its DataBean.PackBean is the pack a gift sells (newcomer/VIP packs). */
public class RoomTipsBean {
    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }


    /**
     * DataBean has no members of its own. It only scopes PackBean, which is written
     * RoomTipsBean.DataBean.PackBean.
     */
    public static class DataBean {

    public static class PackBean {
        private String pic;
        private int height;
        private int width;
        /**
         * money is a float and is not tied to buy_type or id here.
         */
        private float money;
        private int id;
        private int buy_type;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBuy_type() {
            return buy_type;
        }

        public void setBuy_type(int buy_type) {
            this.buy_type = buy_type;
        }

    }
    }
}

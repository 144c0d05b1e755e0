/*
 * Keeps the recharge page's values as received: three balance-like numbers at the top, the
 * packages in DiamondBean, and the activity entries in ActivityBean, with ExtraData as the labels
 * of a package. No method computes or checks anything. Each getter returns the last value set,
 * with 0, 0.0f or null before that.
 */
package com.brarofen.chatroom.bean;

import java.util.List;

/** The recharge page of a currency (recharge/info): balances, the packages on sale, notices and the recharge activity. */
public class RechargeListData {
    private int diamond;
    private int number;
    /**
     * money here is a float while DiamondBean.money is an int, so moving a value between them
     * needs an explicit cast that drops the fraction; for example, 6.5f becomes 6.
     */
    private float money;
    /**
     * list and activity stay null until set, and the setters keep the passed lists themselves. A
     * page that never sets them reads null, not an empty list.
     */
    private List<DiamondBean> list;
    private String vip_tips;
    private String recharge_tips;
    private String recharge_h5;
    private List<ActivityBean> activity;

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public List<DiamondBean> getList() {
        return list;
    }

    public void setList(List<DiamondBean> list) {
        this.list = list;
    }

    public String getVip_tips() {
        return vip_tips;
    }

    public void setVip_tips(String vip_tips) {
        this.vip_tips = vip_tips;
    }

    public String getRecharge_tips() {
        return recharge_tips;
    }

    public void setRecharge_tips(String recharge_tips) {
        this.recharge_tips = recharge_tips;
    }

    public String getRecharge_h5() {
        return recharge_h5;
    }

    public void setRecharge_h5(String recharge_h5) {
        this.recharge_h5 = recharge_h5;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }


    public static class DiamondBean {
        private int diamond;
        private int money;
        /**
         * A package may carry several ExtraData labels. This is null until set, and the order is
         * the order of the list given.
         */
        private List<ExtraData> extraData;

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public List<ExtraData> getExtraData() {
            return extraData;
        }

        public void setExtraData(List<ExtraData> extraData) {
            this.extraData = extraData;
        }

    }

    public static class ExtraData {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    public static class ActivityBean {
        /**
         * type is a String, so picking an activity by type means comparing with equals, not ==.
         */
        private String type;
        private String url;
        private String more;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMore() {
            return more;
        }

        public void setMore(String more) {
            this.more = more;
        }

    }
}

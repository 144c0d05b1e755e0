/*
 * An auction-state payload with a getter and setter for every field. It holds a top-level type and
 * a DataBean. The DataBean carries state, max_uid, max_num, less_num and the list uids, and each
 * UidsBean entry pairs a uid with a num. Every field is mutable and defaults to 0 or null. Nothing
 * here checks a range or ties max_uid or max_num to an entry of uids.
 */
package com.brarofen.chatroom.bean.typebean;

import java.util.List;

/** Room socket message 33/66: the auction state of an auction room (typeid 28). */
public class TypeId33Type66 {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * uids is null until it is set, so callers must check it before iterating.
     */
    public static class DataBean {
        private int state;
        private int max_uid;
        private int max_num;
        private int less_num;
        private List<UidsBean> uids;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getMax_uid() {
            return max_uid;
        }

        public void setMax_uid(int max_uid) {
            this.max_uid = max_uid;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public int getLess_num() {
            return less_num;
        }

        public void setLess_num(int less_num) {
            this.less_num = less_num;
        }

        public List<UidsBean> getUids() {
            return uids;
        }

        public void setUids(List<UidsBean> uids) {
            this.uids = uids;
        }

    }

    /**
     * One entry of uids. Nothing here sorts the list or rejects a uid that appears twice.
     */
    public static class UidsBean {
        private int uid;
        private int num;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }
}

/*
 * Models a room live-info result: an error int plus a DataBean holding the room id, state, a
 * timestamp string, cid and a nested DataUrlBean with five url strings. All three classes are
 * Serializable plain holders with getters and setters, so one instance can be serialized as a
 * whole. Callers reach the urls through getData().getStream(), and either step may be null if it
 * was never set.
 */
package com.brarofen.publish.bean;

import java.io.Serializable;

public class BaseRoomLiveInfoBean implements Serializable {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Null until setData runs, so check it before calling getStream on the result.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int RoomID;
        private int State;
        private String TimeStamp;
        private DataUrlBean stream;
        private String cid;

        public int getRoomID() {
            return RoomID;
        }

        /**
         * These setters take lower-case parameter names but write the capitalised fields RoomID,
         * State and TimeStamp, so no this prefix is needed.
         */
        public void setRoomID(int roomID) {
            RoomID = roomID;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            TimeStamp = timeStamp;
        }

        public DataUrlBean getStream() {
            return stream;
        }

        public void setStream(DataUrlBean stream) {
            this.stream = stream;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            // intentionally ignored
        }

        /**
         * Holds the stream address variants as five independent strings. None is filled from
         * another, so any of them may be null on its own.
         */
        public static class DataUrlBean implements Serializable {

            private String url;
            private String url_fhd;
            private String url_hd;
            private String url_sd;
            private String url_recommend;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_fhd() {
                return url_fhd;
            }

            public void setUrl_fhd(String url_fhd) {
                this.url_fhd = url_fhd;
            }

            public String getUrl_hd() {
                return url_hd;
            }

            public void setUrl_hd(String url_hd) {
                this.url_hd = url_hd;
            }

            public String getUrl_sd() {
                return url_sd;
            }

            public void setUrl_sd(String url_sd) {
                this.url_sd = url_sd;
            }

            public String getUrl_recommend() {
                return url_recommend;
            }

            public void setUrl_recommend(String url_recommend) {
                this.url_recommend = url_recommend;
            }
        }
    }
}

/*
 * Holds the splash settings flat (error, time, countdown, jump, url), with the picture in data and
 * a game link in exts. exts.game.url is a separate link from the top-level url.
 */
package com.brarofen.kaihei.entity;

/**
 * The splash ad for the next start: picture, its MD5, seconds shown, buttons, link.
 */
public class NewSplashBean {
    private int error;
    private int time;
    private int countdown;
    private int jump;
    private String url;
    private DataBean data;
    private ExtsBean exts;

    public int getError() { return error; }
    public int getTime() { return time; }
    public int getCountdown() { return countdown; }
    public int getJump() { return jump; }
    public String getUrl() { return url; }
    public DataBean getData() { return data; }
    public ExtsBean getExts() { return exts; }

    public static class DataBean {
        private String ip3x;
        /**
         * Lets a stored copy of ip3x be checked against the expected digest.
         */
        private String ip3x_md5;

        public String getIp3x() { return ip3x; }
        public String getIp3x_md5() { return ip3x_md5; }
    }

    public static class ExtsBean {
        private GameBean game;

        public GameBean getGame() { return game; }

        public static class GameBean {
            private String url;

            public String getUrl() { return url; }
        }
    }
}

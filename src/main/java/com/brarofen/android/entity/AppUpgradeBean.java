package com.brarofen.android.entity;

/**
 * The answer of the upgrade check.
 */
public class AppUpgradeBean {
    private int error;
    private DataBean data;

    public int getError() { return error; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /** 1: a newer version is out */
        private int isUpdate;
        /** 1: the upgrade is required */
        private int force;

        public int getIsUpdate() { return isUpdate; }
        public int getForce() { return force; }
    }
}

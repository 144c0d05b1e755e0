/*
 * Holds seven public fields and no methods; score is kept as a String, not a number.
 */
package com.brarofen.kaihei.entity;

public class DevoteRankBean {
    public String name;
    public String score;
    public String avatar;
    public int age;
    public int sex;
    public int uid;
    public int vip;
}

/*
 * Holds the balance answer: money, diamond and number as raw strings, each with a matching _str
 * text, plus error and isteacher. All fields are mutable through setters. The amounts stay
 * strings, so any arithmetic needs them parsed first.
 */
package com.brarofen.chatroom.bean;

/** The balance answer (getMoney): amounts and their display strings; isteacher 1 shows the balance row. */
public class GetMoneyBean {
    private int error;
    private String money;
    private String diamond;
    private String number;
    private String money_str;
    private String diamond_str;
    private String number_str;
    /**
     * An int flag that reads 0 until set.
     */
    private int isteacher;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMoney_str() {
        return money_str;
    }

    public void setMoney_str(String money_str) {
        this.money_str = money_str;
    }

    public String getDiamond_str() {
        return diamond_str;
    }

    public void setDiamond_str(String diamond_str) {
        this.diamond_str = diamond_str;
    }

    public String getNumber_str() {
        return number_str;
    }

    public void setNumber_str(String number_str) {
        this.number_str = number_str;
    }

    public int getIsteacher() {
        return isteacher;
    }

    public void setIsteacher(int isteacher) {
        this.isteacher = isteacher;
    }

}

/*
 * Holds three public String fields, acceptDate, delayCount and remain_days, with no logic.
 */
package com.brarofen.majia.consumer;

public class MaJiaDeliveryDelayBean {

    public String acceptDate;
    public String delayCount;
    public String remain_days;

}

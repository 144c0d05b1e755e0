package com.brarofen.commonlist.entity;

/**
 * The photo-wall rank entry: a reward to collect (hasReword 1 shows the red dot) and whether the
 * new entry is on (newSwitchStatus 1).
 */
public class PwHomeRedDotBean {
    private int hasReword;
    private int newSwitchStatus;

    public int getHasReword() { return hasReword; }
    public int getNewSwitchStatus() { return newSwitchStatus; }
}

package com.aliyun.player.bean;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the types the app passes around. */
public class InfoBean {
    private InfoCode code = InfoCode.Unknown;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }
}

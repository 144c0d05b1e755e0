package com.aliyun.player.bean;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the types the app passes around. */
public enum InfoCode {
    Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart
}

package com.aliyun.player.nativeclass;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the types the app passes around. */
public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public boolean mClearFrameWhenStop;
    public int mMaxBufferDuration = 50000;
}

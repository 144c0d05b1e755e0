package com.aliyun.player;

import com.aliyun.player.bean.InfoBean;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the types the app passes around. */
public interface IPlayer {
    enum SeekMode {
        Accurate, Inaccurate
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }
}

package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Plain stand-in for DanmakuFlameMaster (a bullet-comment renderer, not on Maven Central): it keeps what is added and draws nothing. */
public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}

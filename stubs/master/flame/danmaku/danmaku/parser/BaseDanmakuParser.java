package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Plain stand-in for DanmakuFlameMaster (a bullet-comment renderer, not on Maven Central): it keeps what is added and draws nothing. */
public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }
}

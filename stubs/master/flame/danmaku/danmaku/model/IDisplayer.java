package master.flame.danmaku.danmaku.model;

/** Plain stand-in for DanmakuFlameMaster (a bullet-comment renderer, not on Maven Central): it keeps what is added and draws nothing. */
public interface IDisplayer {
    int DANMAKU_STYLE_DEFAULT = -1;
    int DANMAKU_STYLE_NONE = 0;
    int DANMAKU_STYLE_SHADOW = 1;
    int DANMAKU_STYLE_STROKEN = 2;
}

package master.flame.danmaku.danmaku.model.android;

/** Plain stand-in for DanmakuFlameMaster (a bullet-comment renderer, not on Maven Central): it keeps what is added and draws nothing. */
public class SpannedCacheStuffer {
}

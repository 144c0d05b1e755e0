// Stand-in for ijkplayer's IjkMediaPlayer (a native decoder, not served on Maven Central): takes the options it is given; decodes nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    public void setOption(int category, String name, long value) {
    }
}

package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** Plain stand-in for DanmakuFlameMaster (a bullet-comment renderer, not on Maven Central): it keeps what is added and draws nothing. */
public class DanmakuView extends View {
    public final List<BaseDanmaku> added = new ArrayList<>();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private long startTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void showFPS(boolean show) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * The parsed comments are dropped, and prepared() is the only callback event posted, whereas
     * DanmakuFlameMaster loads them and reports shown comments and timer updates.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        parser.getDanmakus();
        prepared = true;
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
    }

    public void pause() {
        started = false;
    }

    public void resume() {
        started = true;
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
        prepared = false;
        added.clear();
    }

    public void clear() {
        added.clear();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku != null) {
            added.add(danmaku);
        }
    }

    /**
     * Reads 0 while paused, and resume() keeps the old start, so the paused span is counted
     * afterwards.
     */
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startTime : 0;
    }
}

package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.source.UrlSource;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the player the app drives. */
public interface AliPlayer extends IPlayer {
    void setAlphaRenderMode(AlphaRenderMode mode);

    void setScaleMode(ScaleMode mode);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setDataSource(UrlSource source);

    void setSurface(Surface surface);

    void surfaceChanged();

    void prepare();

    void start();

    void reset();

    void release();
}

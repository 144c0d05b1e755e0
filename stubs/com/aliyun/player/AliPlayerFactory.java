package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

/**
 * Plain stand-in for the Aliyun player SDK (vendor repository, native): its players keep the
 * source, surface and listeners they are given and play nothing: preparing a source ends in an
 * error, on the main thread, as a player whose native decoder can't load would.
 */
public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private OnErrorListener onErrorListener;
            private UrlSource source;

            @Override
            public void setAlphaRenderMode(AlphaRenderMode mode) {
            }

            @Override
            public void setScaleMode(ScaleMode mode) {
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) {
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) {
                onErrorListener = listener;
            }

            @Override
            public void setDataSource(UrlSource source) {
                this.source = source;
            }

            @Override
            public void setSurface(Surface surface) {
            }

            @Override
            public void surfaceChanged() {
            }

            @Override
            public void prepare() {
                String uri = source == null ? null : source.getUri();
                main.post(() -> {
                    if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(-1, "no native player to play " + uri));
                });
            }

            @Override
            public void start() {
            }

            @Override
            public void reset() {
                source = null;
            }

            @Override
            public void release() {
                onErrorListener = null;
            }
        };
    }
}

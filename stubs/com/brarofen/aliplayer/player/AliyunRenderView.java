package com.brarofen.aliplayer.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public class AliyunRenderView extends FrameLayout {
    public AliyunRenderView(Context context) {
        super(context);
    }

    public void seekTo(long positionMs, IPlayer.SeekMode mode) {
    }

    public void start() {
    }
}

package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the types the app passes around. */
public interface IPlayer {
    enum SeekMode {
        Accurate, Inaccurate
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    enum ScaleMode {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL
    }

    /** where the alpha channel of an alpha video sits */
    enum AlphaRenderMode {
        RENDER_MODE_ALPHA_NONE, RENDER_MODE_ALPHA_AT_RIGHT, RENDER_MODE_ALPHA_AT_LEFT, RENDER_MODE_ALPHA_AT_TOP, RENDER_MODE_ALPHA_AT_BOTTOM
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}

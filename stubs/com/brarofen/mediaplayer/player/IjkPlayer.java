// Stand-in for the app's video player module (IjkPlayer's native decoder can't run here): the decoder a player view uses; nothing decodes.
package com.brarofen.mediaplayer.player;

import android.content.Context;

public class IjkPlayer {
    protected final Context mAppContext;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }
}

package com.brarofen.aliplayer.type.liveing;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarofen.aliplayer.R;
import com.brarofen.aliplayer.demo.interfaces.ViewAction;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public class LiveingControlView extends FrameLayout implements ViewAction {
    public LiveingControlView(Context context) {
        super(context);
        for (int id : new int[]{R.id.muteVoice, R.id.attention_icon, R.id.iv_refresh, R.id.fl_room_definition, R.id.rl_room_contact}) {
            View child = new ImageView(context);
            child.setId(id);
            addView(child, new LayoutParams(0, 0));
        }
    }

    public void setVoiceIsMute(boolean mute) {
        findViewById(R.id.muteVoice).setSelected(mute);
    }

    @Override
    public void hide(HideType hideType) {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** shows the seek bar of a video on demand */
    public void showNativeSeekBar() {
        show();
    }
}

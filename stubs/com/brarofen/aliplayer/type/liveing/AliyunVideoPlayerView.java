package com.brarofen.aliplayer.type.liveing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.brarofen.aliplayer.demo.gesture.GestureView;
import com.brarofen.aliplayer.demo.utils.AliyunScreenMode;
import com.brarofen.aliplayer.player.AliyunRenderView;
import com.brarofen.aliplayer.type.inter.ScreenSwitchInter;
import com.brarofen.aliplayer.type.liveing.inter.ClickBackInter;
import com.brarofen.aliplayer.type.liveing.inter.ClickChatIconInter;
import com.brarofen.aliplayer.type.liveing.inter.ClickGiftIconInter;
import com.brarofen.aliplayer.type.liveing.inter.ClickUpdateLiveInter;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public class AliyunVideoPlayerView extends FrameLayout {
    /** a source became ready to play */
    public interface OnPreparedListener {
        void onPrepared();
    }

    /** the player failed */
    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    /** the brightness gesture moved, 0 to 100 */
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int progress);
    }

    private final LiveingControlView liveingControlView;
    /** the render view (the floating window reaches it by this name) */
    private final AliyunRenderView mAliyunRenderView;
    private PlayerConfig playerConfig = new PlayerConfig();
    private UrlSource source;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private boolean videoFullScreen;
    private boolean playing;
    private boolean mute;
    private int screenBrightness;

    public AliyunVideoPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAliyunRenderView = new AliyunRenderView(context);
        addView(mAliyunRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new GestureView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        liveingControlView = new LiveingControlView(context);
        addView(liveingControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LiveingControlView getLiveingControlView() {
        return liveingControlView;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public boolean getVideoFullScreen() {
        return videoFullScreen;
    }

    public void setVideoFullScreen(boolean videoFullScreen) {
        this.videoFullScreen = videoFullScreen;
    }

    /** takes the source and reports it prepared */
    public void setLocalSource(UrlSource source) {
        // Nothing is loaded here: playing turns true at once, and onPrepared is posted to the next
        // main-loop turn unless a newer source or onDestroy replaced this one first, rather than
        // being reported once a stream is ready.
        this.source = source;
        playing = true;
        post(() -> {
            if (onPreparedListener != null && this.source == source) {
                onPreparedListener.onPrepared();
            }
        });
    }

    public UrlSource getSource() {
        return source;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        // playing is only a flag here, true whenever a source is set; nothing is decoded or shown.
        playing = source != null;
    }

    public void stop() {
        playing = false;
    }

    public void pause() {
        playing = false;
    }

    public void onResume() {
        playing = source != null;
    }

    public void onPause() {
        playing = false;
    }

    public void reload() {
        if (source != null) {
            setLocalSource(source);
        }
    }

    public void releaseAsync() {
        onDestroy();
    }

    public void onDestroy() {
        playing = false;
        source = null;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        liveingControlView.setVoiceIsMute(mute);
    }

    public boolean isMute() {
        return mute;
    }

    public void lockScreen(boolean lock) {
    }

    public void setScreenBrightness(int brightness) {
        this.screenBrightness = brightness;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
    }

    public void setAllowDoubleClick(boolean allow) {
    }

    public void setVideoParentView(ViewGroup parent) {
    }

    public void setEnableUpdateVolume(boolean enable) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void addClickUpdateLive(ClickUpdateLiveInter inter) {
    }

    /** a tap on the player (the post list's square opens the room) */
    public interface ClickSingleTab {
        void clickSingleTab();
    }

    /** told when the player starts playing of itself */
    public interface OnAutoPlayListener {
        void onAutoPlay();
    }

    public void addClickSingleTab(ClickSingleTab inter) {
        setOnClickListener(inter == null ? null : v -> inter.clickSingleTab());
    }

    public void setOnAutoPlayListener(OnAutoPlayListener listener) {
    }

    public void reTry() {
        reload();
    }

    public void addClickGiftIcon(ClickGiftIconInter inter) {
    }

    public void addClickChatIcon(ClickChatIconInter inter) {
    }

    public void setFullScreenInter(ScreenSwitchInter inter) {
    }

    public void initBtnClick() {
    }

    public void addDanMuView(View danmuView) {
        if (danmuView.getParent() == null) {
            addView(danmuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addClickBack(ClickBackInter inter) {
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
    }

    /** the room's title and id shown in the full-screen title bar */
    public void setRoomTitleCid(String title, String cid) {
    }

    public void setTitleBarCanShow(boolean canShow) {
    }

    public void setControlBarCanShow(boolean canShow) {
    }

    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
    }

    /** follows the device's orientation to switch full screen */
    public void startOrientationWatchDog() {
    }

    public void stopOrientationWatchDog() {
    }

    public void seekTo(int positionMs) {
        mAliyunRenderView.seekTo(positionMs, IPlayer.SeekMode.Inaccurate);
    }

    public void setLoop(boolean loop) {
    }
}

/*
 * Plays one audio file in the file detail pages with a seek bar, elapsed and total time, and an
 * animated playing indicator. Playback itself goes through the shared FilesDetailsVoicePlayerUtils
 * player. This fragment only reads its state and sends start, pause, reset and seek calls.
 * initData loads the cover image, may auto-start playback, and starts a Handler loop that
 * refreshes the views every 500 ms until onDestroy clears ifAllowPlay. Tapping the background
 * toggles play and pause, and the chat room service's volume is adjusted to match.
 */
package com.brarofen.group.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarofen.android.ui.fragment.BaseAppFragment;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.group.R;
import com.brarofen.group.mmkv.MmkvGroupUtils;
import com.brarofen.group.utils.ARouterUtil;
import com.brarofen.group.utils.FilesDetailsVoicePlayerUtils;
import com.brarofen.mediaplayer.FullScreenInter;

import java.util.Formatter;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * 文件详情音频fragment
 */
public class FilesVoiceFragment extends BaseAppFragment implements FullScreenInter {

    private Context mContext;
    private String filesVoicePicPath;
    private String filesVoicePath;
    private ImageView iv_voice_bg, iv_center, iv_play_icon;
    private GifImageView giv_voice;
    private TextView total_time, curr_time;
    private SeekBar seekBar;
    /**
     * Reused by stringForTime for every time string. Both are created in initData, so
     * stringForTime must not run before initData.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Position of this page in the host, compared with the stored AutoPlay default position.
     */
    private int currentPosition;
    private boolean ifLocation;

    public FilesVoiceFragment() {
        super();
    }

    public FilesVoiceFragment(Context mContext, String filesVoicePicPath, String filesVoicePath, int currentPosition, boolean ifLocation) {
        super();
        this.mContext = mContext;
        this.filesVoicePicPath = filesVoicePicPath;
        this.filesVoicePath = filesVoicePath;
        this.currentPosition = currentPosition;
        this.ifLocation = ifLocation;
        // Also kept in the arguments, which the fragment the system rebuilds (after a rotation or
        // the process's death) through the no-arg constructor gets back.
        Bundle arguments = new Bundle();
        arguments.putString("filesVoicePicPath", filesVoicePicPath);
        arguments.putString("filesVoicePath", filesVoicePath);
        arguments.putInt("currentPosition", currentPosition);
        arguments.putBoolean("ifLocation", ifLocation);
        setArguments(arguments);
    }

    /**
     * A rebuilt fragment reads its values back from the arguments, and takes its host as the
     * context.
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        if (mContext == null) {
            mContext = getContext();
        }
        if (getArguments() != null) {
            filesVoicePicPath = getArguments().getString("filesVoicePicPath");
            filesVoicePath = getArguments().getString("filesVoicePath");
            currentPosition = getArguments().getInt("currentPosition");
            ifLocation = getArguments().getBoolean("ifLocation");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_files_voice;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_voice_bg = rootView.findViewById(R.id.iv_voice_bg);
        iv_center = rootView.findViewById(R.id.iv_center);
        giv_voice = rootView.findViewById(R.id.giv_voice);
        total_time = rootView.findViewById(R.id.total_time);
        curr_time = rootView.findViewById(R.id.curr_time);
        seekBar = rootView.findViewById(R.id.seekBar);
        iv_play_icon = rootView.findViewById(R.id.iv_play_icon);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The background image acts as the play and pause button; onClick handles the tap.
        iv_voice_bg.setOnClickListener(this);
        //音剪Seekbar控制
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //当拖动条的滑块位置发生改变时触发该方法
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in thousandths of the duration, since the loop sets it on a 0 to
                // 1000 scale. For example, progress 250 with a 200000 ms duration gives 50000 ms,
                // shown as "00:50". The long cast keeps the product from overflowing an int.
                int position = (int) ((long) progress * FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().getDuration() / 1000);
                if (curr_time != null) {
                    curr_time.setText(stringForTime(position));
                }
            }

            //开始拖动滑块时触发该方法
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //停止拖动滑块时触发该方法
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int maxProgress = seekBar.getMax();
                //获取拖动条Seekbar当前滑块的位置
                int position = seekBar.getProgress();
                // The same ratio, but based on the bar's max. The seek is sent only when the drag
                // ends, not on every change.
                position = (int) ((long) position * FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().getDuration() / maxProgress);
                FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().seekTo(position);
                if (curr_time != null) {
                    curr_time.setText(stringForTime(position));
                }
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        GlideTools.loadImageCenterCrop(mContext, ifLocation ? "file://" + filesVoicePicPath : filesVoicePicPath, iv_voice_bg, 0, -1);
        GlideTools.loadImageCenterCrop(mContext, ifLocation ? "file://" + filesVoicePicPath : filesVoicePicPath, iv_center, 0, -1);
        // Starts playback by itself only once, for the page whose position matches the stored
        // default position. The flag is cleared first.
        if (MmkvGroupUtils.getInstance().readBoolean("AutoPlay") && MmkvGroupUtils.getInstance().readInt("AutoPlay_DefaultPosition", 0) == currentPosition) {
            MmkvGroupUtils.getInstance().writeBoolean("AutoPlay", false);
            startVoice();
        }
        // Starts the polling loop that keeps the time labels, seek bar and icons in step with the
        // shared player.
        handler.sendEmptyMessage(0);
    }

    /**
     * Resets the shared player to this file, so any audio it was playing before is replaced. The
     * gif is switched on at once, and the room volume is set to 1 whenever the service exists.
     */
    public void startVoice() {
        if (giv_voice != null) {
            ifIsShowGif = true;
            giv_voice.setImageResource(R.drawable.group_voice_playing);
        }
        FilesDetailsVoicePlayerUtils.getInstance().resetMedia(ifLocation ? "file://" + filesVoicePath : filesVoicePath);
        if (ARouterUtil.navigationChatRoomService() != null) {
            ARouterUtil.navigationChatRoomService().roomVolumeProcessing(1);
        }
    }

    /**
     * Cleared in onDestroy. The loop reschedules itself only while this is true.
     */
    private boolean ifAllowPlay = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (FilesDetailsVoicePlayerUtils.getInstance().getState()) {
                int cufPosition = FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().getCurrentPosition();
                int duration = FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().getDuration();
                if (curr_time != null) {
                    curr_time.setText(stringForTime(cufPosition));
                }
                if (total_time != null) {
                    total_time.setText(stringForTime(duration));
                }

                if (duration != 0) {
                    //音剪Seekbar控制
                    seekBar.setProgress((int) (((long) cufPosition) * 1000 / duration));
                }
                // ifIsShowGif keeps the gif from being reset on every tick, so the animation does
                // not restart.
                if (giv_voice != null && !ifIsShowGif) {
                    ifIsShowGif = true;
                    giv_voice.setImageResource(R.drawable.group_voice_playing);
                }
                if (iv_play_icon != null) {
                    iv_play_icon.setImageDrawable(ResUtil.getDrawable(R.drawable.group_ic_review_voice_pause));
                }
            } else {
                if (giv_voice != null) {
                    ifIsShowGif = false;
                    giv_voice.setImageResource(R.drawable.group_ic_review_voice);
                }
                if (iv_play_icon != null) {
                    iv_play_icon.setImageDrawable(ResUtil.getDrawable(R.drawable.group_ic_video_full_progressbar_pause));
                }
                int cufPosition = FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().getCurrentPosition();
                int duration = FilesDetailsVoicePlayerUtils.getInstance().getMediaPlayer().getDuration();
                // Playback that stopped within 700 ms of the end counts as finished, and the bar
                // is filled. For example, duration 120000 and position 119500 differ by 500, so
                // progress becomes 1000. Position 0 is left alone, so a file that never started
                // keeps an empty bar.
                if (cufPosition == duration || duration - cufPosition < 700) {//预留了时间
                    if (cufPosition > 0) {
                        seekBar.setProgress(1000);
                    }
                }
            }
            if (ifAllowPlay) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }

    };
    /**
     * True while the playing gif is shown. Set in startVoice and the loop, and cleared when
     * playback stops.
     */
    private boolean ifIsShowGif = false;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_voice_bg) {
            // Toggles on the shared player's state. The room volume is changed here only while the
            // chat room float window is showing.
            if (FilesDetailsVoicePlayerUtils.getInstance().getState()) {
                FilesDetailsVoicePlayerUtils.getInstance().pauseMedia();
                if (ARouterUtil.navigationChatRoomService() != null && ARouterUtil.navigationChatRoomService().ifShowingFloatWindow()) {
                    ARouterUtil.navigationChatRoomService().roomVolumeProcessing(0);
                }
            } else {
                FilesDetailsVoicePlayerUtils.getInstance().startMedia();
                if (ARouterUtil.navigationChatRoomService() != null && ARouterUtil.navigationChatRoomService().ifShowingFloatWindow()) {
                    ARouterUtil.navigationChatRoomService().roomVolumeProcessing(1);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the flag first means a message already running will not post another one.
            ifAllowPlay = false;
            handler.removeMessages(0);
        } catch (Exception e) {
        }
    }

    /**
     * Turns milliseconds into m:ss text, adding hours only when needed. For example, 65000 gives
     * "01:05" and 3725000 gives "1:02:05". Parts of a second are dropped.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to the shared builder, so the builder is emptied first, or the old
        // text would stay in front.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Audio has no full-screen mode, so both callbacks do nothing.
     */
    @Override
    public void fullScreen() {

    }

    @Override
    public void closeFullScreen() {
    }
}

/*
 * Shows and plays one video, or a motion photo, inside the file detail pages. The values come from
 * the constructor or the arguments, then initViews finds the player and the live tag, and initData
 * may start playback. startVideo builds a square controller and an Ijk player config, loads the
 * thumbnail, sets the url and the listener, then starts the player. For a motion photo the
 * controls are hidden, sound is muted, and the live tag is hidden while playing and shown again
 * when playback completes. onDestroy stops playback through the shared VideoViewManager.
 */
package com.brarofen.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brarofen.android.ui.fragment.BaseAppFragment;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.group.R;
import com.brarofen.group.activity.FilesPlayActivity;
import com.brarofen.group.mmkv.MmkvGroupUtils;
import com.brarofen.group.utils.MediaPlayerUtils;
import com.brarofen.group.utils.video.StandardVideoControllerSquare;
import com.brarofen.mediaplayer.FullScreenInter;
import com.brarofen.mediaplayer.listener.VideoListener;
import com.brarofen.mediaplayer.player.IjkPlayer;
import com.brarofen.mediaplayer.player.IjkVideoView;
import com.brarofen.mediaplayer.player.PlayerConfig;
import com.brarofen.mediaplayer.player.VideoViewManager;

/**
 * 文件详情视频fragment
 */
public class FilesVideoFragment extends BaseAppFragment implements FullScreenInter {

    /**
     * Context used for the controller, the player and image loading. It is null in a rebuilt
     * fragment until initExtra fills it.
     */
    private Context mContext;
    private String filesVideoPicPath;
    private String filesVideoPath;
    private IjkVideoView ivv_vedio_play;
    /**
     * The width is compared with the screen width in onVideoStarted to choose the screen scale.
     * The height is read but not used in the shown code.
     */
    private int videoWidth, videoHeight, currentPosition;
    private boolean ifLocation,//是否显示本地数据
            isMotionPhoto;

    private ImageView ivLiveTag;

    public FilesVideoFragment() {
        super();
    }

    /**
     * Paths, position and the local flag arrive through this constructor, which also keeps them in
     * the arguments: the fragment the system rebuilds (after a rotation or the process's death)
     * through the no-arg constructor reads them back in initExtra. Without them the paths stay
     * null, and startVideo shows the url toast instead of playing.
     */
    public FilesVideoFragment(Context mContext, String filesVideoPicPath, String filesVideoPath, int currentPosition, boolean ifLocation) {
        super();
        this.mContext = mContext;
        this.filesVideoPicPath = filesVideoPicPath;
        this.filesVideoPath = filesVideoPath;
        this.currentPosition = currentPosition;
        this.ifLocation = ifLocation;
        Bundle arguments = new Bundle();
        arguments.putString("filesVideoPicPath", filesVideoPicPath);
        arguments.putString("filesVideoPath", filesVideoPath);
        arguments.putInt("currentPosition", currentPosition);
        arguments.putBoolean("ifLocation", ifLocation);
        setArguments(arguments);
    }

    /**
     * Without the size arguments the size stays 0 and isMotionPhoto false, so the video counts as
     * narrower than the screen. A rebuilt fragment takes its host as the context.
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        if (mContext == null) {
            mContext = getContext();
        }
        if (getArguments() != null) {
            videoWidth = getArguments().getInt("videoWidth");
            videoHeight = getArguments().getInt("videoHeight");
            isMotionPhoto = getArguments().getBoolean("isMotionPhoto",false);
            filesVideoPicPath = getArguments().getString("filesVideoPicPath");
            filesVideoPath = getArguments().getString("filesVideoPath");
            currentPosition = getArguments().getInt("currentPosition");
            ifLocation = getArguments().getBoolean("ifLocation");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_files_video;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivv_vedio_play = rootView.findViewById(R.id.ivv_vedio_play);
        ivLiveTag = rootView.findViewById(R.id.iv_live_tag);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // The tag shows only for motion photos, before playback starts.
        ivLiveTag.setVisibility(isMotionPhoto ? View.VISIBLE : View.GONE);
        // The stored AutoPlay flag is cleared before starting, so only the first page whose
        // position matches the stored default position starts playing by itself.
        if (MmkvGroupUtils.getInstance().readBoolean("AutoPlay") && MmkvGroupUtils.getInstance().readInt("AutoPlay_DefaultPosition", 0) == currentPosition) {
            MmkvGroupUtils.getInstance().writeBoolean("AutoPlay", false);
            startVideo();
        }
    }

    /**
     * This has no effect until initViews has found the player view. It can also be called from
     * outside, for example by the host when the page is selected.
     */
    public void startVideo() {
        if (ivv_vedio_play == null) {
            return;
        }
        //初始化IjkPlayer
        if (!TextUtils.isEmpty(filesVideoPath)) {
            final StandardVideoControllerSquare standardVideoControllerSquare = new StandardVideoControllerSquare(mContext);
            standardVideoControllerSquare.setFullScreenChange(this);
            // Extra Ijk options are set on the player before playback.
            ivv_vedio_play.setPlayerConfig(new PlayerConfig.Builder().setCustomMediaPlayer(new IjkPlayer(mContext) {
                @Override
                public void setOptions() {
                    mMediaPlayer.setOption(4, "enable-accurate-seek", 1);
                    mMediaPlayer.setOption(4, "mediacodec-auto-rotate", 1);
                }
            }).addToPlayerManager().enableCache(!ifLocation).build());
            // A motion photo plays as a bare clip, with no bottom bar, progress bar, play buttons
            // or loading spinner.
            if (isMotionPhoto) {
                standardVideoControllerSquare.showBottomControllerView(false);
                standardVideoControllerSquare.hideBottomProgress();
                standardVideoControllerSquare.hidePlayButtons();
                standardVideoControllerSquare.hideLoadingProgress();
            }
            String picPath = ifLocation ? "file://" + filesVideoPicPath : filesVideoPicPath;
            if (isMotionPhoto) {
                // Motion photos are fitted whole inside the view. Other thumbnails are cropped to
                // fill it.
                GlideTools.loadImageCenterFitCenter(mContext, picPath, standardVideoControllerSquare.getThumb(), 0, R.color.group_black);
            } else {
                GlideTools.loadImageCenterCrop(mContext, picPath, standardVideoControllerSquare.getThumb(), 0, R.color.group_black);
            }
            ivv_vedio_play.setUrl(ifLocation ? "file://" + filesVideoPath : filesVideoPath);
            if (isMotionPhoto) {
                ivv_vedio_play.setMute(true);
            }
            ivv_vedio_play.setVideoController(standardVideoControllerSquare); //设置控制器
            ivv_vedio_play.setTitle(""); //设置视频标题
            ivv_vedio_play.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStarted() {
                    // Stops other media played through MediaPlayerUtils, so two sounds never play
                    // at the same time.
                    MediaPlayerUtils.getInstance().stopMedia();
                    // The callback can arrive after the host has gone, so the views are not
                    // touched in that case.
                    if (getFragmentActivity() == null || getFragmentActivity().isDestroyed()) {
                        return;
                    }
                    if(isMotionPhoto){
                        ivLiveTag.setVisibility(View.GONE);
                    }
                    // Both branches choose the scale the same way. A video at least as wide as the
                    // screen gets scale 4, and a narrower one gets scale 3. For example, with a
                    // 1080 px screen, videoWidth 1080 gives 4 and videoWidth 720 gives 3. The call
                    // is skipped when getCurrentPlayState already returns that number.
                    if ("54".equals(PlatformUtil.getPlatform())) {
                        if (videoWidth >= DimensionUtil.screenWidth()) {
                            if (ivv_vedio_play.getCurrentPlayState() != 4) {
                                ivv_vedio_play.setScreenScale(4);
                            }
                        } else {
                            if (ivv_vedio_play.getCurrentPlayState() != 3) {
                                ivv_vedio_play.setScreenScale(3);
                            }
                        }
                    } else {
                        if (videoWidth >= DimensionUtil.screenWidth()) {
                            if (ivv_vedio_play.getCurrentPlayState() != 4) {
                                ivv_vedio_play.setScreenScale(4);
                            }
                        } else {
                            if (ivv_vedio_play.getCurrentPlayState() != 3) {
                                ivv_vedio_play.setScreenScale(3);
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Brings the live tag back once the motion clip ends, matching its state
                    // before playback.
                    if (isMotionPhoto) {
                        ivLiveTag.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onVideoPaused() {

                }

                @Override
                public void onInfo(int what, int extra) {

                }
            });
            ivv_vedio_play.start();
        } else {
            // Reached when the video path is null or empty, for example when the fragment has no
            // arguments.
            BaseToastUtils.getInstance().showToast("视频url地址异常");
        }
    }

    @Override
    public void fullScreen() {
    }

    /**
     * On leaving full screen, the host FilesPlayActivity is told to use bar type 2. Other hosts
     * are ignored.
     */
    @Override
    public void closeFullScreen() {
        if (getFragmentActivity() instanceof FilesPlayActivity) {
            ((FilesPlayActivity) getFragmentActivity()).setCurrentBarType(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player was registered with addToPlayerManager, so stopping the manager's playback
        // stops this fragment's video.
        VideoViewManager.instance().stopPlayback();
    }
}

/*
 * Plays the video URL from the intent in a VideoView with standard media controls, and closes at
 * once when the URL is missing or empty.
 */
package com.brarofen.kaihei.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.kaihei.R;

/**
 * Plays the video of a post full screen: extra "videoUrl".
 */
public class ItemVideoDetailsActivity extends BaseAppActivity {
    private VideoView videoView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_item_video_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        videoView = findViewById(R.id.video_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("videoUrl");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        // Playback starts only once the media is prepared, because setVideoURI loads it
        // asynchronously.
        videoView.setOnPreparedListener(player -> videoView.start());
    }

    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the screen leaves the foreground keeps the video from playing on behind
        // another screen.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and its player released before the activity's own teardown runs.
        videoView.stopPlayback();
        super.onDestroy();
    }
}

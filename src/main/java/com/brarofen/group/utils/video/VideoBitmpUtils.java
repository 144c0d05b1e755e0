/*
 * The shared instance holds a single retriever, so callers that interleave files would read each
 * other's metadata. initMediaRetriever releases any earlier retriever before it opens the next
 * path.
 */
package com.brarofen.group.utils.video;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's size (one file at a time): initMediaRetriever, the getters, then
 * releaseMediaRetriever. An unreadable file reads 0.
 */
public class VideoBitmpUtils {
    private static final VideoBitmpUtils INSTANCE = new VideoBitmpUtils();
    private MediaMetadataRetriever retriever;

    public static VideoBitmpUtils getInstance() {
        return INSTANCE;
    }

    public void initMediaRetriever(String path) {
        releaseMediaRetriever();
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
        } catch (Exception e) {
            // A path that setDataSource rejects leaves retriever null, so the getters return 0
            // instead of querying a half-opened retriever.
            releaseMediaRetriever();
        }
    }

    private int read(int key) {
        if (retriever == null) return 0;
        try {
            String value = retriever.extractMetadata(key);
            // Metadata comes back as text, so a width of "1280" parses to 1280. A missing key
            // gives null, and that returns 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public void releaseMediaRetriever() {
        if (retriever == null) return;
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
        retriever = null;
    }
}

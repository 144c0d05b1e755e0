/*
 * Opens the video at the given path and shows one frame from it. A seek bar picks a moment as a
 * fraction of the video's length, and the last frame previewed is the one saved when done is
 * tapped. The retriever is opened once in onCreate, used by every preview and by the result, and
 * released in onDestroy.
 */
package com.brarofen.group.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Picks a video's cover (extra uploadVideoPath): a frame chosen along the video, kept as a JPEG in
 * the cache; the result carries coverImgPath and the video's realVideoWidth / realVideoHeight.
 */
class EditVideoThumbnailActivity : AppCompatActivity() {
    private val retriever = MediaMetadataRetriever()
    /**
     * Holds the frame last shown, which is the one done saves; it stays null if no frame could be
     * read, and then done does nothing.
     */
    private var frame: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preview = ImageView(this)
        val seek = SeekBar(this)
        val done = TextView(this).apply { text = "完成" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(seek)
            addView(done)
        })
        // If the path can't be opened, the screen closes with no result. A missing or unreadable
        // duration counts as 0, so every seek position then shows the first frame.
        val duration = try {
            retriever.setDataSource(intent.getStringExtra("uploadVideoPath"))
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            finish()
            return
        }
        fun show(ms: Long) {
            // getFrameAtTime takes microseconds: for a 60000 ms video at progress 25, show gets
            // 15000 ms and asks for 15000000 µs.
            frame = retriever.getFrameAtTime(ms * 1000)
            preview.setImageBitmap(frame)
        }
        seek.max = 100
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = show(duration * progress / 100)
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        show(0)
        done.setOnClickListener {
            val cover = frame ?: return@setOnClickListener
            // The time in the name makes each saved cover a new file. Width and height fall back
            // to 0 when the video's metadata lacks them.
            val file = File(cacheDir, "cover_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use { cover.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("coverImgPath", file.absolutePath)
                .putExtra("realVideoWidth", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0)
                .putExtra("realVideoHeight", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        retriever.release()
    }
}

package com.brarofen.group.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.bean.FilesPlayBean
import com.brarofen.group.utils.MediaPlayerUtils

/**
 * The full-screen player of a post's files (extras list: FilesPlayBean, currentposition): shows the
 * picture of the file asked for and plays its voice; a tap closes it.
 */
class FilesPlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.setBackgroundColor(0xFF000000.toInt())
        image.setOnClickListener { finish() }
        setContentView(image)
        @Suppress("UNCHECKED_CAST")
        val files = intent.getSerializableExtra("list") as? List<FilesPlayBean> ?: return
        val file = files.getOrNull(intent.getIntExtra("currentposition", 0)) ?: return
        GlideTools.loadImageCenterFitCenter(this, file.picImag, image, 0, -1)
        if (file.type == 3 && !file.voicePath.isNullOrEmpty()) {
            MediaPlayerUtils.getInstance().resetMedia(file.voicePath)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPlayerUtils.getInstance().stopMedia()
    }
}

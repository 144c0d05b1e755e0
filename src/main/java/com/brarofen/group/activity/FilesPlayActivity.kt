/*
 * Shows a list of files in a swipeable pager and builds each page from the file's type when the
 * pager first needs it. The start position is both stored for the pages and used to open the pager
 * there without animation. Leaving the screen stops whatever the shared video player is playing.
 */
package com.brarofen.group.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.R
import com.brarofen.group.bean.FilesPlayBean
import com.brarofen.group.fragment.FilesVideoFragment
import com.brarofen.group.fragment.FilesVoiceFragment
import com.brarofen.group.mmkv.MmkvGroupUtils
import com.brarofen.mediaplayer.player.VideoViewManager

/**
 * The full-screen player of a post's files (extras list: FilesPlayBean, currentposition): a page per
 * file, a picture, a video (FilesVideoFragment) or a voice (FilesVoiceFragment); the file asked for
 * shows first and starts playing by itself.
 */
class FilesPlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val files = intent.getSerializableExtra("list") as? List<FilesPlayBean> ?: emptyList()
        val current = intent.getIntExtra("currentposition", 0)
        // The auto-play flag and its position are written before the adapter is set, so they are
        // already stored when the first page is created.
        MmkvGroupUtils.getInstance().writeBoolean("AutoPlay", true)
        MmkvGroupUtils.getInstance().writeInt("AutoPlay_DefaultPosition", current)
        val pager = ViewPager2(this)
        // A fixed id lets the pager and its fragments' state be saved and restored with the
        // activity.
        pager.id = R.id.vpFilesPlay
        setContentView(pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = files.size

            override fun createFragment(position: Int): Fragment {
                val file = files[position]
                return when (file.type) {
                    // The video page gets its size and motion-photo flag added to the arguments
                    // its constructor set up. Type 3 gives a voice page, and any other type falls
                    // back to a picture page.
                    2 -> FilesVideoFragment(this@FilesPlayActivity, file.picImag, file.mediaPath, position, file.isLocation).apply {
                        requireArguments().apply {
                            putInt("videoWidth", file.width)
                            putInt("videoHeight", file.height)
                            putBoolean("isMotionPhoto", file.isMotionPhoto)
                        }
                    }
                    3 -> FilesVoiceFragment(this@FilesPlayActivity, file.picImag, file.voicePath, position, file.isLocation)
                    else -> FilesImageFragment().apply { arguments = Bundle().apply { putSerializable("file", file) } }
                }
            }
        }
        // ViewPager2 clamps the index into range and ignores the call when there are no pages;
        // false jumps straight to the page without scrolling.
        pager.setCurrentItem(current, false)
    }

    /** the status bar's text colour: 2 light text over the dark pages */
    fun setCurrentBarType(type: Int) {
        // Type 2 turns the light-status-bar appearance off, which gives light text; any other
        // value gives dark text.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = type != 2
    }

    override fun onDestroy() {
        super.onDestroy()
        VideoViewManager.instance().stopPlayback()
    }

    /** a picture page: the file's picture (a local one by its path); a tap closes the player */
    class FilesImageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val file = requireArguments().getSerializable("file") as FilesPlayBean
            return ImageView(requireContext()).apply {
                setBackgroundColor(0xFF000000.toInt())
                setOnClickListener { activity?.finish() }
                GlideTools.loadImageCenterFitCenter(requireContext(), if (file.isLocation) "file://" + file.picImag else file.picImag, this, 0, -1)
            }
        }
    }
}

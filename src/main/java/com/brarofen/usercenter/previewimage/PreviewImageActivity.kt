/*
 * Shows a list of image URLs full screen in a ViewPager built in code, with one fragment page per
 * URL, opening at the index given in the intent.
 */
package com.brarofen.usercenter.previewimage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.brarofen.android.ui.activity.BaseAppActivity

/**
 * Full-screen photos (extras EXTRA_IMAGES, EXTRA_POSITION), one page each.
 */
class PreviewImageActivity : BaseAppActivity() {
    override fun initViews() {
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
        val pager = ViewPager(this)
        // The state adapter adds its page fragments to the container by this id, so a pager built
        // in code needs one.
        pager.id = android.R.id.list
        setContentView(pager)
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = images.size
            override fun getItem(position: Int): Fragment = PreViewItemImageFragment.getInstance(images[position], images[position])
        }
        // This is set after the adapter so the index applies, and ViewPager clamps an index past
        // the last page.
        pager.currentItem = intent.getIntExtra(EXTRA_POSITION, 0)
    }

    companion object {
        const val EXTRA_IMAGES = "images"
        const val EXTRA_POSITION = "position"
    }
}

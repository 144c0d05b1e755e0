package com.brarofen.publish.utils.extensionfile

import androidx.viewpager.widget.ViewPager

/** Calls [onSelected] with the position of each page that becomes selected. */
fun ViewPager.onOnlyPageSelected(onSelected: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            onSelected(position)
        }
    })
}

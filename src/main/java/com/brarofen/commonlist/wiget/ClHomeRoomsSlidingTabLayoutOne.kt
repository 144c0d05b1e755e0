/*
 * A HorizontalScrollView that holds a row of TextViews, one for each LabelTagBean, and drives a
 * ViewPager. setViewPager gives the pager an adapter over the fragments, moves the page listener
 * onto the new pager and rebuilds the tabs. A page change and a tab tap both end in select. select
 * restyles every tab and scrolls the chosen one toward the centre. Labels and fragments are
 * matched by index.
 */
package com.brarofen.commonlist.wiget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.commonlist.entity.LabelTagBean
import com.brarofen.commonlist.fragment.CommonRoomPagerFragment

/**
 * The room lists' category strip: one tab per category, bound to the pager of the categories'
 * pages; the current page's tab is bold and larger.
 */
class ClHomeRoomsSlidingTabLayoutOne @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * The scroll view's only child; tabs are added to and removed from it alone.
     */
    private val tabs = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var pager: ViewPager? = null
    /**
     * A single listener instance, so it can be taken off an earlier pager when the strip is
     * rebound.
     */
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager, labels: List<LabelTagBean>, fragmentManager: FragmentManager, fragments: List<CommonRoomPagerFragment>) {
        // Without this removal, a previously bound pager would keep restyling this strip.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.adapter = ClCommonHomeFragmentsAdapter(fragmentManager, fragments)
        viewPager.addOnPageChangeListener(pageListener)
        tabs.removeAllViews()
        labels.forEachIndexed { index, label ->
            val tab = TextView(context).apply {
                text = label.name ?: ""
                gravity = Gravity.CENTER
                val padding = DimensionUtil.dp2px(10f)
                setPadding(padding, 0, padding, 0)
                // Jumps to the page without animation; the page listener then restyles the tabs.
                setOnClickListener { viewPager.setCurrentItem(index, false) }
            }
            tabs.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        // No page-change event fires for the page already shown, so the initial style is applied
        // here.
        select(viewPager.currentItem)
    }

    fun getTabCount(): Int = tabs.childCount

    private fun select(position: Int) {
        for (i in 0 until tabs.childCount) {
            // tabs holds only the TextViews added in setViewPager.
            val tab = tabs.getChildAt(i) as TextView
            val selected = i == position
            // The size is in dp, not sp, so it doesn't follow the system font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (selected) 20f else 16f)
            tab.setTextColor(if (selected) 0xFF222222.toInt() else 0xFF8889A0.toInt())
            tab.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        // getChildAt gives null for an index with no tab, which skips the scroll. post waits until
        // the tab has a layout. For example, with left 500, tab width 100 and strip width 400, the
        // strip scrolls to 500 - 150 = 350. A tab near the start gives a negative value, which is
        // clamped to 0.
        tabs.getChildAt(position)?.let { tab ->
            post { smoothScrollTo(maxOf(0, tab.left - (width - tab.width) / 2), 0) }
        }
    }
}

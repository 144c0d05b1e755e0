package com.brarofen.commonlist.wiget;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.List;

/**
 * Binds a tab strip to a pager whose pages leave out some tabs (tabs that open something else
 * instead of a page): each page index is turned into its tab index.
 */
public class TwViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager, final List<Integer> noFragmentIndexes) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(tabIndex(position, noFragmentIndexes), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(tabIndex(position, noFragmentIndexes));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /** the tab of page pagePosition: tabs without a page, taken in order, push it one further each */
    public static int tabIndex(int pagePosition, List<Integer> noFragmentIndexes) {
        int tab = pagePosition;
        for (Integer skipped : noFragmentIndexes) {
            if (skipped <= tab) {
                tab++;
            }
        }
        return tab;
    }

    /** the page of tab tabPosition, -1 for a tab without a page: each tab without a page before it takes it one back */
    public static int pageIndex(int tabPosition, List<Integer> noFragmentIndexes) {
        if (noFragmentIndexes.contains(tabPosition)) {
            return -1;
        }
        int page = tabPosition;
        for (Integer skipped : noFragmentIndexes) {
            if (skipped < tabPosition) {
                page--;
            }
        }
        return page;
    }
}

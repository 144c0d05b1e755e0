package com.brarofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarofen.android.uitl.DimensionUtil;

/**
 * A scrolling row of text tabs bound to a ViewPager: the page's tab is bold and dark, a tap on a
 * tab turns to its page; a tab can carry a red dot (new) or an unread count badge.
 */
public class TwTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;

    public TwTabLayout(Context context) {
        this(context, null);
    }

    public TwTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** tabs titled by the adapter's page titles */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            tabsContainer.addView(createTab(i, titles[i]));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        updateSelection(viewPager.getCurrentItem());
    }

    private View createTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        int padding = DimensionUtil.dp2px(10);
        tab.setPadding(padding, 0, padding, 0);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(0xFFFF3B30);
        red.setCornerRadius(DimensionUtil.dp2px(8));
        badge.setBackground(red);
        badge.setVisibility(GONE);
        tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        tab.setOnClickListener(v -> {
            if (viewPager != null) viewPager.setCurrentItem(position);
        });
        return tab;
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView text = (TextView) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            boolean selected = i == position;
            text.setTextColor(selected ? 0xFF333333 : 0xFF999999);
            text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private TextView badge(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) return null;
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** a red dot on the tab at position */
    public void setItemTabRedIcon(int position) {
        TextView badge = badge(position);
        if (badge == null) return;
        badge.setText("");
        badge.setMinWidth(DimensionUtil.dp2px(6));
        badge.setMinHeight(DimensionUtil.dp2px(6));
        badge.setVisibility(VISIBLE);
    }

    /** an unread count on the tab at position (none when num is 0 or less) */
    public void setItemTabUnReadNum(int position, int num) {
        TextView badge = badge(position);
        if (badge == null) return;
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        badge.setPadding(DimensionUtil.dp2px(4), 0, DimensionUtil.dp2px(4), 0);
        badge.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    /** takes every dot and count off */
    public void clearAllUnReadNum() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView badge = badge(i);
            if (badge != null) badge.setVisibility(GONE);
        }
    }
}

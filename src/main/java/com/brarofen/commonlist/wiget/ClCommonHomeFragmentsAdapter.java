/*
 * Serves a list of room pager fragments to a ViewPager and resumes only the current page. Page ids
 * come from each fragment's getFragmentId, and every position reports POSITION_NONE, so
 * notifyDataSetChanged re-creates the pages. State saving is left to the superclass.
 */
package com.brarofen.commonlist.wiget;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarofen.commonlist.fragment.CommonRoomPagerFragment;

import java.util.List;

/**
 * 首页分类Adapter
 */
public class ClCommonHomeFragmentsAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<CommonRoomPagerFragment> fragments;

    public ClCommonHomeFragmentsAdapter(FragmentManager fm, List<CommonRoomPagerFragment> fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // An IllegalArgumentException from the superclass is caught and dropped.
        try {
            super.setPrimaryItem(container, position, object);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so two fragments with the
        // same getFragmentId value would resolve to the same page.
        long itemId = fragments.get(position).getFragmentId();
        Log.i("getItemId", "getItemId:" + itemId);
        return itemId;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}

/*
 * Serves a caller-supplied list of fragments to a ViewPager and resumes only the current page.
 * Each page's id is its fragment's identity hash, and every position reports POSITION_NONE, so
 * notifyDataSetChanged re-creates the pages. saveState returns null, so the adapter keeps no saved
 * state of its own.
 */
package com.brarofen.commonlist.wiget;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ClCommonFragmentsAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public ClCommonFragmentsAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is stored as given, so later edits show up once the adapter is
        // notified.
        this.fragments = fragments;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // An IllegalArgumentException from the superclass here is caught and discarded instead of
        // propagating.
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
        // The id follows the fragment instance, so a changed list does not reuse an old page.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}

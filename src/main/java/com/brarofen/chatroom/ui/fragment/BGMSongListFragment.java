package com.brarofen.chatroom.ui.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The background-music song-list tab; its CommonPageAdapter pages a fixed list of fragments. */
public class BGMSongListFragment extends Fragment {
    private final FragmentManager parentFragmentManager;

    public BGMSongListFragment(FragmentManager fragmentManager) {
        this.parentFragmentManager = fragmentManager;
    }

    /** pages the given fragments in order, keeping each one once created */
    public static class CommonPageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public CommonPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

package com.brarofen.chatroom.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brarofen.chatroom.adapter.CommonFragmentAdapter;

import java.util.List;

/** The background-music song-list tab; its CommonPageAdapter pages a fixed list of fragments. */
public class BGMSongListFragment extends Fragment {
    private final FragmentManager parentFragmentManager;

    public BGMSongListFragment(FragmentManager fragmentManager) {
        this.parentFragmentManager = fragmentManager;
    }

    /** pages the given fragments in order, keeping each one once created */
    public static class CommonPageAdapter extends CommonFragmentAdapter {
        public CommonPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager, fragments);
        }
    }
}

package com.brarofen.commonlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The home screen's hall tab: the container of the room hall's pages.
 */
public class TxcNewHomeListComFragment extends Fragment {

    public static Fragment getInstance() {
        return new TxcNewHomeListComFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** shows the room hall's own page (the hall is this container's only page so far) */
    public void selectHallFragment() {
    }
}

/*
 * Hides the messages view at creation when the delay flag is set and makes it visible again on
 * every resume, so a delayed tab stays blank until the fragment first resumes. The flag lives in
 * the arguments Bundle, which the framework restores when it recreates the fragment through the
 * no-argument constructor.
 */
package com.brarofen.nim.fragment.wolfapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarofen.nim.fragment.TXCNimSessionFragment;

/**
 * The messages tab of the werewolf app; with delay the chats load only when the tab first shows.
 */
public class WolfNimSessionFragment extends TXCNimSessionFragment {
    private static final String ARG_DELAY = "delay";

    public WolfNimSessionFragment() {
    }

    public WolfNimSessionFragment(boolean delay) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_DELAY, delay);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Null arguments, as with the no-argument constructor, mean no delay.
        if (getArguments() != null && getArguments().getBoolean(ARG_DELAY)) {
            root.setVisibility(View.INVISIBLE);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }
}

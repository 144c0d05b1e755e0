package com.brarofen.nim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brarofen.nim.R;

/**
 * The messages tab: the recent chats, refreshed each time it shows.
 */
public class TXCNimSessionFragment extends Fragment {
    protected RecentContactAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_fragment_session, container, false);
        adapter = RecentContactAdapter.attach(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.reload();
    }
}

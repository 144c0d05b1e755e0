/*
 * Reuses the messages tab's layout and RecentContactAdapter, but sets a click listener so that a
 * tap opens the chat and also dismisses the sheet. The list is loaded once, when the view is
 * created.
 */
package com.brarofen.nim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarofen.nim.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The recent chats in a bottom sheet; a tap opens the chat and closes the sheet.
 */
public class RecentContactsBottomSheetDialog extends BottomSheetDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_fragment_session, container, false);
        RecentContactAdapter adapter = RecentContactAdapter.attach(root);
        adapter.setOnContactClickListener(contact -> {
            // requireContext is called before dismiss, while the fragment is still attached.
            RecentContactAdapter.open(requireContext(), contact);
            dismiss();
        });
        return root;
    }
}

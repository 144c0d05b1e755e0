/*
 * Builds the list through RecentContactAdapter.attach and keeps the adapter and list view for
 * later. On each resume it reloads the chats and reports their total unread count to
 * ReminderManager under id 0. It is registered on the default EventBus from view creation until
 * view destruction.
 */
package com.brarofen.nim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.android.entity.bus.BaseEvenTagBean;
import com.brarofen.nim.R;
import com.brarofen.nim.demo.main.reminder.ReminderManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The messages tab: the recent chats, refreshed each time it shows; a quick second tap on the tab
 * (scroll_to_un_read) brings the first chat with unread messages to the top.
 */
public class TXCNimSessionFragment extends Fragment {
    protected RecentContactAdapter adapter;
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_fragment_session, container, false);
        adapter = RecentContactAdapter.attach(root);
        list = root.findViewById(R.id.recycler_view);
        // Registration is paired with the unregister in onDestroyView, so a recreated view
        // registers again without a duplicate.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload comes first, so the count sent next is taken from the fresh list.
        adapter.reload();
        // Id 0 tells ReminderManager's listeners that this count belongs to the chats.
        ReminderManager.getInstance().updateContactUnreadNum(adapter.getUnreadCount(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvenTagBean event) {
        // Any other tag arriving on BaseEvenTagBean is ignored.
        if (!"scroll_to_un_read".equals(event.getMessageStr())) {
            return;
        }
        int position = adapter.firstUnreadPosition();
        // The cast holds because attach installs a LinearLayoutManager. Offset 0 puts the chat at
        // the top, and when no chat is unread nothing scrolls.
        if (position >= 0) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}

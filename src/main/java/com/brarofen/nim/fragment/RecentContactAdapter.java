/*
 * attach wires a fresh adapter into a layout's list, keeps that layout's empty view and loads the
 * data. reload replaces the in-memory list with the IM service's recent contacts and rebinds every
 * row. getUnreadCount and firstUnreadPosition read that same list, so they reflect the last
 * reload, not the service's live state. A tap goes to the listener if one is set; otherwise open
 * starts a team chat or a one-to-one chat.
 */
package com.brarofen.nim.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.nim.R;
import com.brarofen.nim.ui.team.TeamMessageActivity;
import com.brarofen.nim.uikit.NimUIKit;
import com.brarofen.nim.uikit.cache.NimUserInfoCache;
import com.brarofen.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent chats, newest first; a tap opens the chat.
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactAdapter.Holder> {
    /**
     * Holds the snapshot from the last reload; it changes only when reload clears and refills it.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    private OnContactClickListener onContactClickListener;

    public interface OnContactClickListener {
        void onContactClick(RecentContact contact);
    }

    /** fills the view's recycler_view and shows tv_empty while there is no chat */
    public static RecentContactAdapter attach(View root) {
        RecentContactAdapter adapter = new RecentContactAdapter();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(adapter);
        // emptyView is set before reload, so the very first load already shows or hides it.
        adapter.emptyView = root.findViewById(R.id.tv_empty);
        adapter.reload();
        return adapter;
    }

    /**
     * Null when the adapter was not built by attach; reload then leaves the empty view alone.
     */
    private View emptyView;

    public void reload() {
        // Clear followed by addAll replaces the whole list, and notifyDataSetChanged rebinds every
        // row because no item diff is kept.
        contacts.clear();
        contacts.addAll(NIMClient.getService(MsgService.class).queryRecentContacts());
        notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sums the unread counts of the loaded chats; for example, counts 2, 0 and 5 give 7, and an
     * empty list gives 0.
     */
    public int getUnreadCount() {
        int unread = 0;
        for (RecentContact contact : contacts) {
            unread += contact.getUnreadCount();
        }
        return unread;
    }

    /** the first chat with unread messages, or -1 */
    public int firstUnreadPosition() {
        // For example, counts 0, 0 and 3 return 2, while all zeros or an empty list return -1.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getUnreadCount() > 0) {
                return i;
            }
        }
        return -1;
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        onContactClickListener = listener;
    }

    /** opens the chat's screen */
    public static void open(Context context, RecentContact contact) {
        // Team chats open TeamMessageActivity with the team id as the "account" extra; every other
        // session type goes through startP2PSession.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            Intent intent = new Intent(context, TeamMessageActivity.class);
            intent.putExtra("account", contact.getContactId());
            context.startActivity(intent);
        } else {
            NimUIKit.startP2PSession(context, contact.getContactId());
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView time;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_item_recent_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecentContact contact = contacts.get(position);
        holder.name.setText(NimUserInfoCache.getInstance().getUserDisplayName(contact.getContactId()));
        holder.content.setText(contact.getContent());
        holder.time.setText(TimeUtil.getTimeShowString2(contact.getTime()));
        // The listener is read at click time, so one set after binding still takes effect. The
        // bound contact is captured, so a reload before the click still opens that chat.
        holder.itemView.setOnClickListener(v -> {
            if (onContactClickListener != null) {
                onContactClickListener.onContactClick(contact);
            } else {
                open(v.getContext(), contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}

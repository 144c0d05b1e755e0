/*
 * Keeps one chat's messages in a list and shows them in a RecyclerView. The constructor attaches
 * the adapter and calls load, which replaces the list with what MsgService holds for the
 * container's account and session type. onIncomingMessage and onMsgSend then append to that same
 * list, and each change is followed by scrollToBottom. reload swaps the container and loads again,
 * so the filter in onIncomingMessage follows whichever chat is now shown. The inner Adapter reads
 * the list directly rather than a copy.
 */
package com.brarofen.nim.uikit.session.module.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.nim.R;
import com.brarofen.nim.uikit.cache.NimUserInfoCache;
import com.brarofen.nim.uikit.common.util.sys.TimeUtil;
import com.brarofen.nim.uikit.session.module.Container;
import com.brarofen.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's message list in the view's recycler_view: the stored messages, then those sent and
 * received while it shows.
 */
public class SimplyMessageListPanelEx {
    /**
     * Not final because reload replaces it; onIncomingMessage and sendReceipt use the account and
     * session type of the container set last.
     */
    private Container container;
    private final RecyclerView listView;
    /**
     * Shared by the panel and Adapter; its order is the row order, with stored history first and
     * then messages appended as they arrive.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    /**
     * @param recordOnly rows take no long press
     * @param remote whether history is read from the server; here it is always the stored one
     */
    public SimplyMessageListPanelEx(Container container, View rootView, boolean recordOnly, boolean remote) {
        this.container = container;
        listView = rootView.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        listView.setAdapter(adapter);
        load();
    }

    /**
     * Clearing first means a reload for another chat drops the previous chat's rows instead of
     * mixing them. notifyDataSetChanged is used because the whole list may differ.
     */
    private void load() {
        items.clear();
        items.addAll(NIMClient.getService(MsgService.class).queryMessages(container.account, container.sessionType));
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /** shows another chat (anchor: unused, the whole chat shows) */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        load();
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            // Messages for other chats arrive here too; only those whose session type and session
            // id match the shown container are kept.
            if (message.getSessionType() == container.sessionType && container.account.equals(message.getSessionId())) {
                items.add(message);
            }
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /** marks the chat read */
    public void sendReceipt() {
        NIMClient.getService(MsgService.class).clearUnreadCount(container.account, container.sessionType);
    }

    /**
     * Appends without the chat filter, so callers pass only messages of this chat. When the list
     * grows from 4 to 5 items, only index 4 is notified, so just the new row is added.
     */
    public void onMsgSend(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    /**
     * With no items the last index would be -1, so nothing scrolls.
     */
    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    /**
     * Detaching the adapter lets the RecyclerView drop its rows and its link to this panel's list.
     */
    public void onDestroy() {
        listView.setAdapter(null);
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView content;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.tv_name);
                content = view.findViewById(R.id.tv_content);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            IMMessage message = items.get(position);
            // Tip messages show no name line, and their text takes the same colour as the light
            // style.
            boolean tip = message.getMsgType() == MsgTypeEnum.tip;
            holder.name.setVisibility(tip ? View.GONE : View.VISIBLE);
            holder.name.setText(NimUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount())
                    + "  " + TimeUtil.getTimeShowString2(message.getTime()));
            // Image messages show a fixed placeholder text instead of their content.
            String content = message.getMsgType() == MsgTypeEnum.image ? "[图片]" : message.getContent();
            holder.content.setText(content);
            // Text is #4A4A4A when the row style source is 2 or the message is a tip, and white
            // otherwise.
            holder.content.setTextColor(MsgViewHolderFactory.getSource() == 2 || tip ? Color.parseColor("#4A4A4A") : Color.WHITE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

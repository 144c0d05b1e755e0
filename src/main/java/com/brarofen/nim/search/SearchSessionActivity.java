/*
 * Loads the recent contacts once. On every change of the search box it rescans every message of
 * each contact for the trimmed text and lists the matches. The empty view must exist before the
 * first search, so initViews has to run before initData. A tap on a result opens the recent
 * contact whose id and session type match the message.
 */
package com.brarofen.nim.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.nim.R;
import com.brarofen.nim.fragment.RecentContactAdapter;
import com.brarofen.nim.uikit.cache.NimUserInfoCache;
import com.brarofen.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the chats' messages for the typed text (extra SEARCH_TYPE 0: chat content); a tap opens
 * the chat.
 */
public class SearchSessionActivity extends BaseAppActivity {
    /**
     * Filled once in initData; later searches and taps only read it.
     */
    private final List<RecentContact> chats = new ArrayList<>();
    private final List<IMMessage> results = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();
    private View emptyView;

    @Override
    protected int getContentViewId() {
        return R.layout.nim_activity_search_session;
    }

    @Override
    protected void initViews() {
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
        EditText search = findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as empty and clears the results.
                search(s.toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
        chats.addAll(NIMClient.getService(MsgService.class).queryRecentContacts());
        // The empty keyword clears the list and hides the empty view, leaving a blank list until
        // the user types.
        search("");
    }

    private void search(String keyword) {
        results.clear();
        // An empty keyword skips the scan, so nothing matches rather than everything.
        if (!TextUtils.isEmpty(keyword)) {
            for (RecentContact chat : chats) {
                for (IMMessage message : NIMClient.getService(MsgService.class).queryMessages(chat.getContactId(), chat.getSessionType())) {
                    // A case-sensitive substring match, and messages whose content is null are
                    // skipped.
                    if (message.getContent() != null && message.getContent().contains(keyword)) {
                        results.add(message);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when text was typed and nothing matched: the keyword "hi" with
        // no hits shows it, while an empty box hides it.
        emptyView.setVisibility(results.isEmpty() && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is made, and rows reuse the
            // recent contact item layout.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_item_recent_contact, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row's name comes from the message's session id through the user cache, so a
            // remark wins over the cached name.
            IMMessage message = results.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(NimUserInfoCache.getInstance().getUserDisplayName(message.getSessionId()));
            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(message.getContent());
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(TimeUtil.getTimeShowString2(message.getTime()));
            holder.itemView.setOnClickListener(v -> {
                for (RecentContact chat : chats) {
                    // A chat opens only when both its id and its session type equal the message's.
                    if (chat.getContactId().equals(message.getSessionId()) && chat.getSessionType() == message.getSessionType()) {
                        RecentContactAdapter.open(SearchSessionActivity.this, chat);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}

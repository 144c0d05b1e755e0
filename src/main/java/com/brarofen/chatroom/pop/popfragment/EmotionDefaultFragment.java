/*
 * Shows chat emotion items in a six-column grid and passes the tapped item to a listener given at
 * construction. The items come from a shared list held by RoomUsersHelp.getInstance(). If that
 * list is empty when data is set up, a network request fills it and the grid is then copied from
 * it. The fragment keeps the pending request's Disposable so that a new request, view teardown or
 * destruction cancels it, and onDestroyView detaches the adapter and clears image loads before
 * dropping its view references.
 */
package com.brarofen.chatroom.pop.popfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.android.ui.adapter.CommonAdapter;
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.ui.fragment.BaseAppFragment;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.chatroom.utils.RoomUsersHelp;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.NetApiHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EmotionDefaultFragment extends BaseAppFragment {
    private RecyclerView rv_emotion;
    private CommonAdapter commonAdapter;
    /**
     * This is the list instance passed to the adapter; notifyAdapter clears and refills this same
     * object instead of assigning a new list.
     */
    private List<ChatEmotionBean.DataBean> mListData = new ArrayList<>();

    private OnEmotionBackListener onEmotionBackListener;
    private Disposable emotionDataDisposable;

    /**
     * With this constructor the listener stays null, so item taps are ignored by the null check in
     * the click handler.
     */
    public EmotionDefaultFragment() {
    }

    public EmotionDefaultFragment(OnEmotionBackListener onEmotionBackListener) {
        this.onEmotionBackListener = onEmotionBackListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_emotion_default;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rv_emotion = rootView.findViewById(R.id.rv_emotion);
        commonAdapter = new CommonAdapter<ChatEmotionBean.DataBean>(activity,
                R.layout.layout_room_emoji_item, mListData) {
            @Override
            protected void convert(ViewHolder holder, ChatEmotionBean.DataBean itemData, int position) {
                ImageView iv_emoji_item = (ImageView) holder.getView(R.id.iv_icon);
                TextView tv_emoji_item = (TextView) holder.getView(R.id.tv_name);
                GlideTools.loadImageCenterCrop(mContext, itemData.getImg(), iv_emoji_item, 0, 0);
                // Shows the mark with every square bracket removed, so "[smile]" is shown as
                // "smile".
                tv_emoji_item.setText(itemData.getMark().replace("]", "").replace("[", ""));
            }
        };
        // Six items per row; the item animator only affects adapter change animations.
        rv_emotion.setLayoutManager(new GridLayoutManager(activity, 6));
        rv_emotion.setItemAnimator(new DefaultItemAnimator());
        rv_emotion.setAdapter(commonAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Bounds check against the current list, so a click whose position no longer
                // matches the data does not index past the end.
                if (mListData != null && position < mListData.size()) {
                    if (onEmotionBackListener != null) {
                        onEmotionBackListener.onsendEmoji(mListData.get(position));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // If the shared list is already filled, the grid is built from it with no network call.
        if (RoomUsersHelp.getInstance().getmListEmotion().size() > 0) {
            notifyAdapter();
        } else {
            getEmotionData();
        }
    }

    private void notifyAdapter() {
        mListData.clear();
        mListData.addAll(RoomUsersHelp.getInstance().getmListEmotion());
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    private void getEmotionData() {
        // Cancels any earlier request so only one response callback can update the list.
        disposeEmotionRequest();
        emotionDataDisposable = NetApiHelper.call(CommonServiceFactory.getInstance()
                        .createCommonService(ChatRoomService.class)
                        .getEmotion("json"),
                bean -> {
                    // Ignores a response that arrives after the fragment is detached, when toasts
                    // and adapter updates no longer apply.
                    if (!isAdded()) {
                        return;
                    }
                    // A response with error 0 and non-null data is stored only while the shared
                    // cache is still empty, and the list is refreshed from the cache either way.
                    // Any other response shows the error toast.
                    if (bean != null && bean.getError() == 0 && bean.getData() != null) {
                        if (RoomUsersHelp.getInstance().getmListEmotion().size() == 0) {
                            RoomUsersHelp.getInstance().setEmotionData(bean.getData());
                        }
                        notifyAdapter();
                    } else {
                        // Same toast as the error callback, so a bad payload and a failed call
                        // look the same to the user.
                        BaseToastUtils.getInstance().showToast("获取表情数据出错");
                    }
                },
                e -> {
                    if (isAdded()) {
                        BaseToastUtils.getInstance().showToast("获取表情数据出错");
                    }
                });
    }

    private void disposeEmotionRequest() {
        if (emotionDataDisposable != null && !emotionDataDisposable.isDisposed()) {
            emotionDataDisposable.dispose();
        }
        // Cleared even when already disposed, so a later call finds no pending request.
        emotionDataDisposable = null;
    }

    /**
     * Public so the hosting panel can cancel the request early; it also runs from onDestroyView
     * and onDestroy, and after the first call it only resets the already-null reference.
     */
    public void releasePanelResources() {
        disposeEmotionRequest();
    }

    @Override
    public void onDestroyView() {
        releasePanelResources();
        if (rv_emotion != null) {
            rv_emotion.setAdapter(null);
        }
        if (commonAdapter != null) {
            commonAdapter.setOnItemClickListener(null);
        }
        if (rootView != null) {
            // Runs while rootView is still set, since it is nulled after super.onDestroyView.
            GlideTools.clearGlideForViewTree(rootView);
        }
        rv_emotion = null;
        commonAdapter = null;
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        releasePanelResources();
        // The listener is dropped here rather than in onDestroyView, so it is kept when only the
        // view is recreated.
        onEmotionBackListener = null;
        super.onDestroy();
    }

    /**
     * Only forwards to the superclass, adding no behaviour.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public interface OnEmotionBackListener {
        void onsendEmoji(ChatEmotionBean.DataBean dataBean);
    }
}

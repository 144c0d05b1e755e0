/*
 * Shows the user's collected chat-room emotions in a five-column grid, where slot 0 holds an "add"
 * tile and the rest are loaded page by page from the server. Tapping an emotion hands it to the
 * listener to send, with a repeat-send check. Long-pressing opens a pop-up to delete an emotion or
 * move it to the top. Tapping the add tile requests storage permission, picks an image, uploads
 * it, registers the returned image as a collected emotion and reloads page one. mListData is
 * shared by the adapter and every callback, and flushPagerData either rebuilds it (refresh) or
 * appends to it (load more), with pager choosing the page to request. Each kind of request keeps
 * its Disposable, so a new request cancels the previous one of the same kind, and EventBus
 * registration follows onStart/onStop.
 */
package com.brarofen.chatroom.pop.popfragment;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brarofen.android.ui.adapter.CommonAdapter;
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.ui.fragment.BaseAppFragment;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;
import com.brarofen.android.uitl.permission.PermissionDesConstant;
import com.brarofen.android.uitl.permission.PermissionInterceptor;
import com.brarofen.android.uitl.selectpic.SelectPicUtils;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.android.widget.refresh.NewClassicsFooter;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.ChatRoomUpimageBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.publish.bean.event.EvenTagBean;
import com.brarofen.chatroom.inter.OnEmotionBackListener;
import com.brarofen.chatroom.pop.EmotionManagerPop;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.chatroom.utils.ChatRoomUtils;
import com.brarofen.chatroom.utils.OkManager;
import com.brarofen.chatroom.utils.TimeUtil;
import com.brarofen.chatroom.utils.Urls;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.NetApiHelper;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 收藏表情
 */
public class EmotionCollectFragment extends BaseAppFragment {


    /**
     * Only load-more is wired on this layout; its footer drives pagination, and a successful page
     * response turns load-more on or off.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_emotion;
    private CommonAdapter<CollectEmotionBean.DataBean> commonAdapter;
    /**
     * Backing list handed to the adapter. Index 0 is the add placeholder built with new
     * DataBean(-1, 0), and real emotions start at index 1, so a grid position is also a list
     * index.
     */
    private List<CollectEmotionBean.DataBean> mListData = new ArrayList<>();

    /**
     * Together with lastEmotionId this records the last emotion sent, so the same emotion is
     * rejected if it is sent again within the TimeUtil.ifIn3Min window.
     */
    private String lastSendEmotionTime = "";
    private int lastEmotionId = -1;

    /**
     * Page number sent to getCollectEmotion. Every refresh path sets it back to 1 before
     * requesting.
     */
    private int pager = 1;
    /**
     * Status codes for flushPagerData. A refresh replaces the list, and a load-more appends to it.
     */
    private int REFLUSH_LIST = 0;
    private int LOADMORE_LIST = 1;

    /**
     * Stays true until the first successful page response arrives, and only then does a refresh
     * scroll to ChatRoomUtils.lastEmotionId.
     */
    private boolean fistLoadData = true;
    private Disposable pagerListDisposable;
    private Disposable addEmotionDisposable;


    /**
     * Null when the no-argument constructor is used, and every use checks for null first.
     */
    private OnEmotionBackListener onEmotionBackListener;

    public EmotionCollectFragment() {
    }

    public EmotionCollectFragment(OnEmotionBackListener onBackListener) {
        this.onEmotionBackListener = onBackListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_emotion_collect;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rv_emotion = rootView.findViewById(R.id.rv_emotion);
        mRefreshLayout = rootView.findViewById(R.id.srl_refresh);
        ((NewClassicsFooter) mRefreshLayout.getRefreshFooter()).setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setFooterHeight(48);
        ((NewClassicsFooter) mRefreshLayout.getRefreshFooter()).setFinishDuration(0);
        mRefreshLayout.setEnableAutoLoadMore(true);

        // The add tile at position 0 draws a fixed drawable and ignores its bean. Every other
        // position loads the bean's URL, center-cropped, through Glide.
        commonAdapter = new CommonAdapter<CollectEmotionBean.DataBean>(activity,
                R.layout.layout_room_emoji_collect_item, mListData) {
            @Override
            protected void convert(final ViewHolder holder, CollectEmotionBean.DataBean collectEmotionBean,
                                   int position) {
                ImageView gif_emoji = (ImageView) holder.getView(R.id.iv_emojy);
                if (position == 0) {
                    gif_emoji.setImageResource(R.drawable.bg_emotion_collect_add);
                } else {
                    GlideTools.loadImageCenterCrop(mContext, collectEmotionBean.getUrl(), gif_emoji, 0, 0);
                }
            }
        };
        // The column count of 5 must match the position % 5 checks that place the long-press
        // pop-up.
        rv_emotion.setLayoutManager(new GridLayoutManager(activity, 5));
        rv_emotion.setItemAnimator(new DefaultItemAnimator());
        rv_emotion.setAdapter(commonAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // With no emotions loaded (empty, or only the add-button placeholder) this is the first
            // page; otherwise the next page is requested. pager is not rolled back if the request fails.
            if (mListData.size() <= 1) {
                pager = 1;
            } else {
                pager++;
            }
            flushPagerData(LOADMORE_LIST);
        });

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a click landing on a position that has already been removed from
                // the list.
                if (mListData == null || position >= mListData.size()) {
                    return;
                }
                if (position == 0) {
                    ArrayList<String> listPermission = new ArrayList<>();
                    // Both storage permissions are requested together. onGranted continues only
                    // when all are granted, and denial is not handled, so nothing happens then.
                    listPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    listPermission.add("android.permission.READ_EXTERNAL_STORAGE");
                    XXPermissions.with((FragmentActivity) activity).permission(listPermission)
                            .interceptor(new PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted)
                                        picsPermissionSuccessBack();
                                }
                            });
                } else {
                    //点击表情发送.
                    if (onEmotionBackListener != null && !TextUtils.isEmpty(mListData.get(position).getUrl())) {
                        // A repeat send is blocked only when it is the same emotion and falls
                        // inside the time window. A different emotion is sent at once, even if the
                        // previous send was moments ago.
                        boolean ifIn3Min = TimeUtil.ifIn3Min(lastSendEmotionTime, TimeUtil.getNowTime());
                        if (lastEmotionId == mListData.get(position).getId() && ifIn3Min) {
                            BaseToastUtils.getInstance().showToast("您说的太快，请稍微休息一下~");
                            return;
                        }
                        onEmotionBackListener.onsendEmoji(mListData.get(position));
                        // The static ChatRoomUtils.lastEmotionId outlives this fragment, so a
                        // later instance can scroll to the last sent emotion on its first load.
                        ChatRoomUtils.lastEmotionId = mListData.get(position).getId();
                        lastEmotionId = mListData.get(position).getId();
                        lastSendEmotionTime = TimeUtil.getNowTime();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press on the add tile unconsumed, so no pop-up
                // opens for it.
                if (position == 0) {
                    return false;
                }
                if (mListData == null || position >= mListData.size()) {
                    return true;
                }
                EmotionManagerPop pop = new EmotionManagerPop(getActivity(), mListData.get(position),
                        position, new EmotionManagerPop.OnEmotionManagerListener() {
                    @Override
                    public void onEmotionDel(int delPosition) {
                        if (mListData == null || delPosition >= mListData.size()) {

                            return;
                        }
                        // Only the local list changes here. notifyItemRemoved shifts the later
                        // tiles up by one.
                        mListData.remove(delPosition);
                        commonAdapter.notifyItemRemoved(delPosition);
                    }

                    @Override
                    public void onEmotionTop(int topPosition) {
                        if (mListData == null || topPosition >= mListData.size()) {
                            return;
                        }
                        // Moves the item to index 1, just after the add tile. For example,
                        // topPosition 7 is removed and inserted at 1, so the items that were at 1
                        // to 6 move to 2 to 7. The whole grid is redrawn because a range of
                        // positions changed.
                        CollectEmotionBean.DataBean dataBean = mListData.remove(topPosition);
                        mListData.add(1, dataBean);//在第一个位置首先需要加载那个添加按钮
                        commonAdapter.notifyDataSetChanged();
                    }
                });

                // Horizontal offset for the 133dp pop-up by column. Column 0 aligns it to the
                // tile's left edge, column 4 aligns its right edge to the tile's right edge, and
                // middle columns centre it. For example, position 9 gives 9 % 5 = 4, the right
                // column.
                int x_position;
                if (position % 5 == 0) {
                    x_position = 0;
                } else if (position % 5 == 4) {
                    x_position = view.getWidth() - DimensionUtil.dp2px(133);
                } else {
                    x_position = (view.getWidth() - DimensionUtil.dp2px(133)) / 2;
                }

                // Paired with the true call after showing, so the host always hears when the
                // pop-up closes.
                pop.setOnDismissListener(() -> {
                    if (onEmotionBackListener != null) {
                        onEmotionBackListener.onEmotionManagerPopupShow(false);
                    }
                });

                // showAsDropDown anchors below the tile. Subtracting the tile height and 169dp
                // lifts the pop-up above the tile, and adding 11dp lowers it a little back toward
                // the tile.
                pop.showAsDropDown(view, x_position, DimensionUtil.dp2px(11) - view.getHeight()
                        - DimensionUtil.dp2px(169));
                if (onEmotionBackListener != null) {
                    onEmotionBackListener.onEmotionManagerPopupShow(true);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load goes through the refresh path, so the add tile is inserted even when the
        // server returns no emotions.
        pager = 1;
        flushPagerData(REFLUSH_LIST);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void picsPermissionSuccessBack() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Runs only after storage permission is granted. The chosen image path goes to the upload
        // step.
        SelectPicUtils.selectPicByAvator(getActivity(), null, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A cancelled or empty selection does nothing. The activity is checked again
                // because the picker result can arrive after the screen has closed.
                if (result == null || result.size() <= 0) {
                    return;
                }
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                String path = SelectPicUtils.getResultPicPath(result.get(0), getActivity());
                // For a GIF, the picker's real path is used instead of the resolved path, falling
                // back to getPath when the real path is empty.
                if (path.contains(".gif")) {//图片为gif特殊处理
                    path = result.get(0).getRealPath();
                    if (TextUtils.isEmpty(path)) {
                        path = result.get(0).getPath();
                    }
                }
                loadImageByResult(path);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * 上传图片到服务器
     */
    private void loadImageByResult(String imagePath) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // The blocking dialog stays open across upload, add and reload. It is closed by whichever
        // step ends the chain: a failure here, a failed add, or the page response.
        CommonDialog.show(getActivity(), "", false, null);
        // The stored login cookie is sent with the upload request.
        OkManager.getInstance().postCommitImg(Urls.CHATROOM_IMAGE, imagePath, MmkvInfoUtils.getInstance().
                readString(MmkvInfoKey.INFOKEY_COOKIE), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonDialog.cancelDialog();
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                // The callback is treated as running off the main thread, so toasts are posted
                // back with runOnUiThread.
                getActivity().runOnUiThread(() -> BaseToastUtils.getInstance().showToast("图片上传失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        // The response is closed when the screen is gone, so its connection is
                        // released without reading the body.
                        response.close();
                        return;
                    }
                    // The body is read on the callback thread, and parsing plus UI work happen on
                    // the main thread.
                    final String toString = response.body().string();
                    getActivity().runOnUiThread(() -> {
                        ChatRoomUpimageBean upImageBean = GsonUtil.fromJson(toString, ChatRoomUpimageBean.class);
                        // A null bean, a non-zero error or missing data all count as failure. The
                        // server message is shown when it has one, and a generic text otherwise.
                        if (upImageBean == null || upImageBean.getError() != 0 || upImageBean.getData() == null) {
                            CommonDialog.cancelDialog();
                            BaseToastUtils.getInstance().showToast(upImageBean == null || TextUtils.isEmpty(upImageBean.getMsg()) ? "图片上传失败" : upImageBean.getMsg());
                        } else {
                            // On success the dialog is left open, because addEmotionCollect and
                            // the refresh that follows will close it.
                            addEmotionCollect(upImageBean.getData().getImage());
                        }
                    });
                } catch (Exception e) {
                    CommonDialog.cancelDialog();
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> BaseToastUtils.getInstance().showToast("图片上传失败"));
                }
            }
        });
    }


    /**
     * 添加表情到收藏夹
     */
    private void addEmotionCollect(String img) {
        // Cancels any add request still running, so only the latest upload result is registered.
        disposeAddEmotionRequest();
        addEmotionDisposable = NetApiHelper.call(CommonServiceFactory.getInstance()
                        .createCommonService(ChatRoomService.class)
                        .addCollectEmotion("json", img),
                baseBean -> {
                    if (!isAdded()) {
                        return;
                    }
                    if (baseBean != null && baseBean.getError() == 0) {
                        BaseToastUtils.getInstance().showToast("添加表情成功");
                        // Resets to page one and refreshes so the new emotion appears. The dialog
                        // is closed by that page response.
                        pager = 1;
                        flushPagerData(REFLUSH_LIST);//添加新的，重新刷新表情
                    } else {
                        CommonDialog.cancelDialog();
                        BaseToastUtils.getInstance().showToast(baseBean == null || TextUtils.isEmpty(baseBean.getError_msg()) ? "添加表情失败" : baseBean.getError_msg());
                    }
                }, e -> {
                    if (!isAdded()) {
                        return;
                    }
                    CommonDialog.cancelDialog();
                    BaseToastUtils.getInstance().showToast("添加表情失败");
                });
    }


    /**
     * 加载翻页的数据
     *
     * @param status
     */
    private void flushPagerData(final int status) {
        // Cancels the previous page request so its late response cannot replace or append after a
        // newer one.
        disposePagerListRequest();
        pagerListDisposable = NetApiHelper.call(CommonServiceFactory.getInstance()
                        .createCommonService(ChatRoomService.class)
                        .getCollectEmotion("json", pager),
                collectEmotionBean -> {
                    if (!isAdded()) {
                        return;
                    }
                    CommonDialog.cancelDialog();
                    // With a null bean or null data the list is left unchanged, but the footer is
                    // still finished below.
                    if (collectEmotionBean != null && collectEmotionBean.getData() != null) {
                        // A refresh clears the list and re-adds the add tile, then adds items only
                        // when error is 0. A refresh answered with an error therefore leaves only
                        // the add tile.
                        if (status == REFLUSH_LIST) {
                            mListData.clear();
                            if (mListData.size() == 0) {
                                mListData.add(0, new CollectEmotionBean.DataBean(-1, 0));
                            }
                            if (collectEmotionBean.getError() == 0)
                                mListData.addAll(collectEmotionBean.getData());
                            if (commonAdapter != null) {
                                commonAdapter.notifyDataSetChanged();
                            }
                            // Only on the first successful load, the grid scrolls to the position
                            // whose id matches the last sent emotion, if one is loaded.
                            if (ChatRoomUtils.lastEmotionId > 0 && fistLoadData && rv_emotion != null) {
                                for (int i = 0; i < mListData.size(); i++) {
                                    if (ChatRoomUtils.lastEmotionId == mListData.get(i).getId()) {
                                        rv_emotion.smoothScrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Load-more appends to the list, and adds the add tile first only if
                            // the list is empty.
                            if (mListData.size() == 0) {//如果是第一次加载，需要把那个表情添加的置顶
                                mListData.add(0, new CollectEmotionBean.DataBean(-1, 0));
                            }
                            // For example, with the add tile plus 20 emotions, originSize is 21. A
                            // page of 20 then gives notifyItemRangeInserted(21, 20).
                            int originSize = mListData.size();
                            int newSize = collectEmotionBean.getData().size();
                            mListData.addAll(collectEmotionBean.getData());
                            //加载新的数据的时候，滑动的时候需要dispatchTouchEvent事件，禁止在点击触发到表情
                            if (rv_emotion != null) {
                                rv_emotion.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                            }
                            if (commonAdapter != null) {
                                commonAdapter.notifyItemRangeInserted(originSize, newSize);
                            }
                        }
                    }
                    // Load-more stays enabled only while page is less than totalPage. For example,
                    // page 3 of 3 turns it off. It is left unchanged when the bean is null.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                        if (collectEmotionBean != null) {
                            mRefreshLayout.setEnableLoadMore(collectEmotionBean.getPage() < collectEmotionBean.getTotalPage());
                        }
                    }
                    // Cleared after any success callback, even one with no data, so the scroll to
                    // the last emotion is tried at most once.
                    fistLoadData = false;
                }, e -> {
                    if (!isAdded()) {
                        return;
                    }
                    CommonDialog.cancelDialog();
                    // On error the add tile is still guaranteed, so the user can add an emotion
                    // even when loading fails.
                    if (mListData.size() == 0) {
                        mListData.add(0, new CollectEmotionBean.DataBean(-1, 0));
                        if (commonAdapter != null) {
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * Dispose and clear, so calling it repeatedly or with no request running is harmless.
     */
    private void disposePagerListRequest() {
        if (pagerListDisposable != null && !pagerListDisposable.isDisposed()) {
            pagerListDisposable.dispose();
        }
        pagerListDisposable = null;
    }

    private void disposeAddEmotionRequest() {
        if (addEmotionDisposable != null && !addEmotionDisposable.isDisposed()) {
            addEmotionDisposable.dispose();
        }
        addEmotionDisposable = null;
    }

    private void disposeAllRequests() {
        disposePagerListRequest();
        disposeAddEmotionRequest();
    }

    /**
     * Checks registration first so it can be called from onStop, onDestroyView and onDestroy in
     * any order.
     */
    private void unregisterEventBusSafely() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Public so the host panel can cancel both requests and leave EventBus without waiting for
     * lifecycle callbacks.
     */
    public void releasePanelResources() {
        disposeAllRequests();
        unregisterEventBusSafely();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the check allows onStart to run
        // repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        unregisterEventBusSafely();
        super.onStop();
    }

    /**
     * Delivered on the main thread because it rebuilds the list and touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTagBeanMessage(EvenTagBean evenTagBean) {
        if (evenTagBean == null || !isAdded()) {
            return;
        }
        // 5040: refresh the collected emotion list
        if (evenTagBean.getTag() == 5040 && !TextUtils.isEmpty(evenTagBean.getData())) {
            pager = 1;
            flushPagerData(REFLUSH_LIST);
        }
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the views are released, so no response is delivered to a
        // torn-down grid.
        releasePanelResources();
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnLoadMoreListener(null);
        }
        if (rv_emotion != null) {
            rv_emotion.setAdapter(null);
        }
        if (commonAdapter != null) {
            commonAdapter.setOnItemClickListener(null);
        }
        if (rootView != null) {
            // Clears Glide loads for the whole view tree so pending image loads stop targeting
            // views that are going away.
            GlideTools.clearGlideForViewTree(rootView);
        }
        // The views and adapter are nulled after release. Page callbacks check these fields for
        // null before using them.
        mRefreshLayout = null;
        rv_emotion = null;
        commonAdapter = null;
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        // Repeats the release for the case where onDestroyView did not run first. The listener is
        // dropped so the host is no longer referenced.
        releasePanelResources();
        onEmotionBackListener = null;
        super.onDestroy();


    }
}

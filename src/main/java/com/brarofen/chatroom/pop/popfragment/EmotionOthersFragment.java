/*
 * Shows one menu type's emotions in a five-column grid and sends the tapped one through
 * OnEmotionBackListener. A negative menuTypeId puts it in collection mode: index 0 holds a
 * placeholder item with id -1 that acts as an "add" tile, and long-pressing an item opens a
 * delete/pin popup. Adding runs a chain of steps: the storage permission request, then the image
 * picker, then an OkHttp upload, then the add-collect API call, then a reload of the list. The
 * list is reloaded from the server at start, after a purchase, after an add, and on two EventBus
 * tags, and every reload replaces mListData in place.
 */
package com.brarofen.chatroom.pop.popfragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.brarofen.android.ui.adapter.CommonAdapter;
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.ui.fragment.BaseAppFragment;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.ReportUtils;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;
import com.brarofen.android.uitl.permission.PermissionDesConstant;
import com.brarofen.android.uitl.permission.PermissionInterceptor;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.uitl.selectpic.SelectPicUtils;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.ChatRoomUpimageBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.publish.bean.event.EvenTagBean;
import com.brarofen.chatroom.inter.OnEmotionBackListener;
import com.brarofen.chatroom.pop.BuyClockEmojiDialog;
import com.brarofen.chatroom.pop.EmotionManagerPop;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.chatroom.utils.OkManager;
import com.brarofen.chatroom.utils.TimeUtil;
import com.brarofen.chatroom.utils.Urls;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.NetApiHelper;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表情弹层 ---其它
 */


public class EmotionOthersFragment extends BaseAppFragment {
    private RecyclerView rv_emotion;
    private RelativeLayout rl_nodata;
    /**
     * Built over mListData itself, so every change to the list must be followed by a notify call
     * on this adapter.
     */
    private CommonAdapter<CollectEmotionBean.DataBean> commonAdapter;

    /**
     * A negative value (the default -1 from the no-arg constructor) selects collection mode, and
     * zero or more selects a fixed category with no add tile and no long-press menu.
     */
    private int menuTypeId = -1;
    /**
     * Only a value above zero sends locked items to the buy dialog; with 0 a locked item is sent
     * as if it were unlocked.
     */
    private int charge = 0;

    /**
     * Shared by the adapter, the click handlers and the network callbacks; in collection mode
     * index 0 may be the placeholder DataBean(-1, 0).
     */
    private List<CollectEmotionBean.DataBean> mListData = new ArrayList<>();
    /**
     * Together with lastSendEmotionTime, these hold the id and time of the last sent emotion and
     * are set after each send to throttle repeats.
     */
    private int lastEmotionId = -1;
    private String lastSendEmotionTime = "";

    private OnEmotionBackListener onEmotionBackListener;

    /**
     * Kept so a new request of the same kind cancels the pending one and so both can be cancelled
     * when the view or fragment is destroyed.
     */
    private Disposable listDataDisposable;
    private Disposable addEmotionDisposable;


    /**
     * The listener receives both the emotions to send and the manager popup's show/hide state.
     */
    public EmotionOthersFragment(int menuTypeId, int charge, OnEmotionBackListener onEmotionBackListener) {
        this.menuTypeId = menuTypeId;
        this.charge = charge;
        this.onEmotionBackListener = onEmotionBackListener;
    }


    /**
     * Leaves menuTypeId at -1, charge at 0 and the listener null; with a null listener, taps on
     * normal items are ignored.
     */
    public EmotionOthersFragment() {

    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_emotion_others;
    }


    /**
     * The column count of 5 set here is also assumed by the popup offset math in onItemLongClick.
     */
    @Override
    protected void initViews() {
        super.initViews();

        rv_emotion = rootView.findViewById(R.id.rv_emotion);
        rl_nodata = rootView.findViewById(R.id.rl_nodata);


        commonAdapter = new CommonAdapter<CollectEmotionBean.DataBean>(activity, R.layout.layout_room_emoji_collect_item, mListData) {
            @Override
            protected void convert(ViewHolder holder, final CollectEmotionBean.DataBean itemData, int position) {
                ImageView iv_emojy = holder.getView(R.id.iv_emojy);
                ImageView iv_clock = holder.getView(R.id.iv_clock);


                // The add tile matches only in collection mode, at index 0, with id -1; it returns
                // before any URL loading.
                if (position == 0 && menuTypeId<0 && itemData.getId() == -1) {
                    //首个图标 添加动作

                    iv_clock.setVisibility(View.GONE);
                    iv_emojy.setAlpha(1f);
                    iv_emojy.setImageResource(R.drawable.bg_emotion_collect_add);

                    return;

                }

                // Locked items are dimmed to 0.3 alpha with the lock icon shown; URLs containing
                // ".gif" or ".GIF" go to the GIF loader and all others to center-crop, so a mixed
                // case such as ".Gif" loads as a static image.
                if (itemData.getLocked() == 1) {
                    //锁定状态
                    iv_clock.setVisibility(View.VISIBLE);
                    iv_emojy.setAlpha(0.3f);

                    if (TextUtils.isEmpty(itemData.getUrl())) {
                        GlideTools.loadImageCenterCrop(mContext, itemData.getUrl(), iv_emojy, 0, 0);
                    } else {
                        if (itemData.getUrl().contains(".gif") || itemData.getUrl().contains(".GIF")) {

                            GlideTools.loadGiftBitmap(mContext, itemData.getUrl(), iv_emojy, -1);

                        } else {
                            GlideTools.loadImageCenterCrop(mContext, itemData.getUrl(), iv_emojy, 0, 0);
                        }
                    }


                } else {
                    // Unlocked items have no GIF branch and are always loaded center-cropped.
                    iv_emojy.setAlpha(1f);
                    iv_clock.setVisibility(View.GONE);
                    GlideTools.loadImageCenterCrop(mContext, itemData.getUrl(), iv_emojy, 0, 0);
                }
            }
        };


        rv_emotion.setLayoutManager(new GridLayoutManager(activity, 5));
        rv_emotion.setItemAnimator(new DefaultItemAnimator());
        rv_emotion.setAdapter(commonAdapter);
    }


    /**
     * Depends on initViews having created commonAdapter first.
     */
    @Override
    protected void initListener() {
        super.initListener();


        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


                // Drops clicks whose position no longer fits the list, for example after a reload
                // has shrunk it.
                if (null == mListData || position >= mListData.size()) {
                    return;
                }

                CollectEmotionBean.DataBean bean = mListData.get(position);


                // The add tile asks for both storage permissions, and the picker opens only when
                // all are granted; a partial grant does nothing. The early return keeps the tile
                // from ever being sent.
                if (menuTypeId<0&&position == 0 && mListData.get(position).getId() == -1) {

                    //选中的是第一个位置，并且id值是-1  就代表想要去添加表情了
                    List<String> permissionList = new ArrayList<>();
                    permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionList.add("android.permission.READ_EXTERNAL_STORAGE");

                    XXPermissions.with((FragmentActivity) activity).permission(permissionList)
                            .interceptor(new PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        picsPermissionSuccessBack();
                                    }
                                }
                            });
                    return;

                }

                // Needs a listener and a non-empty URL; otherwise the click is ignored without
                // feedback.
                if (null != onEmotionBackListener && !TextUtils.isEmpty(bean.getUrl())) {


                    if (charge > 0 && bean.getLocked() == 1) {

                        buyClockEmoji(position, bean);


                    } else {


                        // Only a repeat of the same id inside the TimeUtil window is blocked. For
                        // example, sending id 7 and then tapping id 7 again shows the too-fast
                        // toast. Tapping id 8 sends it, and because lastEmotionId becomes 8, id 7
                        // can then be sent again at once.
                        boolean ifin = TimeUtil.ifIn3Min(lastSendEmotionTime, TimeUtil.getNowTime());
                        if (lastEmotionId == bean.getId() && ifin) {
                            BaseToastUtils.getInstance().showToast("您说的太快，请稍微休息一下~");
                            return;
                        }

                        // These setters change the shared list item itself before it is handed to
                        // the listener.
                        bean.setType(1);
                        bean.setMenuTypeId(menuTypeId);
                        onEmotionBackListener.onsendEmoji(bean);

                        // Recorded only after a send that went through, so a blocked tap does not
                        // restart the window.
                        lastEmotionId = bean.getId();
                        lastSendEmotionTime = TimeUtil.getNowTime();
                        addReport(bean.getTitle(),bean.getId()+"");
                    }


                }


            }

            // After a successful purchase the whole list is reloaded from the server instead of
            // unlocking one item; the position given back to the callback is not used here.
            private void buyClockEmoji(final int position, CollectEmotionBean.DataBean itemBean) {
                new BuyClockEmojiDialog(activity, menuTypeId, charge, itemBean, position, new BuySuccess() {
                    @Override
                    public void buySuccess(int position) {
                        getEmotionCollectData();
                    }
                }).show();
            }


            // Returning false for category mode and the add tile leaves the long press unconsumed,
            // so no popup appears.
            @Override
            public boolean onItemLongClick(final View view, RecyclerView.ViewHolder holder, final int position) {

                if (menuTypeId>=0) {
                    return false;
                }

                if (position==0&&mListData.get(position).getId()==-1) {
                    return false;
                }


                // A stale position is consumed (true) even though nothing is shown.
                if (null == mListData || position >= mListData.size()) {
                    return true;
                }

                EmotionManagerPop pop = new EmotionManagerPop(getActivity(),
                        mListData.get(position),
                        position, new EmotionManagerPop.OnEmotionManagerListener() {
                    @Override
                    public void onEmotionDel(int delId) {

                        if (null != mListData && delId < mListData.size()) {
                            mListData.remove(delId);

                            commonAdapter.notifyItemRemoved(delId);
                        }
                        if (null != mListData && mListData.size() > 0) {
                            rl_nodata.setVisibility(View.GONE);
                            rv_emotion.setVisibility(View.VISIBLE);
                        } else {
                            rl_nodata.setVisibility(View.VISIBLE);
                            rv_emotion.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onEmotionTop(int position) {

                        if (null != mListData && position < mListData.size()) {
                            //删除置顶位置

                            CollectEmotionBean.DataBean bean = mListData.remove(position);

                            //添加在 首位
                            if (menuTypeId<0&&mListData.get(0).getId() == -1) {
                                mListData.add(1, bean);
                            } else {
                                mListData.add(0, bean);
                            }
                            commonAdapter.notifyDataSetChanged();


                        }

                    }
                });
                // Aligns a 133dp-wide popup to the pressed cell: flush left in column 0,
                // right-aligned in column 4 (width minus 133dp, negative when the cell is
                // narrower), and centered in between. The vertical offset below moves it from
                // under the cell to above it: 11dp minus the cell height minus 169dp.
                int xoff = 0;
                if (position % 5 == 0) {
                    xoff = 0;
                } else if (position % 5 == 4) {
                    xoff = view.getWidth() - DimensionUtil.dp2px(133);
                } else {
                    xoff = (view.getWidth() - DimensionUtil.dp2px(133)) / 2;
                }
                // Dismissal reports false so the host can undo what it did when the popup was
                // shown.
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        if (null != onEmotionBackListener) {
                            onEmotionBackListener.onEmotionManagerPopupShow(false);
                        }


                    }
                });

                //显示在点击View上面
                pop.showAsDropDown(view, xoff, DimensionUtil.dp2px(11) - view.getHeight() - DimensionUtil.dp2px(169));
                // Reported only after showAsDropDown, pairing with the false sent on dismiss.
                if (null != onEmotionBackListener) {
                    onEmotionBackListener.onEmotionManagerPopupShow(true);
                }


                return true;
            }
        });


    }

    /**
     * Starts the first load once the views and listeners are set up.
     */
    @Override
    protected void initData() {
        super.initData();


        getEmotionCollectData();

    }

    /**
     * Cancels any pending list request first, so only the latest response changes mListData. Each
     * callback returns early when the fragment is no longer added.
     */
    private void getEmotionCollectData() {

        disposeListDataRequest();

        listDataDisposable = NetApiHelper.call(CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                        .getCollectEmotionByType("json",menuTypeId),
                dabean -> {

                        if (!isAdded()) {
                            return;
                        }

                        // Also closes the loading dialog opened by the upload, since the add flow
                        // ends with this reload.
                        CommonDialog.cancelDialog();

                        if (null != dabean && dabean.getError() == 0 && dabean.getData() != null) {
                                //  显示表情内容


                                mListData.clear();
                                // The placeholder is inserted before the server data, so in
                                // collection mode the list holds at least one item and the empty
                                // view stays hidden.
                                if (menuTypeId<0) {
                                    mListData.add(0, new CollectEmotionBean.DataBean(-1, 0));
                                }

                                mListData.addAll(dabean.getData());

                                if (null != commonAdapter) {
                                    commonAdapter.notifyDataSetChanged();
                                }

                                if (mListData.size() > 0) {

                                    if (null != rl_nodata) {
                                        rl_nodata.setVisibility(View.GONE);
                                    }
                                    if (null != rv_emotion) {
                                        rv_emotion.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    if (null != rl_nodata) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }
                                    if (null != rv_emotion) {
                                        rv_emotion.setVisibility(View.GONE);
                                    }

                                }

                        } else {


                            // On an error response, category mode keeps its current list and shows
                            // a toast, while collection mode resets to just the add tile so adding
                            // stays possible.
                            if (menuTypeId>=0) {

                                BaseToastUtils.getInstance().showToast("获取表情收藏数据出错");

                            } else {
                                mListData.clear();
                                mListData.add(0, new CollectEmotionBean.DataBean(-1, 0));
                                if (null != commonAdapter) {
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }

                        }

                }, throwable -> {

                        // On a network failure, data from an earlier successful load is kept and
                        // shown instead of being cleared.
                        if (!isAdded()) {
                            return;
                        }

                        CommonDialog.cancelDialog();
                        //用户的表情  有缓存的化   也显示用户的表情到界面上

                        if (mListData.size() > 0) {
                            //使用缓存前提，是加载成功过的


                            if (null != rl_nodata) {
                                rl_nodata.setVisibility(View.GONE);
                            }
                            if (null != rv_emotion) {
                                rv_emotion.setVisibility(View.VISIBLE);
                            }
                            return;
                        }


                        //请求失败 网络错误   有可能是从非 收藏入口  过来的用户
                        if (menuTypeId<0) {
                            mListData.add(0, new CollectEmotionBean.DataBean(-1, 0));
                            if (null != commonAdapter) {
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (null != rl_nodata) {
                                rl_nodata.setVisibility(View.VISIBLE);
                            }
                            if (null != rv_emotion) {
                                rv_emotion.setVisibility(View.GONE);
                            }
                        }

                });


    }

    /**
     * Takes the URL returned by the upload. On success the loading dialog stays open until the
     * reload's callback closes it; on failure it is closed here, and the server's message is shown
     * when it has one.
     */
    private void addEmotionCollect(String url) {

        disposeAddEmotionRequest();

        addEmotionDisposable = NetApiHelper.call(CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                        .addCollectEmotion("json", url),
                baseResopnse -> {

                        if (!isAdded()) {
                            return;
                        }

                        if (null != baseResopnse && baseResopnse.getError() == 0) {


                            BaseToastUtils.getInstance().showToast("添加表情成功");
                            getEmotionCollectData();

                        } else {

                            CommonDialog.cancelDialog();
                            BaseToastUtils.getInstance().showToast(null != baseResopnse && !TextUtils.isEmpty(baseResopnse.getError_msg()) ?
                                    baseResopnse.getError_msg() : "添加表情失败");
                        }

                }, throwable -> {

                        if (!isAdded()) {
                            return;
                        }
                        CommonDialog.cancelDialog();
                        BaseToastUtils.getInstance().showToast("添加表情失败");
                });
    }

    /**
     * Disposing only undisposed requests and then clearing the field means a second call finds
     * null and does nothing.
     */
    private void disposeListDataRequest(){

        if (null!=listDataDisposable&&!listDataDisposable.isDisposed()){
            listDataDisposable.dispose();
        }

        listDataDisposable=null;


    }


    private void disposeAddEmotionRequest(){

        if (null!=addEmotionDisposable&&!addEmotionDisposable.isDisposed()){
            addEmotionDisposable.dispose();
        }

        addEmotionDisposable=null;


    }


    private void disposeAllRequests(){

        disposeListDataRequest();
        disposeAddEmotionRequest();
    }



    /**
     * Unregisters only when currently registered, matching the check in onStop.
     */
    private void unregisterEventBusSafely(){

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Called from both onDestroyView and onDestroy; it cancels both request kinds and drops the
     * EventBus subscription.
     */
    public void releasePanelResources(){


        //清除请求
        disposeAllRequests();

        //清除  Eventbus 消息订阅
        unregisterEventBusSafely();
    }



    /**
     * Events are received only between onStart and onStop; anything posted while stopped does not
     * reach eventTagBeanMessage.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    /**
     * 权限通过后选择图片
     */

    public void picsPermissionSuccessBack() {
        // Only the first picked media item is used.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        SelectPicUtils.selectPicByAvator(getActivity(), null, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> medias) {

                if (null != medias && medias.size() > 0) {

                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    String path = SelectPicUtils.getResultPicPath(medias.get(0), getActivity());


                    // For GIF results the media's real path is used instead, falling back to its
                    // path when that is empty.
                    if (path.contains(".gif")) {

                        path = medias.get(0).getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            path = medias.get(0).getPath();
                        }

                    }


                    loadImageByResult(path);
                }

            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Shows a modal loading dialog and posts the file with the cookie read from MMKV. OkHttp calls
     * back off the main thread, so toasts and the follow-up request go through runOnUiThread. The
     * dialog is closed on each failure path, or by the list reload after a successful add.
     */
    private void loadImageByResult(final String imgPath) {

        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        CommonDialog.show(getActivity(), "", false, null);
        OkManager.getInstance().postCommitImg(Urls.CHATROOM_IMAGE, imgPath, MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                CommonDialog.cancelDialog();

                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseToastUtils.getInstance().showToast("图片上传失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                try {

                    if (getActivity() == null || getActivity().isDestroyed()) {
                        response.close();
                        return;
                    }

                    // The body is read on the callback thread before switching, so the UI-thread
                    // Runnable gets only the string.
                    final String orderResopnse = response.body().string();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the returned image URL feeds addEmotionCollect and the
                            // dialog stays open; any other result closes it and shows the server
                            // message or a default upload-failed text.
                            ChatRoomUpimageBean bean = GsonUtil.fromJson(orderResopnse, ChatRoomUpimageBean.class);

                            if (null != bean && bean.getError() == 0 && bean.getData() != null) {
                                addEmotionCollect(bean.getData().getImage());
                            } else {

                                CommonDialog.cancelDialog();
                                BaseToastUtils.getInstance().showToast(null != bean && !TextUtils.isEmpty(bean.getMsg()) ?
                                        bean.getMsg() : "图片上传失败");
                            }


                        }
                    });


                } catch (Exception e) {
                    // Covers failures while reading the body or posting to the UI thread; parsing
                    // happens later inside the Runnable.
                    CommonDialog.cancelDialog();

                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseToastUtils.getInstance().showToast("图片上传失败");
                        }
                    });


                }

            }
        });


    }


    /**
     * Runs on the main thread. Tag 5040 reloads only when the event carries non-empty data, tag
     * 6620 always reloads, and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTagBeanMessage(EvenTagBean info) {
        if (null == info) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // 收到相关事件时刷新收藏表情列表
        if (info.getTag() == 5040) {


            if (!TextUtils.isEmpty(info.getData())) {
                getEmotionCollectData();
            }

        } else if (info.getTag() == 6620) {

            getEmotionCollectData();

        }
    }


    /**
     * Cancels requests, detaches the adapter and click listener, and clears Glide loads under the
     * root before nulling the views; the callbacks' isAdded checks keep them from touching views
     * that are gone.
     */
    @Override
    public void onDestroyView() {

        releasePanelResources();

        if (null != rv_emotion) {
            rv_emotion.setAdapter(null);
        }
        if (null != commonAdapter) {
            commonAdapter.setOnItemClickListener(null);
        }
        if (null != rootView) {
            GlideTools.clearGlideForViewTree(rootView);
        }
        rv_emotion = null;
        rl_nodata = null;
        commonAdapter = null;
        super.onDestroyView();
        rootView = null;
    }

    /**
     * releasePanelResources runs a second time here without effect if onDestroyView already ran;
     * clearing the listener stops further sends.
     */
    @Override
    public void onDestroy() {

        releasePanelResources();
        onEmotionBackListener = null;

        super.onDestroy();
    }

    /**
     * Sends a send_emo event with fixed keys only when reporting is allowed; any exception is
     * printed and not passed on, so a send is never undone by a reporting failure.
     */
    public void addReport(String emo_name, String emo_id){

        if (ReportUtils.isAppCanReport()){

            try {

                HashMap<String, String> reportDataHashMap = new HashMap<>();
                reportDataHashMap.put("emo_name", emo_name);
                reportDataHashMap.put("emo_id", emo_id);
                reportDataHashMap.put("all_microphone", "no");
                reportDataHashMap.put("action", "send_emo");

                ReportEvenUtils.reportEven(reportDataHashMap);

            }catch (Exception e){
                e.printStackTrace();
            }

        }






    }


    /**
     * Called by BuyClockEmojiDialog after a purchase with the bought item's position.
     */
    public interface BuySuccess {
        void buySuccess(int position);
    }


}

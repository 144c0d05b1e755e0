/*
 * Keeps a floating room window on screen while the user is away from the chat room page, and picks
 * between a system overlay and an in-app float depending on overlay permission. showRoomFloat
 * routes to showFloatWindow, which builds the overlay on first use through initFloat and then
 * fills it with the room name and picture stored in MMKV, or to showFloatWindowInApp. Clicks on
 * either window lead to clickFloatViewJoinRoom, which reopens CommonChatRoomActivity from the
 * stored room state, or to clickFloatViewExitRoom, which either joins another room or tears
 * everything down through leaveFloat. One shared instance holds the overlay view and three
 * cancellable UI tasks, and hideFloatWindow(true), destroyFlowWindow and cancelPendingUiTasks
 * reset them. Room state is read only from MMKV keys, so those keys must be written before the
 * float is shown.
 */
package com.brarofen.chatroom.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brarofen.android.base.AppManager;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.entity.bus.BaseEvenTagBean;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ReportUtils;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.android.uitl.media.HomeBgmUtils;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.widget.windowfloat.FloatWindowManager;
import com.brarofen.android.widget.windowfloat.FloatWindowType;
import com.brarofen.android.widget.windowfloat.IWindowFloat;
import com.brarofen.android.widget.windowfloat.RoomWindowFloatData;
import com.brarofen.android.widget.windowfloat.WindowFloat;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.JoinInRoomBean;
import com.brarofen.chatroom.bean.SocketLoginOutBean;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.room.RoomExtraBean;
import com.brarofen.chatroom.componentservice.ARouterUtil;
import com.brarofen.chatroom.componentservice.RoomListEvenBusUtils;
import com.brarofen.chatroom.ktvmusic.KtvYSDRoomInitManager;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.service.AudioPcmFileManager;
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity;
import com.brarofen.chatroom.ui.bgmusic.BGMNetPlayManager;
import com.brarofen.chatroom.utils.ChatRoomUtils;
import com.brarofen.chatroom.utils.JoinInRoomUtils;
import com.brarofen.chatroom.utils.LeaveRoomUtils;
import com.brarofen.chatroom.utils.NetUtils;
import com.brarofen.chatroom.utils.RoomConditionUtils;
import com.brarofen.chatroom.utils.RoomUsersHelp;
import com.brarofen.chatroom.utils.TimeUtil;
import com.brarofen.chatroom.utils.agora.AudioHandlerHelper;
import com.brarofen.chatroom.utils.agora.AudioHelper;
import com.brarofen.chatroom.views.MarqueeText;
import com.brarofen.socket.chatroom.RoomSocketEvent;
import com.brarofen.socket.chatroom.RoomSocketUtils;
import com.yhao.floatwindow.base.FloatLifecycle;
import com.yhao.floatwindow.test.ChangeScreenInter;
import com.yhao.floatwindow.util.DensityUtil;
import com.yhao.floatwindow.view.FloatWindow;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理悬浮窗的工具类
 */
public class FloatWindowUtils implements ChangeScreenInter {

    private static FloatWindowUtils floatWindowUtils = new FloatWindowUtils();

    /**
     * Every caller gets the same object, so the overlay view and the pending tasks below are
     * shared across the whole app.
     */
    public static FloatWindowUtils getInstance() {
        if (floatWindowUtils == null) {
            floatWindowUtils = new FloatWindowUtils();
        }
        return floatWindowUtils;
    }

    /**
     * When false, isNeedRequestSystemFlowWindow returns false at once and leaves the stored date
     * alone.
     */
    private boolean isNeedRequestSystemFlowWindow = true;

    /**
     * Registers the CHAT_ROOM in-app float. The first callback reopens the room and the second
     * exits it, and each returns null to satisfy the callback's return type.
     */
    public void initInnerChatRoomWindowFloat() {
        FloatWindowManager.getInstant().initFLoatView(FloatWindowType.CHAT_ROOM, () -> {
            clickFloatViewJoinRoom();
            return null;
        }, () -> {
            clickFloatViewExitRoom();
            return null;
        });
    }

    /**
     * 设置是否显示权限弹窗
     */
    public void setIsNeedRequestSystemFlowWindow(boolean needRequestSystemFlowWindow) {
        this.isNeedRequestSystemFlowWindow = needRequestSystemFlowWindow;
    }

    /**
     * 每天（北京时间）只返回一次 true，并记录当天日期
     */
    public boolean isNeedRequestSystemFlowWindow() {
        // Calling this has a side effect. While the flag is set, the first call on a Beijing
        // calendar day stores that "yyyyMMdd" string and returns true, and later calls that day
        // return false. Only read it when a prompt will actually follow.
        if (!isNeedRequestSystemFlowWindow) {
            return false;
        }
        String mmkvFloatWindowTime = MmkvConfigUtils.getInstance().readString("app_float_time");
        String currentTime = TimeUtil.getBeijingNowTime("yyyyMMdd");
        // An empty stored value, as on first use, counts as a new day and falls through to the
        // write below.
        if (!TextUtils.isEmpty(mmkvFloatWindowTime) && mmkvFloatWindowTime.equals(currentTime)) {
            return false;
        }
        MmkvConfigUtils.getInstance().writeString("app_float_time", currentTime);
        return true;
    }

    private View systemWindowFloatView;

    public void initFloat() {
        if (systemWindowFloatView == null) {
            // Inflated once with the application context and no parent. Later calls skip the build
            // and only show the existing view again.
            systemWindowFloatView = LayoutInflater.from(AppContext.mAppContext).inflate(R.layout.float_window_chat_room, null);
            // The start X is the screen width minus 156dp, the same 156 passed to setWidth. For
            // example, a 1080px screen at density 3 gives 1080 - 468 = 612.
            int screenWidth = DensityUtil.getScreenWidth(AppContext.mAppContext) - DimensionUtil.dp2px(156f);
            FloatWindow.with(AppContext.mAppContext)
                    .setView(systemWindowFloatView)
                    .setWidth(156)                               //设置控件宽高
                    .setHeight(64)
                    .setX(screenWidth)                                     //设置控件初始位置
                    .setY(1, 0.75f)
                    .setMoveType(2, 100, 100)
                    .setMoveStyle(500, new BounceInterpolator())
                    .setFilter(false, CommonChatRoomActivity.class)  //设置那些页面不需要出现
                    .setDesktopShow(true)                        //设置在桌面显示悬浮窗
                    .setMoveType1(3)
                    .build();

            // The close button exits immediately with no delay, unlike a tap on the body.
            systemWindowFloatView.findViewById(R.id.rl_leave_room).setOnClickListener(v -> {
                clickFloatViewExitRoom();
            });
            systemWindowFloatView.findViewById(R.id.rl_main).setOnClickListener(v -> {
                // Taps on the body are debounced. Each tap cancels the previous pending rejoin and
                // schedules a new one 500ms later, so a quick double tap starts the activity once.
                if (clickJoinRoomTask != null) {
                    clickJoinRoomTask.cancel();
                }
                clickJoinRoomTask = ThreadUtils.postOnUiThread(this::clickFloatViewJoinRoom, 500);

            });
            // Both branches end by showing the window, so calling this after
            // hideFloatWindow(false) brings the same view back.
            if (FloatWindow.get() != null) {
                FloatWindow.get().showByUser();
            }
        } else {
            if (FloatWindow.get() != null) {
                FloatWindow.get().showByUser();
            }
        }
    }

    /**
     * The pending delayed rejoin from an overlay tap. Exit and cancelPendingUiTasks clear it.
     */
    private ThreadUtils.UiCancellable clickJoinRoomTask;

    //悬浮窗点击叉退房
    private void clickFloatViewExitRoom() {
        // The pending rejoin is dropped first, so a body tap just before the close button cannot
        // reopen the room after the exit.
        if (clickJoinRoomTask != null) {
            clickJoinRoomTask.cancel();
            clickJoinRoomTask = null;
        }
        ARouterUtil.navigationChatRoomService().reportRabbitAction("1");
        addReport("floating_close");
        int currentTypeid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID);
        String channelName = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_CHANNEL);
        // The live value defaults to -1 when it is absent, and -1 passes the check below.
        int currentLive = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_LIVE, -1);
        // For typeid 5 rooms whose live value is neither 14 nor 27, exit joins the room built from
        // the stored details' getPtype and getPchannel instead of leaving. For example, typeid 5
        // with live 3 takes this branch, while live 14 goes to leaveFloat.
        if (currentTypeid == 5 && currentLive != 14 && currentLive != 27) {
            try {
                WebRoomDetailsBean roomDetailsBean = (WebRoomDetailsBean) GsonUtil.fromJson(MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_DETAILS), WebRoomDetailsBean.class);
                // If parsing fails or the data is missing, nothing happens here, and the current
                // room and float stay as they are.
                if (roomDetailsBean != null && roomDetailsBean.getData() != null) {
                    JoinInRoomBean joinInRoomBean = new JoinInRoomBean(roomDetailsBean.getData().getPtype(), roomDetailsBean.getData().getPchannel(), 0, true, true);
                    JoinInRoomUtils.clickJoinRoom(AppContext.mAppContext, null, joinInRoomBean);
                }
            } catch (Exception ex) {
            }
        } else {
            //直接离开房间
            leaveFloat();
            //解绑 Rtc Sdk
            AudioHandlerHelper.getInstance().unSetIRtcEngineEventHandler(channelName, 2);
            // Listeners receive "floatWindowClose" only on this teardown path, not after the join
            // branch above.
            postFloatWindowCloseEvent();
        }
        // Background music is restarted and its state flushed only on platform "124", and only
        // when that login service is present.
        if (PlatformUtil.getPlatform().equals("124")) {
            if (ARouterUtil.navigationLeYuanLoginService() != null) {
                HomeBgmUtils.Companion.getInstance().startBgmPlay();
                ARouterUtil.navigationLeYuanLoginService().flushBGMState(true);
            }
        }
        // 清空录音缓存文件数据
        AudioPcmFileManager.getInstance().release();
    }

    //悬浮窗点击回房
    private void clickFloatViewJoinRoom() {
        // With no network, the float stays as it is and nothing is reported.
        if (!ChatRoomUtils.isAvailable(AppContext.mAppContext)) {
            BaseToastUtils.getInstance().showToast("暂无网络");
            return;
        }
        addReport("floating_return");
        // The overlay is hidden without being destroyed, and the in-app float is closed with
        // finishCurActivity true, before the chat room is started.
        hideFloatWindow(false);
        closeFloatWindowInApp(true);

        int currentTypeid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID);
        String channelName = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_CHANNEL);
        // An invalid typeid or an empty stored details JSON both end the room, with a toast, a
        // full leave and the close event.
        if (!RoomConditionUtils.ifEffectiveTypeid(currentTypeid)) {
            //房间typeId错误   结束房间
            BaseToastUtils.getInstance().showToast("请重新进入聊天室");
            leaveFloat();
            postFloatWindowCloseEvent();
        } else {
            String roomJson = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_DETAILS);
            if (TextUtils.isEmpty(roomJson)) {
                BaseToastUtils.getInstance().showToast("请重新进入聊天室");
                leaveFloat();
                postFloatWindowCloseEvent();
            } else {
                WebRoomDetailsBean roomDetailsBean = (WebRoomDetailsBean) GsonUtil.fromJson(roomJson, WebRoomDetailsBean.class);
                Intent chatRoomIntent = new Intent(AppContext.mAppContext, CommonChatRoomActivity.class);
                RoomExtraBean extraBean = new RoomExtraBean();
                extraBean.setTypeId(currentTypeid);
                extraBean.setChannelName(channelName);
                extraBean.setFloatWindowOpen(true);
                extraBean.setLive(roomDetailsBean.getData().getLive());
                // setFloatWindowOpen(true) and enter type 12 travel to the activity inside the
                // RoomExtraBean extra.
                extraBean.setEnterType(12);
                extraBean.setRoomDetailsBean(roomDetailsBean);
                // The MMKV_ROOM_CP_H5_URL value is attached only for typeid 5 with live 14, which
                // is one of the pairs the exit path sends to leaveFloat.
                if (roomDetailsBean.getData().getTypeid() == 5 && roomDetailsBean.getData().getLive() == 14) {
                    extraBean.setCpH5url(MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_CP_H5_URL));
                }
                chatRoomIntent.putExtra("RoomExtraBean", extraBean);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                chatRoomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.mAppContext.startActivity(chatRoomIntent);
            }
        }
    }

    /**
     * 更新系统悬浮窗
     */
    private void updateFloatWindow() {
        //设置横竖屏切换监听
        FloatLifecycle.setChangeListener(0, this);
        // The rotation listener above is registered even when the view is null. The view update
        // runs only after initFloat has inflated it.
        if (systemWindowFloatView != null) {
            String roomName = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_NAME);
            String roomPic = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_PIC);
            MarqueeText tvNameRoom = systemWindowFloatView.findViewById(R.id.tv_name_room);
            ImageView rivHeaderRoom = systemWindowFloatView.findViewById(R.id.riv_header_room);
            ImageView rivHeaderRoom1 = systemWindowFloatView.findViewById(R.id.riv_header_room1);
            // Both avatar views get the same picture. Which one is visible depends on rl_shuping
            // and rl_hengping, switched by changeShuPing and changeHengPing.
            GlideTools.loadImageCenterCrop(AppContext.mAppContext, roomPic, rivHeaderRoom, 1, -1);
            GlideTools.loadImageCenterCrop(AppContext.mAppContext, roomPic, rivHeaderRoom1, 1, -1);
            //设置房间名
            tvNameRoom.setText(roomName);
            // Any pending animation start is replaced, so rapid updates start only the last one,
            // 300ms after the call.
            if (animationTask != null) {
                animationTask.cancel();
            }
            animationTask = ThreadUtils.postOnUiThread(() -> {
                // The view is checked again inside the task because destroyFlowWindow may have set
                // it to null during the delay.
                if (systemWindowFloatView == null) {
                    return;
                }
                // clearAnimation runs before startAnimation so that repeated updates do not stack
                // rotations on the same view.
                systemWindowFloatView.findViewById(R.id.riv_header_room).clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(AppContext.mAppContext, R.anim.img_animation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                systemWindowFloatView.findViewById(R.id.riv_header_room).startAnimation(animation);


                systemWindowFloatView.findViewById(R.id.riv_header_room1).clearAnimation();
                Animation animation1 = AnimationUtils.loadAnimation(AppContext.mAppContext, R.anim.img_animation);
                LinearInterpolator lin1 = new LinearInterpolator();
                animation1.setInterpolator(lin1);
                systemWindowFloatView.findViewById(R.id.riv_header_room1).startAnimation(animation1);
            }, 300);

        }
    }

    /**
     * 更新程序内弹窗
     */
    private void updateFloatWindowInApp() {
        String roomName = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_NAME);
        String roomPic = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_PIC);
        IWindowFloat iWindowFloat = WindowFloat.get();
        Activity curActivity = AppManager.getAppManager().getCurrentActivity();
        // Name and picture are applied only when a current activity exists and the in-app float
        // currently shows the CHAT_ROOM type; otherwise they are dropped.
        if (iWindowFloat != null && curActivity != null) {
            FloatWindowType curFloatWindowType = iWindowFloat.getCurWindowFloatType();
            if (curFloatWindowType == FloatWindowType.CHAT_ROOM) {
                RoomWindowFloatData floatData = new RoomWindowFloatData(roomName, roomPic);
                iWindowFloat.setFloatViewData(floatData);
            }
        }
    }

    /**
     * 显示房间悬浮窗
     */
    public void showRoomFloat() {
        // Without overlay permission this falls back to the in-app float, which needs no system
        // permission.
        if (!Settings.canDrawOverlays(AppContext.mAppContext)) {
            showFloatWindowInApp();
        } else {
            showFloatWindow();
        }
    }

    /**
     * The "floating_open" report fires 1s after a show. Each show reschedules it, so several shows
     * within a second report once.
     */
    private ThreadUtils.UiCancellable openReportTask;

    private void showFloatWindow() {
        try {
            if (openReportTask != null) {
                openReportTask.cancel();
            }
            openReportTask = ThreadUtils.postOnUiThread(() -> {
                addReport("floating_open");
            }, 1000);
        } catch (Exception ex) {
        }
        // initFloat must run first because updateFloatWindow writes into systemWindowFloatView.
        initFloat();
        updateFloatWindow();
    }

    public void showFloatWindowInApp() {
        try {
            if (openReportTask != null) {
                openReportTask.cancel();
            }
            openReportTask = ThreadUtils.postOnUiThread(() -> {
                addReport("floating_open");
            }, 1000);
        } catch (Exception ex) {
        }
        IWindowFloat iWindowFloat = WindowFloat.get();
        // If no in-app float exists, nothing is shown, but the open report above is still
        // scheduled.
        if (iWindowFloat != null) {
            iWindowFloat.showFloatView();
            updateFloatWindowInApp();
        }
    }

    public void closeFloatWindowInApp(boolean finishCurActivity) {
        IWindowFloat iWindowFloat = WindowFloat.get();
        if (iWindowFloat != null) {
            iWindowFloat.closeFloatView(finishCurActivity);
        }
    }

    /**
     * With false, only the animation task is cancelled and the view is kept for a later show, as
     * when rejoining. With true, the report and rejoin tasks are also cancelled and the overlay is
     * destroyed.
     */
    public void hideFloatWindow(boolean needDestroy) {
        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
        if (needDestroy) {
            cancelPendingUiTasks();
        }
        if (FloatWindow.get() != null) {
            FloatWindow.get().hideByUser();
        }
        try {
            if (systemWindowFloatView != null) {
                systemWindowFloatView.findViewById(R.id.riv_header_room).clearAnimation();
                systemWindowFloatView.findViewById(R.id.riv_header_room1).clearAnimation();
            }

        } catch (Exception ex) {
        }
        if (needDestroy) {
            destroyFlowWindow();
        }
    }

    /**
     * The order matters. Tasks are cancelled and image loads and animations released while the
     * view is still set, then the rotation listener is removed and the window destroyed. Finally
     * the view is set to null so the next initFloat builds a fresh one.
     */
    public void destroyFlowWindow() {
        try {
            cancelPendingUiTasks();
            releaseSystemFloatWindowViewResources();
            FloatLifecycle.setChangeListener(0, null);
            FloatWindow.destroy();
            systemWindowFloatView = null;
        } catch (Exception ex) {
        }

    }

    /**
     * Clearing Glide on the view tree stops pending image loads into views that are about to be
     * detached.
     */
    private void releaseSystemFloatWindowViewResources() {
        if (systemWindowFloatView != null) {
            try {
                systemWindowFloatView.findViewById(R.id.riv_header_room).clearAnimation();
                systemWindowFloatView.findViewById(R.id.riv_header_room1).clearAnimation();
                GlideTools.clearGlideForViewTree(systemWindowFloatView);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Each cancelled task is also set to null, so later checks skip it and repeated calls do
     * nothing.
     */
    private void cancelPendingUiTasks() {
        if (openReportTask != null) {
            openReportTask.cancel();
            openReportTask = null;
        }
        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
        if (clickJoinRoomTask != null) {
            clickJoinRoomTask.cancel();
            clickJoinRoomTask = null;
        }
    }

    /**
     * True when either the in-app CHAT_ROOM float or the system overlay is showing.
     */
    public boolean ifShowing() {
        boolean ifShowingInApp = FloatWindowManager.getInstant().isShowingChatRoom();
        boolean ifShowingSystem = (FloatWindow.get() != null) && (FloatWindow.get().isShowing());
        return ifShowingInApp || ifShowingSystem;
    }

    /**
     * The delayed avatar animation start posted by updateFloatWindow.
     */
    private ThreadUtils.UiCancellable animationTask;

    /**
     * 退出声网并清理房间状态
     */
    public void loginOutAgora() {
        // The channel is read from MMKV before leaving it. The socket, user list, background music
        // and KTV manager are then cleared in turn. No window is touched here, so callers pair
        // this with hide and close.
        String channelName = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_CHANNEL);
        AudioHelper.getInstance().disableAndLeaveRoom(channelName);
        NetUtils.reportAllVoice();
        RoomSocketUtils.getInstance().removeLastSocketEven();
        logoutSocket();
        RoomListEvenBusUtils.getInstanse().clearRoomSocketInfo();
        RoomUsersHelp.getInstance().removeAllUsers();
        BGMNetPlayManager.getInstance().destroy();
        KtvYSDRoomInitManager.Companion.getInstance().destroy();
    }

    @Override
    public void changeShuPing() {
        // Both orientation switches do nothing until initFloat has inflated the view.
        // FloatLifecycle calls them through the listener set in updateFloatWindow.
        if (systemWindowFloatView != null) {
            systemWindowFloatView.findViewById(R.id.rl_hengping).setVisibility(View.GONE);
            systemWindowFloatView.findViewById(R.id.rl_shuping).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeHengPing() {
        if (systemWindowFloatView != null) {
            systemWindowFloatView.findViewById(R.id.rl_shuping).setVisibility(View.GONE);
            systemWindowFloatView.findViewById(R.id.rl_hengping).setVisibility(View.VISIBLE);
        }
    }

    // 退出直播间
    public void loginOutRoom() {
        // Unlike leaveFloat, this skips the leaveRoomDownWeat step and the activity kill, and it
        // closes the in-app float with finishCurActivity true.
        hideFloatWindow(true);
        loginOutAgora();
        closeFloatWindowInApp(true);
    }

    /**
     * 离开房间并关闭悬浮窗
     */
    public void leaveFloat() {
        int roomTypeid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID);
        // Rooms for which needUnderWheatByTypeId is true, and typeid 5 rooms with live 3, first
        // call leaveRoomDownWeat with the stored cid.
        if (RoomConditionUtils.needUnderWheatByTypeId(roomTypeid)) {
            //需要下麦的房间
            int currentCid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CID);
            LeaveRoomUtils.leaveRoomDownWeat(currentCid, roomTypeid);
        } else {
            try {
                //typeid 为 5 且 live 为 3 时也需要下麦
                if (roomTypeid == 5 && MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_LIVE) == 3) {
                    int currentCid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CID);
                    LeaveRoomUtils.leaveRoomDownWeat(currentCid, roomTypeid);
                }
            } catch (Exception e) {
            }
        }
        // Windows are destroyed first, with the in-app float closed without finishing the current
        // activity. Audio and socket state are cleared next, and the chat room activity is killed
        // last.
        hideFloatWindow(true);
        closeFloatWindowInApp(false);
        loginOutAgora();
        AppManager.getAppManager().killActivity(CommonChatRoomActivity.class);
        //关闭socket
        SocketLoginOutBean socketLoginOutBean = new SocketLoginOutBean(1);
        EventBus.getDefault().post(RoomSocketEvent.createDisconnectMessage("disconnect", socketLoginOutBean));
    }

    /**
     * Subscribers tell this event apart by the message string "floatWindowClose".
     */
    private void postFloatWindowCloseEvent() {
        BaseEvenTagBean baseEvenTagBean = new BaseEvenTagBean();
        baseEvenTagBean.setMessageStr("floatWindowClose");
        EventBus.getDefault().post(baseEvenTagBean);
    }

    /**
     * The keep-life service is stopped only after the disconnect message has been posted.
     */
    private void logoutSocket() {
        try {
            SocketLoginOutBean socketLoginOutBean = new SocketLoginOutBean(1);
            EventBus.getDefault().post(RoomSocketEvent.createDisconnectMessage("disconnect", socketLoginOutBean));
            ChatRoomUtils.stopKeepLifeService();
        } catch (Exception ex) {
        }
    }

    /**
     * Reports only when ReportUtils allows it, with the event name as the single "action"
     * parameter.
     */
    public void addReport(String eventName) {
        boolean needReportAPP = ReportUtils.isAppCanReport();
        if (needReportAPP) {
            try {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", eventName);
                ReportEvenUtils.reportEven(paramsMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

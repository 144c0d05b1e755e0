package com.brarofen.chatroom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.NetworkUtil;
import com.brarofen.chatroom.bean.GiftNumBean;
import com.brarofen.chatroom.bean.KeepLifeStateBean;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.chatroom.service.KeepAppLifeService;
import com.brarofen.chatroom.utils.agora.AudioHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The room screen's shared helpers: joining the room's voice, the keep-alive service, the network.
 */
public class ChatRoomUtils {
    /** the collected sticker sent last, for the duplicate check of the sticker panels */
    public static int lastEmotionId = -1;
    private static final KeepLifeStateBean keepLifeStateBean = new KeepLifeStateBean();
    /** set once the app started through its start screens; false in a process restored straight into a room */
    private static boolean appStatusNormal;

    public static void setAppStatusNormal() {
        appStatusNormal = true;
    }

    /**
     * joins the voice channel of the room being opened; a room restored by the system in a new
     * process is left for the app's start instead
     */
    public static void getAppStatusInitArgo(Activity activity, int typeId, String channelName) {
        if (!appStatusNormal) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(launch);
            }
            activity.finish();
            return;
        }
        AudioHelper.getInstance().joinRoom(activity, typeId, channelName);
    }

    public static boolean isAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static KeepLifeStateBean getKeepLifeStateBean() {
        return keepLifeStateBean;
    }

    /** shows the "in room" notification that keeps the app alive */
    public static void startKeepLifeService(Context context, String roomName) {
        keepLifeStateBean.setState(1);
        context.startService(new Intent(context, KeepAppLifeService.class).putExtra("roomName", roomName));
    }

    public static void stopKeepLifeService() {
        keepLifeStateBean.setState(0);
        AppContext.mAppContext.stopService(new Intent(AppContext.mAppContext, KeepAppLifeService.class));
    }

    /**
     * The control point of the curve a gift flies along from start to end, as an offset from the
     * start: halfway across, lifted by half the horizontal distance, so the flight arcs upwards.
     */
    public static com.brarofen.chatroom.bean.Location getControllerPoint(com.brarofen.chatroom.bean.Location start, com.brarofen.chatroom.bean.Location end) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        return new com.brarofen.chatroom.bean.Location(dx / 2f, dy / 2f - Math.abs(dx) / 2f);
    }

    /** a new id for one chat message */
    public static String getMsgSessionID() {
        return java.util.UUID.randomUUID().toString();
    }

    /** the counts the gift panel's count picker offers; the first is the one it starts with */
    public static List<GiftNumBean> getGiftNumList() {
        List<GiftNumBean> list = new ArrayList<>();
        list.add(new GiftNumBean(1, "一心一意"));
        list.add(new GiftNumBean(10, "十全十美"));
        list.add(new GiftNumBean(66, "一切顺利"));
        list.add(new GiftNumBean(99, "长长久久"));
        list.add(new GiftNumBean(188, "要抱抱"));
        list.add(new GiftNumBean(520, "我爱你"));
        list.add(new GiftNumBean(1314, "一生一世"));
        return list;
    }

    /** gifts per row of a gift panel page */
    public static int getGiftPagerColumnCount() {
        return 4;
    }

    /** rows of a gift panel page */
    public static int getGiftPagerRowCount(int typeId) {
        return 2;
    }

    /** leaves the user's mic seat in the room kept in the floating window */
    public static void closeSeat() {
        LeaveRoomUtils.leaveRoomDownWeat(MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CID),
                MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID));
    }
}

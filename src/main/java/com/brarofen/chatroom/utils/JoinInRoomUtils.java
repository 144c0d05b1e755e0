/*
 * Every entry goes through clickJoinRoom, which checks the bean and takes the room details either
 * from the bean itself or from RoomDetailsCacheUtils. It then hands them to openRoom. openRoom
 * compares the room's channel with the channel saved in MMKV to tell whether the user is returning
 * to the room still held open, either in the floating window or in a live CommonChatRoomActivity.
 * A return closes the float and brings the existing screen forward, while a different room first
 * leaves the floating one. The optional callback runs only after the activity has been started.
 */
package com.brarofen.chatroom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brarofen.android.base.AppManager;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.chatroom.bean.JoinInRoomBean;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.room.RoomExtraBean;
import com.brarofen.chatroom.floatwindow.FloatWindowUtils;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity;
import com.brarofen.commonservice.chartroom.callback.ExportBaseSureBack;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

/**
 * Entering a room from anywhere in the app: fetches its details (through the short-lived cache),
 * leaves a room still open in the floating window, and opens the room screen.
 */
public class JoinInRoomUtils {

    public static void clickJoinRoom(Context context, JoinInRoomBean bean) {
        clickJoinRoom(context, null, bean);
    }

    /** [goChatRoom] hears when the room screen is opened */
    public static void clickJoinRoom(Context context, ExportBaseSureBack goChatRoom, JoinInRoomBean bean) {
        // A null bean or an empty channel shows a toast and stops before any lookup.
        if (bean == null || TextUtils.isEmpty(bean.getChannel_name())) {
            BaseToastUtils.getInstance().showToast("房间不存在");
            return;
        }
        String channel = bean.getChannel_name();
        // Clearing the cache first makes the fetch below get fresh details instead of the
        // short-lived cached copy.
        if (bean.isClearRoomWebInfoCache()) {
            RoomDetailsCacheUtils.getInstance().clearCache(channel);
        }
        WebRoomDetailsBean known = bean.getWebRoomDetailsBean();
        // Details already on the bean are used only when they carry data, and then no request is
        // made.
        if (known != null && known.getData() != null) {
            openRoom(context, goChatRoom, bean, known);
            return;
        }
        RoomDetailsCacheUtils.getInstance().getRoomDetails(channel, new NetUtils.RoomDetailInter() {
            @Override
            public void success(WebRoomDetailsBean webRoomDetailsBean) {
                openRoom(context, goChatRoom, bean, webRoomDetailsBean);
            }

            @Override
            public void failure() {
                // On failure the user only gets a toast. goChatRoom is not called and no screen
                // opens.
                BaseToastUtils.getInstance().showToast("进入房间失败");
            }
        });
    }

    private static void openRoom(Context context, ExportBaseSureBack goChatRoom, JoinInRoomBean bean, WebRoomDetailsBean details) {
        String channel = details.getData().getChannel();
        String current = MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_CHANNEL);
        boolean floating = FloatWindowUtils.getInstance().ifShowing();
        // Matching the saved channel is not enough on its own. For example, with a saved "abc",
        // details "abc", no float and no live room screen, sameRoom is false and the room is
        // entered afresh.
        boolean sameRoom = channel != null && channel.equals(current)
                && (floating || AppManager.getAppManager().activityClassIsLive(CommonChatRoomActivity.class));
        if (floating) {
            if (sameRoom) {
                FloatWindowUtils.getInstance().hideFloatWindow(false);
                // The float is hidden and closed inside the app without leaving the room, since
                // the same room is being reopened.
                FloatWindowUtils.getInstance().closeFloatWindowInApp(false);
            } else {
                // A different room is left through the float before the new one opens.
                FloatWindowUtils.getInstance().leaveFloat();
            }
        }
        RoomExtraBean extra = new RoomExtraBean();
        extra.setTypeId(details.getData().getTypeid());
        extra.setChannelName(channel);
        extra.setLive(details.getData().getLive());
        extra.setEnterType(bean.getEntrance_type());
        extra.setRoomDetailsBean(details);
        extra.setCpH5url(bean.getCpH5url());
        // The screen is told whether it is resuming a room that stayed open.
        extra.setFloatWindowOpen(sameRoom);
        Intent intent = new Intent(context, CommonChatRoomActivity.class);
        intent.putExtra("RoomExtraBean", extra);
        if (sameRoom) {
            // Reorder-to-front brings an existing room screen forward instead of stacking a second
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an Activity context can be finished, and only when the bean asks for it.
        if (bean.isIfNeesFinishAcctivity() && context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (goChatRoom != null) {
            // The callback fires after startActivity, whatever path the details came from.
            goChatRoom.clickSure();
        }
    }
}

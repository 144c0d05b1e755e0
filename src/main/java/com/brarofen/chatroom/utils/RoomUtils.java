package com.brarofen.chatroom.utils;

import android.app.Activity;

import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.chatroom.pop.BaseCommonH5Pop;
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;
import com.brarofen.publish.utils.AppInfoUtil;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.kaihei.entity.ChatUserArray;
import com.brarofen.kaihei.entity.ChatUserInfo;
import com.brarofen.kaihei.inter.GetUsersInter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The room's users.
 */
public class RoomUtils {

    /** a server page that asked to be checked first: shown in a web pop unless the app is in review */
    public static void isAppInCheck(Activity activity, String url) {
        if (AppInfoUtil.isVivoOppoApprovedMode || activity.isFinishing()) {
            return;
        }
        new BaseCommonH5Pop(activity, url, new H5OtherOperateBean()).showPopupWindow();
    }

    /**
     * the user [uid] (one uid): from the room's users when [useCache] and known, else from the
     * server (then kept)
     */
    public static void getUsersInfo(String uid, boolean useCache, GetUsersInter callback) {
        if (useCache) {
            try {
                ChatUserInfo cached = RoomUsersHelp.getInstance().getUser(Integer.parseInt(uid));
                if (cached != null) {
                    callback.getUserInfoSuccess(cached);
                    return;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .getUserInfo(uid, "json", AppUtil.getVersionName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ChatUserArray>() {
                    @Override
                    public void onNext(ChatUserArray array) {
                        if (array == null || array.getError() != 0 || array.data == null || array.data.isEmpty()) {
                            callback.getUserInfoFailure();
                            return;
                        }
                        for (ChatUserInfo user : array.data) {
                            RoomUsersHelp.getInstance().putUser(user);
                        }
                        callback.getUserInfoSuccess(array.data.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.getUserInfoFailure();
                    }
                });
    }

    /** as getUsersInfo; the room [cid] the user is looked up in */
    public static void getUsersInfoV2(String uid, boolean useCache, boolean inRoom, int cid, GetUsersInter callback) {
        getUsersInfo(uid, useCache, callback);
    }

    /** who a message to the room's host goes to: the host, and the sender when [withSelf] */
    public static String getToUids(int typeid, int live, int uid, boolean withSelf) {
        WebRoomDetailsBean details = GsonUtil.fromJson(MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_DETAILS), WebRoomDetailsBean.class);
        String host = details != null && details.getData() != null ? String.valueOf(details.getData().getHostUid()) : "";
        return withSelf ? (host.isEmpty() ? "" + uid : host + "," + uid) : host;
    }
}

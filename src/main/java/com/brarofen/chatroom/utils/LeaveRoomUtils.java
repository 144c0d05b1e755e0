/*
 * The request is built from ChatRoomService, runs on the IO scheduler and is observed on the main
 * thread. The anonymous observer overrides nothing, so the response gets only CommonObserver's own
 * handling and the caller receives no result.
 */
package com.brarofen.chatroom.utils;

import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Leaving a room.
 */
public class LeaveRoomUtils {
    /** steps the user down from the mic of room [cid] */
    public static void leaveRoomDownWeat(int cid, int typeid) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .leaveRoomDownWeat(cid, typeid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ErrorMsgBean>() {
                });
    }
}

/*
 * Each request is built from ChatRoomService through CommonServiceFactory, subscribed on the IO
 * scheduler and observed on the main thread. Callbacks and toasts therefore run on the main
 * thread. getRoomDetails turns a response or an error into a success or failure call on its
 * RoomDetailInter. reportAllVoice reads the room's ids from MMKV and sends without reporting back,
 * while reCheckMiGameState hands the whole result to the caller's observer.
 */
package com.brarofen.chatroom.utils;

import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The chat-room module's requests that several screens share.
 */
public class NetUtils {

    /** a room's details, or failure() when the server refuses or can't be reached */
    public interface RoomDetailInter {
        void success(WebRoomDetailsBean webRoomDetailsBean);

        void failure();
    }

    /** fetches the room of [channel]; [showError] toasts the server's refusal */
    public static void getRoomDetails(String channel, boolean showError, RoomDetailInter callback) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .getRoomDetails(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<WebRoomDetailsBean>() {
                    @Override
                    public void onNext(WebRoomDetailsBean bean) {
                        // Success needs all three conditions. A response with error 0 but null
                        // data still goes to failure.
                        if (bean != null && bean.getError() == 0 && bean.getData() != null) {
                            callback.success(bean);
                            return;
                        }
                        // The server's message is toasted only when showError is set and the
                        // message is non-empty. failure() follows in every case.
                        if (showError && bean != null && !TextUtils.isEmpty(bean.getError_msg())) {
                            BaseToastUtils.getInstance().showToast(bean.getError_msg());
                        }
                        callback.failure();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors toast a fixed text only when showError is set. The
                        // callback still hears failure().
                        if (showError) {
                            BaseToastUtils.getInstance().showToast("网络异常，请稍后再试");
                        }
                        callback.failure();
                    }
                });
    }

    /** tells the server the voice of the current room stopped */
    public static void reportAllVoice() {
        int cid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CID);
        // A cid of zero or below sends nothing.
        if (cid <= 0) {
            return;
        }
        // The type id is read from MMKV at call time, next to the cid, so both describe the same
        // saved room.
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .reportAllVoice(cid, MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ErrorMsgBean>() {
                });
    }

    /** the Xiaomi channel's check that games may be played in this version */
    public static void reCheckMiGameState(CommonObserver<ErrorMsgBean> observer) {
        // Threading is set here, but handling the response is entirely up to the caller's
        // observer.
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .reCheckMiGameState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

/*
 * Two confirm pops that open a box through one server call, shared by this class and
 * BaseOpenNewcomerExclusivePop. Tapping "开启" calls openBox, which reads the current uid from MMKV,
 * sends the open request on the io scheduler and handles the reply on the main thread. Error 0
 * runs the opened runnable, and a short balance runs the shortBalance runnable. Any other error
 * shows the server's message as a toast. Here a short balance calls rechargeBackInter and then
 * callBack.rechargePop.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.widget.pop.BaseCommonSureTextPop;
import com.brarofen.chatroom.bean.OpenBoxBean;
import com.brarofen.chatroom.inter.OpenBoxInterBack;
import com.brarofen.chatroom.inter.RechargeBackInter;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The gold box (383): confirms opening one for oneself in room cid; a short balance asks to recharge. */
public class BaseOpenGoldBoxPop extends BaseCommonSureTextPop {
    /**
     * Box id that the constructor passes to openBox.
     */
    public static final int GOLD_BOX_ID = 383;

    /**
     * Results of the sure tap, delivered on the main thread once the server has answered.
     */
    public interface SuccessOpenGoldBox {
        void successOpenGoldBox();

        void rechargePop();
    }

    public BaseOpenGoldBoxPop(Context context, int cid, int platform, int tid, RechargeBackInter rechargeBackInter, OpenBoxInterBack openBoxInterBack, SuccessOpenGoldBox callBack) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                // Only the sure tap sends a request; clickNo does nothing.
                openBox(GOLD_BOX_ID, platform, cid, tid, () -> {
                    if (callBack != null) callBack.successOpenGoldBox();
                }, () -> {
                    // Runs on a short balance: clickRecharge gets 0f, not a price, and then the
                    // pop's own callback is told, in that order.
                    if (rechargeBackInter != null) rechargeBackInter.clickRecharge(0f);
                    if (callBack != null) callBack.rechargePop();
                });
            }

            @Override
            public void clickNo() {
            }
        });
        updataUi("黄金宝箱", "确定开启黄金宝箱？", "取消", "开启");
    }

    /** opens one box id for oneself; a short balance (-2) runs shortBalance when given, other errors show a toast */
    static void openBox(int id, int platform, int cid, int tid, Runnable opened, Runnable shortBalance) {
        // The uid is stored as an int and sent as a string.
        String uid = String.valueOf(MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID));
        // The network call runs on the io scheduler and onNext runs on the main thread, so the
        // runnables and the toast may touch views.
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .openGiftBox("json", id, 1, uid, platform, cid, tid, 0, 1, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<OpenBoxBean>() {
                    @Override
                    public void onNext(OpenBoxBean result) {
                        // A -2 reply with a null shortBalance, as BaseOpenNewcomerExclusivePop
                        // passes, falls through to the toast branch.
                        if (result.getError() == 0) {
                            opened.run();
                        } else if (result.getError() == -2 && shortBalance != null) {
                            shortBalance.run();
                        } else {
                            // An empty or null error_msg shows "开启失败" instead.
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(result.getError_msg()) ? "开启失败" : result.getError_msg());
                        }
                    }
                });
    }
}

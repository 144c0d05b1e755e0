/*
 * Confirm pop that buys the pack with VIP_PACK_ID from the user's balance. On the sure tap it
 * calls buyNewcomerGiftPack on the io scheduler and reads the ErrorMsgBean on the main thread.
 * Error 0 calls onSuccess, and -2 calls rechargePop. Other errors show a toast.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.widget.pop.BaseCommonSureTextPop;
import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The VIP gift pack (389): confirms buying it with the balance; a short balance asks to recharge. */
public class BaseVipGiftPackPop extends BaseCommonSureTextPop {
    /**
     * Pack id sent in the buy request.
     */
    public static final int VIP_PACK_ID = 389;

    /**
     * Results of the purchase, delivered on the main thread.
     */
    public interface GiftPackByCallBack {
        void onSuccess();

        /**
         * Receives 0f, not the pack price.
         */
        void rechargePop(float price);
    }

    public BaseVipGiftPackPop(Context context, int platform, int tid, GiftPackByCallBack callBack) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                // Nothing is sent until "购买" is tapped.
                CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                        .buyNewcomerGiftPack("json", VIP_PACK_ID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<ErrorMsgBean>() {
                            @Override
                            public void onNext(ErrorMsgBean result) {
                                if (result.getError() == 0) {
                                    if (callBack != null) callBack.onSuccess();
                                } else if (result.getError() == -2) {
                                    // With a null callBack, a -2 reply does nothing at all and
                                    // shows no toast.
                                    if (callBack != null) callBack.rechargePop(0f);
                                } else {
                                    // An empty or null error_msg shows "购买失败" instead.
                                    BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(result.getError_msg()) ? "购买失败" : result.getError_msg());
                                }
                            }
                        });
            }

            @Override
            public void clickNo() {
            }
        });
        updataUi("VIP礼包", "确定购买VIP礼包？", "取消", "购买");
    }
}

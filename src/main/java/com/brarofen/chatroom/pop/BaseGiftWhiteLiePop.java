/*
 * Confirms and sends the white-lie gift through ChatRoomService, using the backpack call when
 * source is 2 and the gift call otherwise. setGiftInfoBean must run before the sure tap, because
 * with no SendGiftInfo onSure does nothing. Both calls run on the IO scheduler, report on the main
 * thread and end in onSent. onSent maps the server error code to the success callback, a recharge
 * request or a toast.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.widget.pop.BaseCommonSureTextPop;
import com.brarofen.chatroom.bean.NewSendGiftSuccessBean;
import com.brarofen.chatroom.bean.OpenBoxBean;
import com.brarofen.chatroom.bean.SendGiftInfo;
import com.brarofen.chatroom.inter.ManyGiftInterBack;
import com.brarofen.chatroom.inter.RechargeBackInter;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The white-lie gift: the sender confirms sending it (from the gift list, source 1, or the
 * backpack, 2) to the receivers of the SendGiftInfo, who then get its question; a short balance
 * asks to recharge.
 */
public class BaseGiftWhiteLiePop extends BaseCommonSureTextPop {
    public interface SendGiftSuccess {
        void success();
    }

    /**
     * Only 2 is checked; any other value takes the plain gift call.
     */
    private int source;
    private int cid;
    private SendGiftInfo sendGiftInfo;
    private RechargeBackInter rechargeBackInter;
    private SendGiftSuccess sendGiftSuccess;

    public BaseGiftWhiteLiePop(Context context) {
        super(context, null);
        updataUi("真心话礼物", "送出后对方将收到你的真心话提问，确定赠送？", "取消", "赠送");
    }

    /**
     * Must run before the sure tap: onSure reads the source, cid, gift info and recharge callback
     * stored here.
     */
    public void setGiftInfoBean(int source, int type, int cid, ManyGiftInterBack manyGiftInterBack, SendGiftInfo sendGiftInfo, RechargeBackInter rechargeBackInter) {
        this.source = source;
        this.cid = cid;
        this.sendGiftInfo = sendGiftInfo;
        this.rechargeBackInter = rechargeBackInter;
    }

    public void setSendGiftSuccess(SendGiftSuccess sendGiftSuccess) {
        this.sendGiftSuccess = sendGiftSuccess;
    }

    @Override
    protected void onSure() {
        // Without gift info there is nothing to send, so the tap ends here and no request goes
        // out.
        if (sendGiftInfo == null) return;
        ChatRoomService service = CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class);
        // Both branches send the same gift id, count and receiver uids in room cid; the backpack
        // branch also passes the item's worth.
        if (source == 2) {
            // from the backpack: the item goes out of the backpack at its worth, not for the balance
            service.giftPacketNewMore("json", sendGiftInfo.getGiftId(), sendGiftInfo.getNum(), sendGiftInfo.getUids(), 0, 4, 199, cid, sendGiftInfo.getWorth(), 0, 0, "", 0, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<OpenBoxBean>() {
                        @Override
                        public void onNext(OpenBoxBean result) {
                            onSent(result.getError(), result.getError_msg());
                        }
                    });
            // Returning keeps a backpack send from also firing the gift call below.
            return;
        }
        service.giftNewMore("json", sendGiftInfo.getGiftId(), sendGiftInfo.getNum(), sendGiftInfo.getUids(), 0, 4, 199, cid, 0, 0, "", 0, 0, "", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<NewSendGiftSuccessBean>() {
                    @Override
                    public void onNext(NewSendGiftSuccessBean result) {
                        onSent(result.getError(), result.getError_msg());
                    }
                });
    }

    private void onSent(int error, String errorMsg) {
        // Error 0 is success. Error -2 with a recharge callback asks for a recharge with price 0
        // and the default diamond type. Error -2 without a callback, or any other code, shows the
        // server message, or 赠送失败 when that message is empty.
        if (error == 0) {
            if (sendGiftSuccess != null) sendGiftSuccess.success();
        } else if (error == -2 && rechargeBackInter != null) {
            rechargeBackInter.clickRecharge(0f);
        } else {
            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(errorMsg) ? "赠送失败" : errorMsg);
        }
    }
}

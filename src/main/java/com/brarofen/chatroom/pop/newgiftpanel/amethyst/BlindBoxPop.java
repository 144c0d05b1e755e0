/*
 * Shows a sure/cancel pop titled with the blind box's title and listing the titles of the prizes
 * it may give; tapping sure asks the server to open one of the user's boxes in room cid. The
 * answer decides the outcome: error -2 hands over to the recharge callback, error 0 with prizes
 * toasts the first prize, and anything else toasts the server's message or a fallback text.
 */
package com.brarofen.chatroom.pop.newgiftpanel.amethyst;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.widget.pop.BaseCommonSureTextPop;
import com.brarofen.chatroom.bean.BlindBoxResBean;
import com.brarofen.chatroom.bean.OpenBoxBean;
import com.brarofen.chatroom.bean.PacketGiftBean;
import com.brarofen.chatroom.inter.RechargeBackInter;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** A blind box of the backpack: shows the prizes it may give, and opens one. */
public class BlindBoxPop extends BaseCommonSureTextPop {
    public BlindBoxPop(Context context, int cid, String imTeamId, String imuid, PacketGiftBean.DataBean gift, List<BlindBoxResBean> prizes, RechargeBackInter rechargeBackInter) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                // The uid is read from MMKV at tap time, not when the pop is built.
                String uid = String.valueOf(MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID));
                // Opens one box (num 1) as platform 4 with tid 0, whole 0 and open 1; priority is
                // sent as 1 only when the gift's priority_display is positive.
                CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                        .openBlindBox("json", gift.getId(), 1, uid, 4, cid, 0, 0, 1, imTeamId, imuid, gift.getWorth(), gift.getPriority_display() > 0 ? 1 : 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<OpenBoxBean>() {
                            @Override
                            public void onNext(OpenBoxBean result) {
                                // -2 goes to the recharge callback only when one was given; with a
                                // null callback it falls through to the error toast.
                                if (result.getError() == -2 && rechargeBackInter != null) {
                                    rechargeBackInter.clickRecharge(0f);
                                } else if (result.getError() == 0 && result.getData() != null && !result.getData().isEmpty()) {
                                    BaseToastUtils.getInstance().showToast("获得" + result.getData().get(0).getTitle());
                                } else {
                                    BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(result.getError_msg()) ? "开启失败" : result.getError_msg());
                                }
                            }
                        });
            }

            @Override
            public void clickNo() {
            }
        });
        // Null prizes leave only the label; two prizes A and B give 可能开出：A B, with trim dropping
        // the last space.
        StringBuilder text = new StringBuilder("可能开出：");
        if (prizes != null) {
            for (BlindBoxResBean prize : prizes) text.append(prize.getTitle()).append(' ');
        }
        updataUi(gift.getTitle(), text.toString().trim(), "取消", "开启");
    }
}

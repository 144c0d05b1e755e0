package com.brarofen.chatroom.pop;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.widget.pop.BaseCommonSureTextPop;
import com.brarofen.chatroom.bean.OpenBoxBean;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The newcomer exclusive pack of the backpack (id): confirms opening it; then the backpack refreshes. */
public class BaseOpenNewcomerExclusivePop extends BaseCommonSureTextPop {
    public interface OpenBack {
        void opened();
    }

    public BaseOpenNewcomerExclusivePop(Context context, int id, OpenBack openBack) {
        super(context, new BaseSureBack() {
            @Override
            public void clickSure() {
                String uid = String.valueOf(MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID));
                CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                        .openGiftBox("json", id, 1, uid, 4, 0, 0, 0, 1, "", "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<OpenBoxBean>() {
                            @Override
                            public void onNext(OpenBoxBean result) {
                                if (result.getError() == 0) {
                                    if (openBack != null) openBack.opened();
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
        updataUi("新人专属礼包", "确定开启新人专属礼包？", "取消", "开启");
    }
}

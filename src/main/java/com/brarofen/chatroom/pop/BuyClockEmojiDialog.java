/*
 * A platform AlertDialog that shows the pack price and buys the sticker pack through
 * NetApiHelper.call. Success calls buySuccess with the item's position. A failed reply or a call
 * error shows a toast.
 */
package com.brarofen.chatroom.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.pop.popfragment.EmotionOthersFragment;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.NetApiHelper;

/**
 * A locked sticker of a paid pack: the pack's price, and buying it.
 */
public class BuyClockEmojiDialog extends AlertDialog {

    public BuyClockEmojiDialog(Activity activity, int menuTypeId, int charge, CollectEmotionBean.DataBean bean, int position, EmotionOthersFragment.BuySuccess buySuccess) {
        super(activity);
        // charge is filled into the string resource as its format argument.
        setMessage(activity.getString(R.string.chatroom_emotion_buy, charge));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.chatroom_cancel), (dialog, which) -> dismiss());
        // AlertDialog buttons close the dialog on tap, so the result reaches the user only through
        // the callback or a toast.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.chatroom_emotion_buy_sure), (dialog, which) ->
                NetApiHelper.call(CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class).buyEmotionMenu(menuTypeId),
                        result -> {
                            // A null result counts as a failure.
                            if (result != null && result.getError() == 0) {
                                // buySuccess gets the list position given to the constructor; it
                                // is called without a null check.
                                buySuccess.buySuccess(position);
                            } else {
                                // Falls back to "购买失败" when there is no result or its message is
                                // empty.
                                BaseToastUtils.getInstance().showToast(result != null && !TextUtils.isEmpty(result.getError_msg()) ? result.getError_msg() : "购买失败");
                            }
                        },
                        e -> BaseToastUtils.getInstance().showToast("购买失败")));
    }
}

package com.brarofen.chatroom.inter;

import com.brarofen.chatroom.bean.CollectEmotionBean;

/**
 * A sticker panel's taps: a sticker to send, the manage pop shown or gone.
 */
public interface OnEmotionBackListener {
    void onsendEmoji(CollectEmotionBean.DataBean bean);

    void onEmotionManagerPopupShow(boolean isShow);
}

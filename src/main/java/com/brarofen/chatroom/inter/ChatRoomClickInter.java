package com.brarofen.chatroom.inter;

import com.brarofen.chatroom.bean.CollectEmotionBean;

/**
 * What the room does for its input box.
 */
public interface ChatRoomClickInter {
    void bindPhone();

    void clickSendRoomPic();

    void onSendEmotionMsg(CollectEmotionBean.DataBean bean);

    void onSendMsg();

    void reGetEmoji();
}

/*
 * Holds the callback interfaces for the chat input box. One interface receives edit changes, sent
 * text with its mentioned users, default and collected emoji, picture and emoji-data requests, and
 * dismissal. The other receives trumpet clicks.
 */
package com.brarofen.chatroom.pop.message;

import android.widget.EditText;

import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.bean.socket.TextMsgBean;

import java.util.List;

public class InputBoxCallback {
    public interface OnTextCallBackListener {
        /**
         * 文字编辑回调
         */
        void onExtendText(String beforeMsg, String afterMsg);


        /**
         * @param content 发出去的消息内容
         */
        void onText(String content, List<TextMsgBean.AtUser> atuserBeans);

        /**
         * 发送表情
         *
         * @param emojiBean 表情对象
         */
        void onsendEmoji(ChatEmotionBean.DataBean emojiBean);

        /**
         * Has an empty default body, so implementers need not override it.
         */
        default void onDimiss(String msg) {

        }

        /**
         * 发送自定义表情
         *
         * @param emojiBean 表情对象
         */
        void onSendCollectEmotion(CollectEmotionBean.DataBean emojiBean);

        /**
         * 图片
         */
        void onPic();

        /**
         * 获取表情包数据
         */
        void onGetEmoji();

        /**
         * 文字改变回调
         */
        void onTextChanged(CharSequence sequence, int start, int before, int count, EditText editText);

    }

    /**
     * Declares a single method, so it can be implemented with a lambda.
     */
    public interface OnClickTrumpetListener {
        /***
         * 点击喇叭
         */
        void onClick();

    }

}

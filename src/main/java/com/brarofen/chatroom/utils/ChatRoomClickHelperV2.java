/*
 * Builds the room's chat input dialog and turns its callbacks into checked socket sends.
 * clickRoomChatIcon unpacks a ChatDialogParamBean, may refresh a stored bind-phone flag through
 * flushBindPhoneStatu, picks one of two dialog classes, and attaches one shared listener. Each
 * send callback dismisses the dialog, applies the mute check and the bind-phone check, and then
 * either forwards to ChatRoomClickInter or fetches the sender through RoomUtils, builds a
 * TextMsgBean and posts a RoomSocketEvent on the EventBus. Text and emoji sends share a
 * repeat-message throttle kept under the "ChatRoomText" and "ChatRoomTime" keys. sendEmotionSocket
 * posts an image message the same way, while reportAtUsers and sendPlayfaceAfter only issue
 * network calls whose results are not read here.
 */
package com.brarofen.chatroom.utils;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;
import com.brarofen.chatroom.bean.AtUserBean;
import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.bean.SocketUserInfo;
import com.brarofen.chatroom.bean.room.ChatDialogParamBean;
import com.brarofen.chatroom.bean.socket.ImageMsgBean;
import com.brarofen.chatroom.bean.socket.SocketTextMsgBean;
import com.brarofen.chatroom.bean.socket.TextMsgBean;
import com.brarofen.chatroom.inter.ChatRoomClickInter;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.pop.message.InputBoxCallback;
import com.brarofen.chatroom.pop.message.InputBoxCommentDialog;
import com.brarofen.chatroom.pop.message.NewInputBoxDialogKt;
import com.brarofen.chatroom.seatview.BaseSeatView;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.chatroom.utils.message.AtRoomUserHelper;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.kaihei.entity.ChatUserArray;
import com.brarofen.kaihei.entity.ChatUserInfo;
import com.brarofen.kaihei.inter.GetUsersInter;
import com.brarofen.publish.utils.PublicUtils;
import com.brarofen.socket.chatroom.RoomSocketEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static helpers and no fields; per-dialog state lives in the locals captured by the
 * listener, and throttle and bind-phone state live in the key-value store.
 */
public class ChatRoomClickHelperV2 {


    /**
     * 点击输入框
     */
    public static DialogFragment clickRoomChatIcon(ChatDialogParamBean chatDialogParamBean) {

        // These int and boolean settings are read once, so the listener keeps the values from
        // dialog creation even if the bean changes later; only getCid is read from the bean again
        // when text is sent.
        final int typeid = chatDialogParamBean.getTypeid();
        final int live = chatDialogParamBean.getLive();
        final BaseSeatView seatView = chatDialogParamBean.getSeatView();
        final boolean needBindPhone = chatDialogParamBean.getNeedBindPhone();
        final boolean ifAllowChat = chatDialogParamBean.getIfAllowChat();
        final int currentUid = chatDialogParamBean.getCurrentUid();
        final AtUserBean atUser = chatDialogParamBean.getAtUser();
        final ChatRoomClickInter chatRoomClickInter = chatDialogParamBean.getChatRoomClickInter();
        final boolean openEmoji = chatDialogParamBean.getOpenEmoji();
        final boolean muteMessage = chatDialogParamBean.getIfMuteMessage();
        // True on foldable or pad devices, or when the bean asks for the old dialog; it chooses
        // InputBoxCommentDialog over NewInputBoxDialogKt below.
        final boolean useComment = PublicUtils.isFoldPhone(AppContext.mAppContext)
                || PublicUtils.isPad(AppContext.mAppContext)
                || chatDialogParamBean.getUserOldInputBoxCommentDialog();
        // The refresh is asynchronous and the dialog is returned without waiting, so a send made
        // before the reply still reads the stored flag as true; a nonzero status clears the flag
        // for later sends.
        if (needBindPhone) {
            if (MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_NEED_BIND_PHONE)) {
                flushBindPhoneStatu(status -> {
                    if (status != 0) {
                        MmkvDataUtils.getInstance().writeBoolean(MmkvRoomConfigKey.MMKV_ROOM_NEED_BIND_PHONE, false);
                    }
                });
            }
        }


        // A one-element array lets the anonymous listener reach a dialog that is created after it;
        // the slot is filled in either branch below before the method returns.
        final DialogFragment[] dialogHolder = new DialogFragment[1];

        // Every send callback runs the same order: dismiss the dialog, read the bind flag, reject
        // muted users with a toast, then prompt for binding or send.
        final InputBoxCallback.OnTextCallBackListener chatRoomTextListener = new InputBoxCallback.OnTextCallBackListener() {
            @Override
            public void onText(final String text, List<TextMsgBean.AtUser> atUsers) {

                // text must not be null, because trim is called on it; whitespace-only input is
                // ignored, so the dialog stays open and nothing is reported.
                if (!TextUtils.isEmpty(text.trim())) {
                    // Runs before the mute and bind-phone checks below, so it fires for any
                    // non-blank text.
                    reportAtUsers(atUsers);
                    dismissDialog();

                    // The flag is read at send time rather than captured, so a result from
                    // flushBindPhoneStatu that arrives after the dialog opened still takes effect.
                    boolean ifNeedBindPhone = false;
                    if (needBindPhone) {
                        ifNeedBindPhone = MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_NEED_BIND_PHONE);
                    }

                    // The dialog was already dismissed above, so a muted user sees only the toast.
                    if (!ifAllowChat) {
                        BaseToastUtils.getInstance().showToast("您已被禁言");
                        return;
                    }

                    if (ifNeedBindPhone) {
                        chatRoomClickInter.bindPhone();//弹绑定神手机号的弹窗
                    } else {
                        // Text is cleared only on the send path, so input rejected by the mute or
                        // bind check is left in the dialog.
                        clearDialogText();

                        // Sending happens inside the success callback, so nothing is posted unless
                        // getUserInfoSuccess is called.
                        RoomUtils.getUsersInfoV2(currentUid + "", true, true, chatDialogParamBean.getCid(), new GetUsersInter() {
                            @Override
                            public void getUserInfoSuccess(final ChatUserInfo userInfo) {
                                super.getUserInfoSuccess(userInfo);

                                // The message carries the trimmed text, while the throttle below
                                // compares and stores the raw text, so "hi " and "hi" count as
                                // different.
                                final String sendText = text.trim();
                                SocketUserInfo fromUser = UserInfoUtils.convertChatUserInfoToSocketUserInfo(userInfo, true);

                                String sessionId = ChatRoomUtils.getMsgSessionID();

                                TextMsgBean textMsgBean = new TextMsgBean("1", sendText, fromUser, sessionId, atUsers);

                                // Each mentioned user id is passed to AtRoomUserHelper with false
                                // once the message is built.
                                if (atUsers != null && atUsers.size() > 0) {
                                    for (TextMsgBean.AtUser atUser : atUsers) {
                                        AtRoomUserHelper.getInstance().updateAtUserBeanList(atUser.getUserId(), false);
                                    }
                                }

                                // Subtype 1 is set for typeid 35, or for typeid 5 with live 4 or
                                // 5; for example typeid 5 with live 3 leaves the subtype as the
                                // constructor set it.
                                if (typeid == 35) {
                                    textMsgBean.setSubType(1);
                                } else if (typeid == 5) {
                                    if (live == 4 || live == 5)
                                        textMsgBean.setSubType(1);
                                }

                                // A recipient list is set only when muteMessage is on and the room
                                // is typeid 51, or typeid 5 with live 17 or 18; for example typeid
                                // 5, live 17 with muteMessage false gives "".
                                if ((typeid == 51 || (typeid == 5 && (live == 17 || live == 18))) && muteMessage) {
                                    textMsgBean.setTo(RoomUtils.getToUids(typeid, live, currentUid, true));
                                } else {
                                    textMsgBean.setTo("");
                                }

                                String json = GsonUtil.toJson(textMsgBean);
                                SocketTextMsgBean socketTextMsgBean = new SocketTextMsgBean(json);

                                // 同样的内容在短时间内重复发送时拦截
                                String text2 = MmkvDataUtils.getInstance().readString("ChatRoomText");
                                // These keys persist across dialogs and are shared with the emoji
                                // path, so an emoji whose mark equals the last sent text is
                                // throttled too.
                                String nowTime = MmkvDataUtils.getInstance().readString("ChatRoomTime");

                                // Three outcomes: with no stored text or time the message is sent;
                                // with the same text and TimeUtil.ifIn3Min true for the stored and
                                // current time it is blocked; otherwise it is sent and both keys
                                // are overwritten. Example: sending "hello" and then "hello" again
                                // inside that window shows the toast, while "hi" goes out.
                                if (TextUtils.isEmpty(text2) || TextUtils.isEmpty(nowTime)) {
                                    ApmDotHelper.dotUserPath("聊天室模块", "发送厅内聊天：" + text);
                                    EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));
                                    MmkvDataUtils.getInstance().writeString("ChatRoomText", text);
                                    MmkvDataUtils.getInstance().writeString("ChatRoomTime", TimeUtil.getNowTime());
                                    // Each send on this path also removes INFOKEY_LAST_INPUT from
                                    // the info store.
                                    MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_LAST_INPUT);
                                } else {
                                    if (TextUtils.equals(text2, text)) {
                                        if (TimeUtil.ifIn3Min(nowTime, TimeUtil.getNowTime())) {
                                            // A blocked attempt does not rewrite the stored time,
                                            // so the window keeps counting from the last message
                                            // actually sent.
                                            BaseToastUtils.getInstance().showToast("您说的太快，请稍微休息一下~");
                                        } else {
                                            ApmDotHelper.dotUserPath("聊天室模块", "发送厅内聊天：" + text);
                                            EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));
                                            MmkvDataUtils.getInstance().writeString("ChatRoomText", text);
                                            MmkvDataUtils.getInstance().writeString("ChatRoomTime", TimeUtil.getNowTime());
                                            MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_LAST_INPUT);
                                        }
                                    } else {
                                        ApmDotHelper.dotUserPath("聊天室模块", "发送厅内聊天：" + text);
                                        EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));
                                        MmkvDataUtils.getInstance().writeString("ChatRoomText", text);
                                        MmkvDataUtils.getInstance().writeString("ChatRoomTime", TimeUtil.getNowTime());
                                        MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_LAST_INPUT);
                                    }
                                }
                                // Called after the throttle branch whether the message was posted
                                // or blocked.
                                chatRoomClickInter.onSendMsg();
                            }
                        });
                    }
                }
            }

            // Extended text is not handled by this listener; the callback does nothing.
            @Override
            public void onExtendText(String text, String extend) {

            }

            // Applies the same mute and bind-phone gate as text, then leaves picking and sending
            // the picture to chatRoomClickInter.
            @Override
            public void onPic() {
                dismissDialog();

                boolean ifNeedBindPhone = false;
                if (needBindPhone) {
                    ifNeedBindPhone = MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_NEED_BIND_PHONE);
                }

                if (!ifAllowChat) {
                    BaseToastUtils.getInstance().showToast("您已被禁言");
                    return;
                }

                if (ifNeedBindPhone) {
                    chatRoomClickInter.bindPhone();//弹绑定神手机号的弹窗
                } else {
                    chatRoomClickInter.clickSendRoomPic();
                }


            }

            // Unlike the send callbacks, this neither dismisses the dialog nor checks mute or
            // binding.
            @Override
            public void onGetEmoji() {

                chatRoomClickInter.reGetEmoji();

            }

            // Gated like the other sends; the collected emotion itself is handed to
            // chatRoomClickInter for sending.
            @Override
            public void onSendCollectEmotion(CollectEmotionBean.DataBean dataBean) {
                dismissDialog();
                boolean ifNeedBindPhone = false;
                if (needBindPhone) {
                    ifNeedBindPhone = MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_NEED_BIND_PHONE);
                }

                if (!ifAllowChat) {
                    BaseToastUtils.getInstance().showToast("您已被禁言");
                    return;
                }

                if (ifNeedBindPhone) {
                    chatRoomClickInter.bindPhone();//弹绑定神手机号的弹窗
                } else {
                    chatRoomClickInter.onSendEmotionMsg(dataBean);
                }
            }

            // The emoji is sent as a text message carrying its mark; unlike the text path it looks
            // the user up without a cid, sets no subtype, does not clear the dialog and keeps
            // INFOKEY_LAST_INPUT.
            @Override
            public void onsendEmoji(ChatEmotionBean.DataBean speakBean) {
                dismissDialog();
                boolean ifNeedBindPhone = false;
                if (needBindPhone) {
                    ifNeedBindPhone = MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_NEED_BIND_PHONE);
                }

                if (!ifAllowChat) {
                    BaseToastUtils.getInstance().showToast("您已被禁言");
                    return;
                }

                if (ifNeedBindPhone) {
                    chatRoomClickInter.bindPhone();//弹绑定神手机号的弹窗
                } else {
                    RoomUtils.getUsersInfo(currentUid + "", true, new GetUsersInter() {
                        @Override
                        public void getUserInfoSuccess(final ChatUserInfo userInfo) {
                            super.getUserInfoSuccess(userInfo);


                            SocketUserInfo fromUser = UserInfoUtils.convertChatUserInfoToSocketUserInfo(userInfo, true);
                            String sessionId = ChatRoomUtils.getMsgSessionID();

                            TextMsgBean textMsgBean = new TextMsgBean("1", speakBean.getMark(), fromUser, sessionId);

                            // Same recipient rule as text messages: needs muteMessage together
                            // with typeid 51, or typeid 5 with live 17 or 18.
                            if ((typeid == 51 || (typeid == 5 && (live == 17 || live == 18))) && muteMessage) {
                                textMsgBean.setTo(RoomUtils.getToUids(typeid, live, currentUid, true));
                            } else {
                                textMsgBean.setTo("");
                            }

                            String json = GsonUtil.toJson(textMsgBean);
                            SocketTextMsgBean socketTextMsgBean = new SocketTextMsgBean(json);

                            // Reads the same keys as the text path, so text and emoji sends
                            // throttle each other.
                            String text2 = MmkvDataUtils.getInstance().readString("ChatRoomText");
                            String nowTime = MmkvDataUtils.getInstance().readString("ChatRoomTime");

                            if (TextUtils.isEmpty(text2) || TextUtils.isEmpty(nowTime)) {
                                ApmDotHelper.dotUserPath("聊天室模块", "发送厅内聊天：" + speakBean.getMark());
                                EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));

                                MmkvDataUtils.getInstance().writeString("ChatRoomText", speakBean.getMark());
                                MmkvDataUtils.getInstance().writeString("ChatRoomTime", TimeUtil.getNowTime());
                            } else {
                                if (TextUtils.equals(text2, speakBean.getMark())) {
                                    if (TimeUtil.ifIn3Min(nowTime, TimeUtil.getNowTime())) {
                                        BaseToastUtils.getInstance().showToast("您说的太快，请稍微休息一下~");
                                    } else {
                                        ApmDotHelper.dotUserPath("聊天室模块", "发送厅内聊天：" + speakBean.getMark());
                                        EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));

                                        MmkvDataUtils.getInstance().writeString("ChatRoomText", speakBean.getMark());
                                        MmkvDataUtils.getInstance().writeString("ChatRoomTime", TimeUtil.getNowTime());
                                    }
                                } else {
                                    ApmDotHelper.dotUserPath("聊天室模块", "发送厅内聊天：" + speakBean.getMark());
                                    EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));

                                    MmkvDataUtils.getInstance().writeString("ChatRoomText", speakBean.getMark());
                                    MmkvDataUtils.getInstance().writeString("ChatRoomTime", TimeUtil.getNowTime());
                                }
                            }

                            // Called whether the emoji was posted or blocked by the throttle.
                            chatRoomClickInter.onSendMsg();
                        }
                    });
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count, EditText mInputText) {

            }

            // Guarded by isVisible, so dismiss is called only on a dialog that is currently shown.
            private void dismissDialog() {
                if (dialogHolder[0] != null && dialogHolder[0].isVisible()) {
                    dialogHolder[0].dismiss();
                }
            }

            // Both dialog classes expose clearText; any other type in the holder is left
            // untouched.
            private void clearDialogText() {
                if (dialogHolder[0] instanceof InputBoxCommentDialog) {
                    ((InputBoxCommentDialog) dialogHolder[0]).clearText();
                } else if (dialogHolder[0] instanceof NewInputBoxDialogKt) {
                    ((NewInputBoxDialogKt) dialogHolder[0]).clearText();
                }
            }
        };

        // Both branches pass the same constructor arguments and the same listener, so the two
        // dialogs differ only in their class.
        DialogFragment returnFrag;
        if (useComment) {
            InputBoxCommentDialog dialog = new InputBoxCommentDialog(
                    chatDialogParamBean.getCid(),
                    seatView,
                    atUser,
                    openEmoji,
                    chatDialogParamBean.isShowTrumpetEntry(),
                    chatDialogParamBean.isShowSendWxCode());
            dialog.setOnTextCallBackListener(chatRoomTextListener);
            dialogHolder[0] = dialog;
            returnFrag = dialog;
        } else {
            NewInputBoxDialogKt dialog = new NewInputBoxDialogKt(
                    chatDialogParamBean.getCid(),
                    seatView,
                    atUser,
                    openEmoji,
                    chatDialogParamBean.isShowTrumpetEntry(),
                    chatDialogParamBean.isShowSendWxCode());
            dialog.setOnTextCallBackListener(chatRoomTextListener);
            dialogHolder[0] = dialog;
            returnFrag = dialog;
        }
        return returnFrag;
    }

    /**
     * Removes duplicate ids, keeps the first-seen order, drops null entries and ids of zero or
     * below, and sends the result as one comma-joined string. Example: ids 7, 0, 7, 3 give "7,3";
     * input that yields no ids sends no request.
     */
    private static void reportAtUsers(List<TextMsgBean.AtUser> atUsers) {
        if (atUsers == null || atUsers.isEmpty()) {
            return;
        }
        Set<Integer> atUserIds = new LinkedHashSet<>();
        for (TextMsgBean.AtUser atUser : atUsers) {
            if (atUser != null && atUser.getUserId() > 0) {
                atUserIds.add(atUser.getUserId());
            }
        }
        if (atUserIds.isEmpty()) {
            return;
        }
        StringBuilder atUserBuilder = new StringBuilder();
        for (Integer atUserId : atUserIds) {
            if (atUserBuilder.length() > 0) {
                atUserBuilder.append(',');
            }
            atUserBuilder.append(atUserId);
        }
        // Runs on the io scheduler with no switch to the main thread, since no result is used.
        CommonServiceFactory.getInstance()
                .createCommonService(ChatRoomService.class)
                .reportCaptainBossAt(atUserBuilder.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<BaseResp<RespNoData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // 上报失败不影响正常发言。
                    }
                });
    }


    /**
     * Reads the current uid from the store rather than from any dialog bean, and delivers the
     * result on the main thread; only onNext is overridden, so on a failed request the callback is
     * never invoked.
     */
    public static void flushBindPhoneStatu(FlushBindPhoneStatu flushBindPhoneStatu) {
        //执行一次 获取用户信息接口
        int currentUid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID);

        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .getUserInfo(currentUid + "", "json", AppUtil.getVersionName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ChatUserArray>() {
                    @Override
                    public void onNext(ChatUserArray chatUserArray) {
                        super.onNext(chatUserArray);

                        // The mobile value from the response is passed through as the status;
                        // clickRoomChatIcon clears its bind-phone flag when it is nonzero.
                        flushBindPhoneStatu.flushBack(chatUserArray.getMobile());
                    }
                });
    }

    /**
     * Callback for flushBindPhoneStatu; flushBack receives the mobile value from the user-info
     * response.
     */
    public interface FlushBindPhoneStatu {
        void flushBack(int flush);
    }


    /**
     * 发送室内收藏的表情
     */
    public static void sendEmotionSocket(final CollectEmotionBean.DataBean dataBean, final int currentUid, final int typeid, final int live) {

        // The same URL is used for both the thumbnail and the full image; payEmoji is true only
        // for a fee above zero, so a fee of 0 gives false.
        final String thumb = dataBean.getUrl();
        final String image = dataBean.getUrl();
        final float ratio = dataBean.getRatio();
        final boolean payEmoji = dataBean.getFee() > 0;

        RoomUtils.getUsersInfo(currentUid + "", true, new GetUsersInter() {
            @Override
            public void getUserInfoSuccess(final ChatUserInfo userInfo) {
                super.getUserInfoSuccess(userInfo);

                SocketUserInfo fromUser = UserInfoUtils.convertChatUserInfoToSocketUserInfo(userInfo, true);
                String sessionId = ChatRoomUtils.getMsgSessionID();
                // Built inside the user-info success callback, so nothing is posted unless that
                // lookup succeeds; the message is tagged version "1" before serializing.
                ImageMsgBean imageMsgBean = new ImageMsgBean(fromUser, "2", thumb, image, ratio, sessionId);
                imageMsgBean.setVersion("1");
                imageMsgBean.setPayEmoji(payEmoji);
                // This method takes no mute setting, so typeid 51, or typeid 5 with live 17 or 18,
                // always gets a recipient list; other rooms get "". No repeat throttle applies to
                // these image messages.
                if ((typeid == 51 || (typeid == 5 && (live == 17 || live == 18)))) {
                    imageMsgBean.setTo(RoomUtils.getToUids(typeid, live, currentUid, true));
                } else {
                    imageMsgBean.setTo("");
                }

                String json = GsonUtil.toJson(imageMsgBean);
                SocketTextMsgBean socketTextMsgBean = new SocketTextMsgBean(json);

                EventBus.getDefault().post(RoomSocketEvent.createMessage("message", socketTextMsgBean));

            }
        });

    }


    /**
     * Fires the request with the given id, cid and menuTypeId; the observer overrides nothing, so
     * the response and any error are handled only by CommonObserver's defaults.
     */
    public static void sendPlayfaceAfter(int id,int cid, int menuTypeId){

        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .sendPlayfaceAfter(id,cid,menuTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ErrorMsgBean>() {
                });
    }

}

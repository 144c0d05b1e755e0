/*
 * Shows a bottom-anchored popup for chatting with one session: a message list, a text box and a
 * send button. Building the popup sets up the views, wires the touch, focus, text and keyboard
 * listeners, then creates the shared Container and message list panel after a short delay and
 * registers the incoming-message observer. Typed text first goes to a server check through imAuth,
 * and only the text the server returns is built into an IM message and sent through MsgService by
 * sendMessage. The destroyed flag and the null-checked container and panel fields are shared by
 * the delayed init, the network callbacks and onDismiss. onDismiss tears all of this down and
 * clears the chatting account that showPopupWindow set.
 */
package com.brarofen.nim.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brarofen.android.ui.adapter.NoDoubleClickListener;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonservice.im.bean.P2PChatEvent;
import com.brarofen.nim.R;
import com.brarofen.nim.bean.ImAuthBean;
import com.brarofen.nim.bean.TeacherMainBean;
import com.brarofen.nim.mmkv.MmkvImUtils;
import com.brarofen.nim.mmkv.key.MmkvImKey;
import com.brarofen.nim.service.BrarofenImService;
import com.brarofen.nim.uikit.cache.NimUserInfoCache;
import com.brarofen.nim.uikit.core.NimUIKitImpl;
import com.brarofen.nim.uikit.plugin.CustomPushContentProvider;
import com.brarofen.nim.uikit.session.helper.MessageHelper;
import com.brarofen.nim.uikit.session.module.Container;
import com.brarofen.nim.uikit.session.module.IMessageCallback;
import com.brarofen.nim.uikit.session.module.ModuleProxy;
import com.brarofen.nim.uikit.session.module.list.SimplyMessageListPanelEx;
import com.brarofen.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.brarofen.nim.utils.ConversationUtils;
import com.brarofen.nim.utils.SoftKeyBoardListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 消息最近会话-聊天弹窗
 */
public class RecentContactChatPopup extends BasePopupWindow implements ModuleProxy {
    /**
     * Container and list panel creation waits this long after construction, so container and
     * messageListPanel are null for about 200 ms after the popup is built.
     */
    private static final long INIT_DATA_DELAY_MS = 200L;
    private Activity mActivity;

    private RoundTextView mTvSend;
    private EditText mEtInput;
    private LinearLayout mInputContainer;
    private RecyclerView mMessageListView;

    /**
     * Only the delayed init runnable assigns this, and onDismiss sets it back to null; the
     * incoming observer and onInputPanelExpand use it without a null check.
     */
    protected SimplyMessageListPanelEx messageListPanel;
    private View rootView;
    /**
     * Null until the delayed init runs and again after dismissal; both send paths check it before
     * calling sendMsg, because createTextMessage reads its account and session type.
     */
    private Container container;

    protected String sessionId;

    /**
     * A value of 2 selects the alternate light styling and IME send action, and turns off
     * collapsed/keyboard style switching; the value is also passed to MsgViewHolderFactory during
     * init.
     */
    private int source;
    
    private OnSendMsgListener onSendMsgListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable initDataRunnable;
    /**
     * Only onDismiss sets this, and nothing resets it, so a dismissed instance ignores posted
     * style updates, late init and server replies.
     */
    private boolean destroyed;
    /**
     * True for up to 500 ms after a touch on the list while the input had focus; onOutSideTouch
     * swallows outside touches while it is set so that hiding the keyboard does not also close the
     * popup.
     */
    private boolean suppressOutsideDismissForMessageTouch;
    protected SessionTypeEnum sessionType;
    
    /**
     * Uses source 1, which takes the default (non-2) styling path.
     */
    public RecentContactChatPopup(Activity activity, String sessionId, SessionTypeEnum sessionType) {
        this(activity, 1, sessionId, sessionType);
    }
    
    /**
     * initViews needs rootView, which is only assigned in onCreateContentView, so the content view
     * must already exist when it runs; initListener then wires views that initViews found, and
     * initData schedules the session setup last.
     */
    public RecentContactChatPopup(Activity activity, int source, String sessionId, SessionTypeEnum sessionType) {
        super(activity);
        mActivity = activity;
        this.source = source;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.nim_transparent);
        setOutSideDismiss(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
        initListener();
        initData();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom over 200 ms; the dismiss animation below returns null, so no
        // dismiss animation is supplied.
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM.duration(200)).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    @Override
    public View onCreateContentView() {
        // EventBus registration happens here and is undone in onDestroy; the isRegistered check
        // keeps a second call from registering twice.
        rootView = createPopupById(R.layout.nim_chatroom_recent_chat);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Looks up the input, send button, input bar and list, and for source 2 applies fixed colors
     * once, because the keyboard-driven style switching skips that source.
     */
    private void initViews() {
        mEtInput = rootView.findViewById(R.id.et_text);
        mTvSend = rootView.findViewById(R.id.tv_send);
        mInputContainer = rootView.findViewById(R.id.ll_input);
        mMessageListView = rootView.findViewById(R.id.recycler_view);
        if (source == 2) {
            rootView.findViewById(R.id.ll_content).setBackground(ResUtil.getDrawable(R.drawable.nim_bg_e5412610_noline_topround10));
            rootView.findViewById(R.id.ll_input).setBackgroundColor(ResUtil.getColor(R.color.nim_white));
            mEtInput.setBackground(null);
            mEtInput.setTextColor(ResUtil.getColor(R.color.nim_bg_4a4a4a));
            mEtInput.setHintTextColor(Color.parseColor("#A8A8A8"));
            mTvSend.getLayoutParams().height = DimensionUtil.dp2px(28.0F);
            mTvSend.getDelegate().setBackgroundColor(ResUtil.getColor(R.color.nim_bg_FFE9C9));
            mTvSend.getDelegate().setCornerRadius(DimensionUtil.dp2px(4.0F));
            mTvSend.setTextColor(ResUtil.getColor(R.color.nim_bg_6B510B));

            mEtInput.setHint("请输入消息...");
            mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
            // Trims before the empty check, so whitespace-only input shows a toast; returning
            // false leaves the action unconsumed.
            mEtInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = mEtInput.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        BaseToastUtils.getInstance().showToast("请输入内容");
                    } else if (container != null) {
                        sendMsg(msg);
                    }
                }
                return false;
            });
        } else {
            // Only the typeface is set here; colors for these sources come from
            // applyCollapsedInputStyle and applyKeyboardInputStyle as the keyboard shows and
            // hides.
            mEtInput.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTvSend.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /**
     * 通过反射设置输入框光标样式
     * @param cursorDrawableRes
     */
    public void setCursorDrawableRes(int cursorDrawableRes) {
        // Writes a private TextView field through reflection; if the field lookup or write throws,
        // the stack trace is printed and the cursor keeps its current look.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(mEtInput, cursorDrawableRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null container; its account and session type become the message target.
     */
    protected IMMessage createTextMessage(String text) {
        IMMessage message = MessageBuilder.createTextMessage(
                container.account, container.sessionType, text);
        return message;
    }

    private void initListener() {
        //触摸消息列表时隐藏键盘，并暂时屏蔽外部点击关闭
        mMessageListView.setOnTouchListener((view, event) -> {
            // Acts only on ACTION_DOWN while the input has focus; returning false lets the
            // RecyclerView still handle the touch and scroll.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mEtInput.hasFocus()) {
                suppressOutsideDismissForMessageTouch = true;
                view.postDelayed(() -> suppressOutsideDismissForMessageTouch = false, 500L);
                hideKeyboardFromMessageList();
            }
            return false;
        });

        // Clicking the box and gaining focus both switch to the keyboard style, since the
        // keyboard-shown callback may arrive later.
        mEtInput.setOnClickListener(v -> applyKeyboardInputStyle());
        mEtInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                applyKeyboardInputStyle();
            }
        });
        //监听发送按钮的单击事件
        mTvSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The emptiness check runs on the raw text, and the same raw text is passed to
                // sendMsg.
                String msg = mEtInput.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    if (container == null) {
                        return;
                    }
                    ApmDotHelper.dotUserPath("私聊模块", "弹窗中点击发送文本消息");
                    sendMsg(msg);
                }
            }
        });
        //监听输入框输入内容的回调
        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                // The button is dimmed to half alpha whenever the trimmed text is empty, for
                // example "  " gives 0.5 and "hi" gives 1.0.
                if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                    mTvSend.setAlpha(1.0f);
                } else {
                    mTvSend.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //监听键盘显示与隐藏
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(mActivity);
        // Keyboard visibility drives the input bar style: shown applies the keyboard style, hidden
        // restores the collapsed style.
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            /**
             * 键盘显示
             * @param keyBoardHeight
             */
            @Override
            public void keyBoardShow(int keyBoardHeight) {
                applyKeyboardInputStyle();
            }

            /**
             * 键盘隐藏
             * @param height
             */
            @Override
            public void keyBoardHide(int height) {
                applyCollapsedInputStyle();
            }
        });
    }

    /**
     * Hides the keyboard using the input's window token and clears focus, which keeps later
     * ACTION_DOWNs on the list from re-arming the outside-touch suppression.
     */
    private void hideKeyboardFromMessageList() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
        mEtInput.clearFocus();
    }

    /**
     * Skipped for source 2, whose colors are fixed in initViews.
     */
    private void applyCollapsedInputStyle() {
        if (source != 2 && mInputContainer != null && mEtInput != null) {
            mInputContainer.setBackgroundColor(ResUtil.getColor(R.color.nim_bg_e54b439a));
            mEtInput.setBackgroundResource(R.drawable.nim_bg_private_dialog_input);
            mEtInput.setTextColor(Color.parseColor("#B3FFFFFF"));
            mEtInput.setHintTextColor(Color.parseColor("#80FFFFFF"));
        }
    }

    private void applyKeyboardInputStyle() {
        if (source != 2 && mInputContainer != null && mEtInput != null) {
            // Posted to the view's queue, so the popup may be dismissed before it runs; the
            // re-check of destroyed and the views covers that.
            mInputContainer.post(() -> {
                if (destroyed || mInputContainer == null || mEtInput == null) {
                    return;
                }
                mInputContainer.setBackgroundColor(ResUtil.getColor(R.color.nim_white));
                mEtInput.setBackground(null);
                mEtInput.setTextColor(ResUtil.getColor(R.color.nim_bg_4a4a4a));
                mEtInput.setHintTextColor(Color.parseColor("#A8A8A8"));
            });
        }
    }

    /**
     * Asks the server through imAuth, on an io thread with the result on the main thread, whether
     * the text may be sent; the reply's error code picks one of four outcomes.
     */
    private void sendMsg(String text) {
        CommonServiceFactory.getInstance().createCommonService(BrarofenImService.class).imAuth(
                PlatformUtil.getPlatform(), container.account, "text", text, ConversationUtils.getSessionType(sessionType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ImAuthBean>() {
                    @Override
                    public void onNext(ImAuthBean value) {
                        // Drops replies that arrive after dismissal, when the container and panel
                        // have been released.
                        if (destroyed || container == null || messageListPanel == null) {
                            return;
                        }
                        super.onNext(value);
                        if (value != null && value.getData() != null) {
                            // With error 0 and non-empty returned text, the server's text, not the
                            // typed text, is sent; the input is cleared only if sendMessage
                            // returns true.
                            if (value.getError() == 0 && !TextUtils.isEmpty(value.getData().getText())) {
                                IMMessage message = createTextMessage(value.getData().getText());
                                if (sendMessage(message)) {
                                    mEtInput.setText("");
                                }
                            } else if (value.getError() == 9) {
                                String localText = text;
                                if (value.getData() != null && !TextUtils.isEmpty(value.getData().getText())) {
                                    localText = value.getData().getText();
                                }
                                MessageHelper.getInstance().sendTextToLocal(container.account, container.sessionType,
                                        localText);
                                MessageHelper.getInstance().sendTipsToLocal(container.account, container.sessionType,
                                        value.getError_msg());
                                mEtInput.setText("");
                                ApmDotHelper.dotUserPath("私聊模块", "消息发送失败：对方屏蔽了你的消息");
                            } else if (value.getError() == 1) {
                                BaseToastUtils.getInstance().showToast("消息发送受限，请绑定手机号或者提升爵位");
                                ApmDotHelper.dotUserPath("私聊模块", "消息发送失败：弹窗中发送消息受限");
                            } else {
                                // Any other code shows error_msg, or a default failure text when
                                // it is empty; a reply with null data does nothing at all.
                                String msg = TextUtils.isEmpty(value.getError_msg()) ? "消息发送失败" : value.getError_msg();
                                BaseToastUtils.getInstance().showToast(msg);
                                ApmDotHelper.dotUserPath("私聊模块", "消息发送失败：msg = " + msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ApmDotHelper.dotUserPath("私聊模块", "消息发送失败：网络异常");
                        ApmDotHelper.dotUserPath("私聊模块", "");
                        BaseToastUtils.getInstance().showToast("消息发送失败");
                    }
                });
    }

    /**
     * The info request goes out at once, while the session setup is posted; cancelling first
     * leaves at most one pending runnable.
     */
    private void initData() {
        getTeacherInfo();
        cancelInitDataRunnable();
        initDataRunnable = () -> {
            // Clearing its own reference first means cancelInitDataRunnable will not try to remove
            // a runnable that is already running.
            initDataRunnable = null;
            if (destroyed || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }
            MsgViewHolderFactory.setSource(source);
            // A new Container is built each run; an existing panel is reloaded with it instead of
            // being rebuilt.
            container = new Container(mActivity, sessionId, sessionType, this);
            if (messageListPanel == null) {
                messageListPanel = new SimplyMessageListPanelEx(container, rootView, false, false);
            } else {
                messageListPanel.reload(container, null);
            }
            // Observers are registered only after the panel exists, because the incoming observer
            // calls messageListPanel directly.
            registerObservers(true);
        };
        mainHandler.postDelayed(initDataRunnable, INIT_DATA_DELAY_MS);
    }

    private void cancelInitDataRunnable() {
        if (initDataRunnable != null) {
            mainHandler.removeCallbacks(initDataRunnable);
            initDataRunnable = null;
        }
    }

    /**
     * 获取老师主页主面详情
     */
    private void getTeacherInfo() {
        // Requests main info for sessionId and, when the reply has a service with a non-empty
        // title, stores that service's id under KEY_IM_SID; errors only reach the base observer.
        CommonServiceFactory.getInstance().createCommonService(BrarofenImService.class).getMainInfo(sessionId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<TeacherMainBean>() {
                    @Override
                    public void onNext(TeacherMainBean value) {
                        if (value != null && value.getService() != null && !TextUtils.isEmpty(value.getService().getTitle())) {
                            MmkvImUtils.getInstance().writeInt(MmkvImKey.KEY_IM_SID, value.getService().getId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 监听
     *
     * @param register 是否需要注册
     */
    private void registerObservers(boolean register) {
        // The same method registers and unregisters, so init passes true and onDismiss passes
        // false.
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(incomingMessageObserver, register);
        // 用户信息观察
        NimUserInfoCache.getInstance().registerObservers(register);
    }


    /**
     * Empty or null batches are ignored; otherwise messages are added to the panel and a read
     * receipt is sent.
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    messageListPanel.onIncomingMessage(messages);
                    // 发送已读回执
                    sendMsgReceipt();
                }
            };

    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    /**
     * Order: permission hook, push content from the provider, a push payload carrying the sender
     * account, server send, then immediate list update before the server confirms.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        appendPushConfig(message);

        Map<String, Object> payload = new HashMap<>();
        // Setting this map replaces any payload that appendPushConfig just set from the provider.
        payload.put("sessionId", message.getFromAccount());
        message.setPushPayload(payload);

        // send message to server and save to db
        NIMClient.getService(MsgService.class).sendMessage(message, false);

        // The message is shown locally right away; this path attaches no callback to the send
        // result.
        messageListPanel.onMsgSend(message);

        // The listener gets the sender account and nick, and is skipped when the sender account is
        // empty.
        if (onSendMsgListener != null && !TextUtils.isEmpty(message.getFromAccount())) {
            onSendMsgListener.onSendSuccess(message.getFromAccount(), message.getFromNick());
        }

        return true;
    }

    @Override
    public boolean sendMessage(IMMessage message, IMessageCallback messageCallback) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        appendPushConfig(message);

        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionId", message.getFromAccount());
        message.setPushPayload(payload);

        // send message to server and save to db
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (messageCallback != null) {
                            messageCallback.onResult(true);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (messageCallback != null) {
                            messageCallback.onResult(false);
                        }

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (messageCallback != null) {
                            messageCallback.onResult(false);
                        }

                    }
                });

        messageListPanel.onMsgSend(message);

        if (onSendMsgListener != null && !TextUtils.isEmpty(message.getFromAccount())) {
            onSendMsgListener.onSendSuccess(message.getFromAccount(), message.getFromNick());
        }

        return true;
    }

    /**
     * Notified after each message handed to MsgService, before delivery is confirmed.
     */
    public interface OnSendMsgListener {
        void onSendSuccess(String sessionId, String nick);
    }

    public void setOnSendMsgListener(OnSendMsgListener listener) {
        this.onSendMsgListener = listener;
    }

    /**
     * Without a registered provider the message keeps its default push content and payload.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    /**
     * Needs the panel, so it is only valid after the delayed init and before dismissal.
     */
    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onClickPhotoCameraPanelExpand() {

    }

    /**
     * While suppression is on, every outside touch is consumed; ACTION_UP or ACTION_CANCEL ends it
     * early, before the 500 ms reset posted by the list touch listener.
     */
    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean isActionUp) {
        if (suppressOutsideDismissForMessageTouch) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                suppressOutsideDismissForMessageTouch = false;
            }
            return true;
        }
        return super.onOutSideTouch(event, isActionUp);
    }

    /**
     * Marks this session as the one being chatted with once the popup is shown; onDismiss resets
     * it to none.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    /**
     * 离开私聊关闭弹窗
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2PChatEvent event){
        // Any event with a non-empty session id closes a visible popup, whatever session it names.
        if (event != null && !TextUtils.isEmpty(event.getSessionID())) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Balances the EventBus registration made in onCreateContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 关闭时重置聊天对象并释放资源
     */
    @Override
    public void onDismiss() {
        // Setting destroyed first makes posted style updates, the delayed init and server replies
        // that arrive afterwards return early.
        destroyed = true;
        cancelInitDataRunnable();
        MsgViewHolderFactory.setSource(0);
        // Clears the chatting account set in showPopupWindow, and the factory source is reset to 0
        // just before.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
            messageListPanel = null;
        }
        // Unregisters after the panel is released; an incoming batch can no longer reach the
        // now-null panel.
        registerObservers(false);
        suppressOutsideDismissForMessageTouch = false;
        if (mMessageListView != null) {
            mMessageListView.setOnTouchListener(null);
            mMessageListView = null;
        }
        container = null;
        mActivity = null;
        // Uses getContext because mActivity has just been cleared.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEtInput != null) {
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
        super.onDismiss();
    }

    /**
     * Always allows sending here; both sendMessage variants call it first and return false when it
     * refuses.
     */
    protected boolean isAllowSendMessage(final IMMessage message) {
        return true;
    }
}

/*
 * Shows the recent contacts in a bottom pop half the screen high, and each show reloads the list
 * and reports its unread count first. Tapping a contact opens a fresh RecentContactChatPopup of
 * the given type, whose sends reach this pop's OnSendMsgListener. onDestory drops both listeners
 * and the dismiss listener.
 */
package com.brarofen.nim.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.nim.R;
import com.brarofen.nim.fragment.RecentContactAdapter;

import razerdp.basepopup.BasePopupWindow;

/**
 * The recent chats as a bottom pop inside a room: a tap opens a quick chat pop of the given style
 * (type) and hands its sends on.
 */
public class BaseChatContactListPop extends BasePopupWindow {
    /**
     * Kept only for isBoundTo, so a caller can tell whether this pop was built for the current
     * activity.
     */
    private final Activity activity;
    private final RecentContactAdapter adapter;
    private OnUnreadCountListener onUnreadCountListener;
    private OnSendMsgListener onSendMsgListener;

    public interface OnUnreadCountListener {
        void getUnreadCount(int unreadCount);
    }

    public interface OnSendMsgListener {
        void onSendSuccess(String fromAccid, String msgContentJson);
    }

    public BaseChatContactListPop(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        setPopupGravity(Gravity.BOTTOM);
        setHeight(DimensionUtil.screenHeight() / 2);
        adapter = RecentContactAdapter.attach(getDisplayAnimateView());
        // The listener is read when a send happens, not when the chat pop is made, so a listener
        // set or cleared later still applies.
        adapter.setOnContactClickListener(contact -> {
            RecentContactChatPopup chatPopup = new RecentContactChatPopup(activity, type, contact.getContactId(), contact.getSessionType());
            chatPopup.setOnSendMsgListener((sessionId, nick) -> {
                if (onSendMsgListener != null) {
                    onSendMsgListener.onSendSuccess(sessionId, nick);
                }
            });
            chatPopup.showPopupWindow();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.nim_fragment_session);
    }

    public void setOnUnreadCountListener(OnUnreadCountListener listener) {
        onUnreadCountListener = listener;
    }

    public void setOnSendMsgListener(OnSendMsgListener listener) {
        onSendMsgListener = listener;
    }

    public boolean isBoundTo(Activity activity) {
        return this.activity == activity;
    }

    /** the chats are read again and their unread count reported each time it shows */
    @Override
    public void showPopupWindow() {
        // The reload comes before the count is read, so the reported number matches the fresh
        // list.
        adapter.reload();
        if (onUnreadCountListener != null) {
            onUnreadCountListener.getUnreadCount(adapter.getUnreadCount());
        }
        super.showPopupWindow();
    }

    /**
     * Clears the callbacks so this pop stops calling back into its owner once it is destroyed.
     */
    public void onDestory() {
        onUnreadCountListener = null;
        onSendMsgListener = null;
        setOnDismissListener(null);
    }
}

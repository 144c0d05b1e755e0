/*
 * Binds the chat_room_activitys_banner_floating_ly layout. bind finds the
 * CommonChatActivityBannerView under the FrameLayout root and returns a binding holding it and the
 * root. inflate builds the tree from that layout resource and then calls bind.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;
import com.brarofen.chatroom.views.CommonChatActivityBannerView;

public final class ChatRoomActivitysBannerFloatingLyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by R.id.commonChatActBannerView among the root's descendants. A view with that ID on
     * the root itself does not count.
     */
    @NonNull
    public final CommonChatActivityBannerView commonChatActBannerView;

    private ChatRoomActivitysBannerFloatingLyBinding(@NonNull FrameLayout rootView,
            @NonNull CommonChatActivityBannerView commonChatActBannerView) {
        this.rootView = rootView;
        this.commonChatActBannerView = commonChatActBannerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatRoomActivitysBannerFloatingLyBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent, so the layout parameters of the XML root are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The root is added before bind runs, so
     * a failed bind leaves it in parent.
     */
    @NonNull
    public static ChatRoomActivitysBannerFloatingLyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_room_activitys_banner_floating_ly, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatRoomActivitysBannerFloatingLyBinding bind(@NonNull View rootView) {
        // A missing view breaks out to report its ID below.
        int id;
        // With one lookup, a break here always means that the banner view is absent.
        missingId: {
            id = R.id.commonChatActBannerView;
            CommonChatActivityBannerView commonChatActBannerView = ViewBindings.findChildViewById(rootView, id);
            if (commonChatActBannerView == null) {
                break missingId;
            }

            // Reached only when the lookup succeeded; the FrameLayout cast throws
            // ClassCastException if the layout root is of another type.
            return new ChatRoomActivitysBannerFloatingLyBinding((FrameLayout) rootView,
                    commonChatActBannerView);
        }
        // getResourceName turns the ID into its package:id/commonChatActBannerView name; an
        // unknown ID throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

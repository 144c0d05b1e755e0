/*
 * Binds the activity_unity_game_host layout. bind finds the one required UnityGameContainer under
 * the FrameLayout root and returns a binding that holds it and the root, with the root exposed a
 * second time as unityRoot. inflate builds the tree and then calls bind.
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
import com.brarofen.unity.engine.UnityGameContainer;

public final class ActivityUnityGameHostBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UnityGameContainer unityContainer;
    /**
     * Same object as rootView. bind assigns it rather than looking it up, because
     * findChildViewById never matches the root itself.
     */
    @NonNull
    public final FrameLayout unityRoot;

    private ActivityUnityGameHostBinding(@NonNull FrameLayout rootView,
            @NonNull UnityGameContainer unityContainer, @NonNull FrameLayout unityRoot) {
        this.rootView = rootView;
        this.unityContainer = unityContainer;
        this.unityRoot = unityRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUnityGameHostBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The root is added before bind checks
     * for unity_container, so it stays attached if that check fails.
     */
    @NonNull
    public static ActivityUnityGameHostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_unity_game_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUnityGameHostBinding bind(@NonNull View rootView) {
        // A missing view breaks out to report its ID below.
        int id;
        // With a single lookup, a break here always means that unity_container was not found under
        // the root.
        missingId: {
            id = R.id.unity_container;
            UnityGameContainer unityContainer = ViewBindings.findChildViewById(rootView, id);
            if (unityContainer == null) {
                break missingId;
            }

            FrameLayout unityRoot = (FrameLayout) rootView;

            // Casting rootView to FrameLayout throws ClassCastException if the layout root is of
            // another type.
            return new ActivityUnityGameHostBinding((FrameLayout) rootView, unityContainer,
                    unityRoot);
        }
        // getResourceName yields the full package:id/unity_container name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_unity_dress_up_container_test layout. bind finds an ImageView and a
 * UnityGameContainer under the FrameLayout root and wraps them, with the root, in a binding.
 * inflate builds the tree first and then calls bind. unityRoot and getRoot return the same
 * FrameLayout object.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;
import com.brarofen.unity.engine.UnityGameContainer;

public final class ActivityUnityDressUpContainerTestBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnDressUpBack;
    @NonNull
    public final UnityGameContainer unityContainer;
    /**
     * Not looked up by ID. bind assigns rootView itself here, because findChildViewById only
     * searches below the root.
     */
    @NonNull
    public final FrameLayout unityRoot;

    private ActivityUnityDressUpContainerTestBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView btnDressUpBack, @NonNull UnityGameContainer unityContainer,
            @NonNull FrameLayout unityRoot) {
        this.rootView = rootView;
        this.btnDressUpBack = btnDressUpBack;
        this.unityContainer = unityContainer;
        this.unityRoot = unityRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUnityDressUpContainerTestBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with a null parent and without attaching, so no container layout parameters are
        // applied.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The root is added before bind runs, so
     * it stays attached if bind throws.
     */
    @NonNull
    public static ActivityUnityDressUpContainerTestBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_unity_dress_up_container_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUnityDressUpContainerTestBinding bind(@NonNull View rootView) {
        // A missing view breaks out to report its ID below.
        int id;
        // id is set before each lookup, so a break leaves the ID of the missing view for the
        // message. btn_dress_up_back is checked first.
        missingId: {
            id = R.id.btn_dress_up_back;
            ImageView btnDressUpBack = ViewBindings.findChildViewById(rootView, id);
            if (btnDressUpBack == null) {
                break missingId;
            }

            id = R.id.unity_container;
            UnityGameContainer unityContainer = ViewBindings.findChildViewById(rootView, id);
            if (unityContainer == null) {
                break missingId;
            }

            // This is the same object as the root cast on the next line, so unityRoot and
            // getRoot() are identical.
            FrameLayout unityRoot = (FrameLayout) rootView;

            return new ActivityUnityDressUpContainerTestBinding((FrameLayout) rootView,
                    btnDressUpBack, unityContainer, unityRoot);
        }
        // getResourceName yields the full package:id/entry name for the message, or throws
        // Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

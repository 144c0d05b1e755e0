/*
 * Binds the activity_unity_single_process_demo layout. bind looks up a Button and a
 * UnityGameContainer under the FrameLayout root, the button first, and returns a binding that also
 * exposes the root as unityRoot. inflate builds the tree from the layout resource and then calls
 * bind.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;
import com.brarofen.unity.engine.UnityGameContainer;

public final class ActivityUnitySingleProcessDemoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnExitDemo;
    @NonNull
    public final UnityGameContainer unityContainer;
    /**
     * Same object as rootView. bind assigns it directly, because child lookups never return the
     * root.
     */
    @NonNull
    public final FrameLayout unityRoot;

    private ActivityUnitySingleProcessDemoBinding(@NonNull FrameLayout rootView,
            @NonNull Button btnExitDemo, @NonNull UnityGameContainer unityContainer,
            @NonNull FrameLayout unityRoot) {
        this.rootView = rootView;
        this.btnExitDemo = btnExitDemo;
        this.unityContainer = unityContainer;
        this.unityRoot = unityRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUnitySingleProcessDemoBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root gets no container layout parameters.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The root is added before bind runs, so
     * a failed bind leaves it attached.
     */
    @NonNull
    public static ActivityUnitySingleProcessDemoBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_unity_single_process_demo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUnitySingleProcessDemoBinding bind(@NonNull View rootView) {
        // A missing view breaks out to report its ID below.
        int id;
        // btn_exit_demo is checked first, so a layout missing both views reports only
        // btn_exit_demo.
        missingId: {
            id = R.id.btn_exit_demo;
            Button btnExitDemo = ViewBindings.findChildViewById(rootView, id);
            if (btnExitDemo == null) {
                break missingId;
            }

            id = R.id.unity_container;
            UnityGameContainer unityContainer = ViewBindings.findChildViewById(rootView, id);
            if (unityContainer == null) {
                break missingId;
            }

            FrameLayout unityRoot = (FrameLayout) rootView;

            // The FrameLayout cast throws ClassCastException if the layout root is of another
            // type.
            return new ActivityUnitySingleProcessDemoBinding((FrameLayout) rootView, btnExitDemo,
                    unityContainer, unityRoot);
        }
        // getResourceName yields the full package:id/entry name; an unknown ID throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

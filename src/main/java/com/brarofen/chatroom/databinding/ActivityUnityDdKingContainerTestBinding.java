/*
 * Binds the views of the activity_unity_dd_king_container_test layout, six buttons and a
 * UnityGameContainer under a FrameLayout root, to public final fields. inflate builds the tree
 * from the layout resource and passes its root to bind. bind finds each child by ID in a fixed
 * order. It either hands all seven, with the root, to the private constructor, or throws, naming
 * the first ID that is absent.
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

public final class ActivityUnityDdKingContainerTestBinding implements ViewBinding {
    /**
     * The FrameLayout root returned by getRoot; bind casts the view it is given to this type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnDdKingBack;
    @NonNull
    public final Button btnLandscape;
    @NonNull
    public final Button btnPortrait;
    @NonNull
    public final Button btnSize300600;
    @NonNull
    public final Button btnSize500;
    @NonNull
    public final Button btnSize600200;
    /**
     * The UnityGameContainer found by R.id.unity_container. bind checks it last, so it is reported
     * missing only when all six buttons were found.
     */
    @NonNull
    public final UnityGameContainer unityContainer;

    private ActivityUnityDdKingContainerTestBinding(@NonNull FrameLayout rootView,
            @NonNull Button btnDdKingBack, @NonNull Button btnLandscape,
            @NonNull Button btnPortrait, @NonNull Button btnSize300600,
            @NonNull Button btnSize500, @NonNull Button btnSize600200,
            @NonNull UnityGameContainer unityContainer) {
        this.rootView = rootView;
        this.btnDdKingBack = btnDdKingBack;
        this.btnLandscape = btnLandscape;
        this.btnPortrait = btnPortrait;
        this.btnSize300600 = btnSize300600;
        this.btnSize500 = btnSize500;
        this.btnSize600200 = btnSize600200;
        this.unityContainer = unityContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUnityDdKingContainerTestBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root keeps no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The root is added to parent before
     * bind runs, so a failing bind leaves it attached.
     */
    @NonNull
    public static ActivityUnityDdKingContainerTestBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_unity_dd_king_container_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A child with the right ID but of another class makes the cast on assignment throw
     * ClassCastException, instead of being reported as a missing view.
     */
    @NonNull
    public static ActivityUnityDdKingContainerTestBinding bind(@NonNull View rootView) {
        // A missing view breaks out to report its ID below.
        int id;
        // Each lookup first stores its ID in id, so a break skips the return and leaves the
        // failing ID for the message below.
        missingId: {
            id = R.id.btn_dd_king_back;
            Button btnDdKingBack = ViewBindings.findChildViewById(rootView, id);
            if (btnDdKingBack == null) {
                break missingId;
            }

            id = R.id.btn_landscape;
            Button btnLandscape = ViewBindings.findChildViewById(rootView, id);
            if (btnLandscape == null) {
                break missingId;
            }

            id = R.id.btn_portrait;
            Button btnPortrait = ViewBindings.findChildViewById(rootView, id);
            if (btnPortrait == null) {
                break missingId;
            }

            id = R.id.btn_size_300_600;
            Button btnSize300600 = ViewBindings.findChildViewById(rootView, id);
            if (btnSize300600 == null) {
                break missingId;
            }

            id = R.id.btn_size_500;
            Button btnSize500 = ViewBindings.findChildViewById(rootView, id);
            if (btnSize500 == null) {
                break missingId;
            }

            id = R.id.btn_size_600_200;
            Button btnSize600200 = ViewBindings.findChildViewById(rootView, id);
            if (btnSize600200 == null) {
                break missingId;
            }

            id = R.id.unity_container;
            UnityGameContainer unityContainer = ViewBindings.findChildViewById(rootView, id);
            if (unityContainer == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null. Casting rootView to
            // FrameLayout throws ClassCastException if the layout root is of another type.
            return new ActivityUnityDdKingContainerTestBinding((FrameLayout) rootView,
                    btnDdKingBack, btnLandscape, btnPortrait, btnSize300600, btnSize500,
                    btnSize600200, unityContainer);
        }
        // getResourceName gives the full package:id/entry name, for example one ending in
        // id/btn_landscape if that button is absent. It throws Resources.NotFoundException for an
        // unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_jcc_helper_introduce layout to typed public fields so callers
 * can reach them without looking each one up by ID. Instances come only from inflate or bind.
 * inflate builds the view tree from the layout resource and hands its root to bind. bind looks up
 * each of the nineteen child views by ID in a fixed order and stops at the first one that is
 * absent. When all are found, it passes them and the ConstraintLayout root to the private
 * constructor, and the final fields then keep referring to the views of that one tree.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundTextView;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.views.NewWebLoadingView;

public final class ActivityJccHelperIntroduceBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is kept private and reached only through getRoot, as the
     * ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field below holds the child that bind found under rootView by the matching
     * R.id. It is never null and never changes for the lifetime of this binding.
     */
    @NonNull
    public final CardView cdRecVideo;
    @NonNull
    public final CardView cdTutorial;
    @NonNull
    public final RoundFrameLayout flExchangeMatch;
    @NonNull
    public final RoundFrameLayout flRec;
    @NonNull
    public final ImageView gifIntro;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivHelperNumOne;
    @NonNull
    public final ImageView ivHelperNumTwo;
    @NonNull
    public final ImageView ivRecVideo;
    @NonNull
    public final NewWebLoadingView newWebLoadingView;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final RoundTextView tvClickOpenOrClose;
    @NonNull
    public final RoundTextView tvExchangeMatch;
    @NonNull
    public final TextView tvHelperRec;
    @NonNull
    public final TextView tvHelperTutorial;
    @NonNull
    public final TextView tvNumTwoTitle;
    @NonNull
    public final RoundTextView tvPermissionLan;
    @NonNull
    public final TextView tvPermissionState;
    @NonNull
    public final View viewWhite;

    /**
     * Private, so only bind can create an instance. It stores its arguments as given and checks
     * nothing, because bind has already resolved every view.
     */
    private ActivityJccHelperIntroduceBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cdRecVideo, @NonNull CardView cdTutorial,
            @NonNull RoundFrameLayout flExchangeMatch, @NonNull RoundFrameLayout flRec,
            @NonNull ImageView gifIntro, @NonNull ImageView ivBack,
            @NonNull ImageView ivHelperNumOne, @NonNull ImageView ivHelperNumTwo,
            @NonNull ImageView ivRecVideo, @NonNull NewWebLoadingView newWebLoadingView,
            @NonNull RecyclerView recycler, @NonNull RoundTextView tvClickOpenOrClose,
            @NonNull RoundTextView tvExchangeMatch, @NonNull TextView tvHelperRec,
            @NonNull TextView tvHelperTutorial, @NonNull TextView tvNumTwoTitle,
            @NonNull RoundTextView tvPermissionLan, @NonNull TextView tvPermissionState,
            @NonNull View viewWhite) {
        this.rootView = rootView;
        this.cdRecVideo = cdRecVideo;
        this.cdTutorial = cdTutorial;
        this.flExchangeMatch = flExchangeMatch;
        this.flRec = flRec;
        this.gifIntro = gifIntro;
        this.ivBack = ivBack;
        this.ivHelperNumOne = ivHelperNumOne;
        this.ivHelperNumTwo = ivHelperNumTwo;
        this.ivRecVideo = ivRecVideo;
        this.newWebLoadingView = newWebLoadingView;
        this.recycler = recycler;
        this.tvClickOpenOrClose = tvClickOpenOrClose;
        this.tvExchangeMatch = tvExchangeMatch;
        this.tvHelperRec = tvHelperRec;
        this.tvHelperTutorial = tvHelperTutorial;
        this.tvNumTwoTitle = tvNumTwoTitle;
        this.tvPermissionLan = tvPermissionLan;
        this.tvPermissionState = tvPermissionState;
        this.viewWhite = viewWhite;
    }

    /**
     * Returns the same object that bind cast to ConstraintLayout, which is the view a caller
     * passes to setContentView or adds to a container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and without attaching, so the root gets no layout parameters
     * from a container.
     */
    @NonNull
    public static ActivityJccHelperIntroduceBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater but always with attach set to false, so parent only supplies
     * the root's layout parameters and adding the root stays under this method's control. When
     * attachToParent is true, parent must be non-null or addView throws NullPointerException. The
     * root is added before bind runs, so if bind then throws, the root is already in parent.
     */
    @NonNull
    public static ActivityJccHelperIntroduceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_jcc_helper_introduce, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when every required view is found under rootView.
     * ViewBindings.findChildViewById searches the direct children of rootView and their
     * descendants but never rootView itself. It returns null when rootView is not a ViewGroup, so
     * in that case the first lookup fails.
     */
    @NonNull
    public static ActivityJccHelperIntroduceBinding bind(@NonNull View rootView) {
        // A missing view breaks out to report its ID below.
        int id;
        // id is reassigned before each lookup, so when a break leaves this block, id holds the
        // first ID that was not found, and later views are never checked. For example, if both
        // recycler and tvHelperRec were missing, only recycler would be reported.
        missingId: {
            id = R.id.cdRecVideo;
            // The found view is cast to the declared variable type on assignment, so a view with
            // this ID but of another class throws ClassCastException here instead of breaking out.
            CardView cdRecVideo = ViewBindings.findChildViewById(rootView, id);
            if (cdRecVideo == null) {
                break missingId;
            }

            id = R.id.cdTutorial;
            CardView cdTutorial = ViewBindings.findChildViewById(rootView, id);
            if (cdTutorial == null) {
                break missingId;
            }

            id = R.id.flExchangeMatch;
            RoundFrameLayout flExchangeMatch = ViewBindings.findChildViewById(rootView, id);
            if (flExchangeMatch == null) {
                break missingId;
            }

            id = R.id.flRec;
            RoundFrameLayout flRec = ViewBindings.findChildViewById(rootView, id);
            if (flRec == null) {
                break missingId;
            }

            id = R.id.gifIntro;
            ImageView gifIntro = ViewBindings.findChildViewById(rootView, id);
            if (gifIntro == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivHelperNumOne;
            ImageView ivHelperNumOne = ViewBindings.findChildViewById(rootView, id);
            if (ivHelperNumOne == null) {
                break missingId;
            }

            id = R.id.ivHelperNumTwo;
            ImageView ivHelperNumTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivHelperNumTwo == null) {
                break missingId;
            }

            id = R.id.ivRecVideo;
            ImageView ivRecVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivRecVideo == null) {
                break missingId;
            }

            id = R.id.newWebLoadingView;
            NewWebLoadingView newWebLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (newWebLoadingView == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.tvClickOpenOrClose;
            RoundTextView tvClickOpenOrClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClickOpenOrClose == null) {
                break missingId;
            }

            id = R.id.tvExchangeMatch;
            RoundTextView tvExchangeMatch = ViewBindings.findChildViewById(rootView, id);
            if (tvExchangeMatch == null) {
                break missingId;
            }

            id = R.id.tvHelperRec;
            TextView tvHelperRec = ViewBindings.findChildViewById(rootView, id);
            if (tvHelperRec == null) {
                break missingId;
            }

            id = R.id.tvHelperTutorial;
            TextView tvHelperTutorial = ViewBindings.findChildViewById(rootView, id);
            if (tvHelperTutorial == null) {
                break missingId;
            }

            id = R.id.tvNumTwoTitle;
            TextView tvNumTwoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNumTwoTitle == null) {
                break missingId;
            }

            id = R.id.tvPermissionLan;
            RoundTextView tvPermissionLan = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionLan == null) {
                break missingId;
            }

            id = R.id.tvPermissionState;
            TextView tvPermissionState = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionState == null) {
                break missingId;
            }

            id = R.id.viewWhite;
            View viewWhite = ViewBindings.findChildViewById(rootView, id);
            if (viewWhite == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned non-null. The cast to
            // ConstraintLayout throws ClassCastException if the layout's root element is of
            // another type.
            return new ActivityJccHelperIntroduceBinding((ConstraintLayout) rootView, cdRecVideo,
                    cdTutorial, flExchangeMatch, flRec, gifIntro, ivBack, ivHelperNumOne,
                    ivHelperNumTwo, ivRecVideo, newWebLoadingView, recycler, tvClickOpenOrClose,
                    tvExchangeMatch, tvHelperRec, tvHelperTutorial, tvNumTwoTitle, tvPermissionLan,
                    tvPermissionState, viewWhite);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, one ending in
        // id/recycler for example, so the message names the view. It throws
        // Resources.NotFoundException if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout without a required view fails on the first bind, so no field is ever left null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

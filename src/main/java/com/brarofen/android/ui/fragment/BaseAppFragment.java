/*
 * Subclasses give only a layout id and override whichever of the four empty hooks they need. The
 * hooks run once for each view created, after rootView and activity are set. The class also offers
 * accessors for the host and context, and a check that the host can still be used.
 */
package com.brarofen.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The fragments' base: onCreateView inflates getContentViewId() into rootView, then runs
 * initExtra, initViews, initListener and initData in that order.
 */
public abstract class BaseAppFragment extends Fragment implements View.OnClickListener {
    /**
     * Set again on every onCreateView and never cleared here, so after onDestroyView it still
     * refers to the old view until the next one is built.
     */
    protected View rootView;
    /** the host, from attach on */
    protected FragmentActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is already known when onAttach runs, so this holds it from then on; nothing
        // here resets it on detach.
        activity = getActivity();
    }

    protected abstract int getContentViewId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params.
        rootView = inflater.inflate(getContentViewId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initExtra();
        initViews();
        initListener();
        initData();
    }

    protected void initExtra() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** taps on the views a page gives this fragment as their listener */
    @Override
    public void onClick(View v) {
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getContext();
    }

    /**
     * False when detached (getActivity() is null), finishing or destroyed; late callbacks should
     * check it before touching views.
     */
    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

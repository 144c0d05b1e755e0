/*
 * Subclasses build the view through whatever ViewBinding they choose. The binding is stored before
 * the root is returned, so every init hook can use it. attachActivity holds the host, cast from
 * the attach context.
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
import androidx.viewbinding.ViewBinding;

/**
 * A fragment whose view is the binding onCreateViewBinding makes; once the view exists,
 * initExtra, initViews, initListener and initData run in that order.
 */
public abstract class BaseBindFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Replaced on each onCreateView and not cleared in onDestroyView, so it can still refer to a
     * view that is no longer shown.
     */
    protected VB binding;
    protected Activity attachActivity;

    protected abstract VB onCreateViewBinding(@NonNull LayoutInflater inflater, ViewGroup container);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached with a context that is
        // not an Activity.
        attachActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateViewBinding must not return null, because getRoot() is called on its result at
        // once.
        binding = onCreateViewBinding(inflater, container);
        return binding.getRoot();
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
}

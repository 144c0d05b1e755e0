package com.brarofen.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that builds its views at once (initView, initListener) and loads its data
 * (initData) the first time it is resumed, i.e. shown. Unless
 * retainCachedRootViewAfterDestroyView() says no, the root view is kept when the view is
 * destroyed and handed back when it is created again, without building it anew.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected View rootView;
    private boolean dataLoaded;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected void initListener() {
    }

    protected void initData() {
    }

    /** whether the root view survives onDestroyView, to be shown again as it was */
    protected boolean retainCachedRootViewAfterDestroyView() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        dataLoaded = false;
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded && rootView != null) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!retainCachedRootViewAfterDestroyView()) {
            rootView = null;
        }
    }

    public Context getFragmentContext() {
        return getContext();
    }
}

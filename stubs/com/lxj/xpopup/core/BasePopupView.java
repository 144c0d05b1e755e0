// Replacement for XPopup (com.lxj.xpopup), which Maven Central doesn't serve (JitPack only); written from the app's call sites.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.navbar.OnNavigationBarListener;

/**
 * A popup laid over the activity's content view: a full-size layer (dimmed unless the builder
 * turned the shadow off; a tap on it dismisses) holding the layout of getImplLayoutId at the
 * gravity of the popup kind. The layout is inflated and initPopupContent runs on the first show.
 */
public abstract class BasePopupView extends FrameLayout implements OnNavigationBarListener {
    private boolean created, showing;
    private boolean shadowBg = true;
    protected FrameLayout popupContainer;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    /** gravity of the content inside the layer */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    public void setShadowBg(boolean shadowBg) {
        this.shadowBg = shadowBg;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!created) {
            created = true;
            popupContainer = new FrameLayout(getContext());
            popupContainer.setClickable(true);
            int width = getPopupWidth() > 0 ? Math.min(getPopupWidth(), getMaxWidth() > 0 ? getMaxWidth() : Integer.MAX_VALUE)
                    : getMaxWidth() > 0 ? getMaxWidth() : LayoutParams.MATCH_PARENT;
            addView(popupContainer, new LayoutParams(width, LayoutParams.WRAP_CONTENT, getPopupGravity()));
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContainer, true);
            onCreate();
            initPopupContent();
        }
        setBackgroundColor(shadowBg ? 0x80000000 : 0);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        post(this::onShow);
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        onDismiss();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    protected void onCreate() {
    }

    protected void initPopupContent() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** 0 = no limit */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0 = as wide as the window */
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    public void onNavigationBarChange(boolean show) {
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

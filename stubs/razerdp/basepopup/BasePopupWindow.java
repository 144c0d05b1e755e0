// Replacement for the BasePopup library (razerdp.basepopup.BasePopupWindow, 2.x/3.x style), which Maven Central doesn't serve; written from the app's call sites.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.fragment.app.Fragment;

/**
 * A popup shown as a full-window overlay on the host window's decor view (the activity's, or the
 * dialog's for the Dialog constructor): the background set by setBackground covers the window,
 * the content view from onCreateContentView (called once, in the constructor) sits at the popup
 * gravity, or next to the anchor given to showPopupWindow(View) / showPopupWindow(x, y).
 */
public abstract class BasePopupWindow implements androidx.lifecycle.LifecycleObserver {
    private static final String TAG = "BasePopupWindow";
    private static final int UNSET = Integer.MIN_VALUE;

    /** How the gravity is read when there is an anchor: beside it, or aligned to its edges. */
    public enum GravityMode { RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE }

    public abstract static class OnDismissListener {
        public abstract void onDismiss();
    }

    private final Context context;
    private Activity activity;
    private final Dialog hostDialog;
    private final Overlay overlay;
    private View contentView;
    private int width = UNSET, height = UNSET, offsetY;
    private int gravity = Gravity.NO_GRAVITY;
    private GravityMode gravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private boolean outSideDismiss = true, backPressEnable = true;
    private int softInputMode = UNSET, savedSoftInputMode;
    private View linkedAnchor, anchor;
    private int[] anchorPoint;
    private boolean showing, dismissing, gestureOutside;
    private Animator runningAnimator;
    private OnDismissListener onDismissListener;
    private OnBackPressedCallback backCallback;
    private final Runnable finishDismiss = this::finishDismiss;

    public BasePopupWindow(Context context) { this(context, null, UNSET, UNSET); }

    public BasePopupWindow(Context context, int width, int height) { this(context, null, width, height); }

    public BasePopupWindow(Fragment fragment) { this(fragment.requireActivity(), null, UNSET, UNSET); }

    /** Shown over the dialog's window. */
    public BasePopupWindow(Dialog dialog) { this(dialog.getContext(), dialog, UNSET, UNSET); }

    private BasePopupWindow(Context context, Dialog dialog, int width, int height) {
        Activity a = findActivity(context);
        if (a == null && dialog != null) a = dialog.getOwnerActivity();
        if (a == null) a = BasePopupSDK.getInstance().getTopActivity();
        if (context == null) context = a;
        if (context == null) throw new IllegalArgumentException("BasePopupWindow needs a context");
        this.context = context;
        this.activity = a;
        this.hostDialog = dialog;
        this.width = width;
        this.height = height;
        overlay = new Overlay(this.context);
        overlay.setBackground(new ColorDrawable(0x99000000));
        contentView = onCreateContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            overlay.addView(contentView, lp instanceof FrameLayout.LayoutParams ? lp
                    : lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            applyLayout();
        }
        watchActivity();
    }

    // ---- content ----

    /** Called once, from the constructor: subclass fields are not initialised yet. */
    public abstract View onCreateContentView();

    /** Inflates the layout with the popup's frame as parent, so the root's layout_width/height count. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, overlay, false);
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    /** The host activity (the context given, unwrapped; the SDK's top activity for a non-activity context). */
    public Activity getContext() { return activity; }

    /** The view the show/dismiss animations run on: the content view. */
    public View getDisplayAnimateView() { return contentView; }

    // ---- settings ----

    public void setPopupGravity(int gravity) { setPopupGravity(gravityMode, gravity); }

    public void setPopupGravity(GravityMode mode, int gravity) {
        gravityMode = mode;
        this.gravity = gravity;
        applyLayout();
    }

    public int getPopupGravity() { return gravity; }

    /** A drawable or colour resource id for the window-wide background; 0 means none. */
    public void setBackground(int drawableRes) { setBackground(drawableRes == 0 ? null : context.getDrawable(drawableRes)); }

    public void setBackground(Drawable background) { overlay.setBackground(background); }

    public void setBackgroundColor(int color) { setBackground(new ColorDrawable(color)); }

    public void setWidth(int width) { this.width = width; applyLayout(); }

    public void setHeight(int height) { this.height = height; applyLayout(); }

    public void setOffsetY(int offsetY) { this.offsetY = offsetY; overlay.requestLayout(); }

    public void setOutSideDismiss(boolean dismiss) { outSideDismiss = dismiss; }

    public void setAllowDismissWhenTouchOutside(boolean dismiss) { outSideDismiss = dismiss; }

    public boolean isAllowDismissWhenTouchOutside() { return outSideDismiss; }

    public void setBackPressEnable(boolean enable) { backPressEnable = enable; }

    /** Applied to the host window while the popup shows (e.g. SOFT_INPUT_ADJUST_RESIZE). */
    public void setSoftInputMode(int mode) { softInputMode = mode; }

    /** The anchor used by showPopupWindow(). */
    public void linkTo(View anchorView) { linkedAnchor = anchorView; }

    public void setOnDismissListener(OnDismissListener listener) { onDismissListener = listener; }

    public OnDismissListener getOnDismissListener() { return onDismissListener; }

    // ---- hooks ----

    protected Animation onCreateShowAnimation() { return null; }

    protected Animation onCreateDismissAnimation() { return null; }

    protected Animator onCreateShowAnimator() { return null; }

    protected Animator onCreateDismissAnimator() { return null; }

    /** After the popup is added to the window, before the show animation starts. */
    public void onShowing() {}

    /** Return false to keep the popup. */
    public boolean onBeforeDismiss() { return true; }

    /** After the popup has left the window, before the OnDismissListener. */
    public void onDismiss() {}

    /** When the host activity is destroyed. */
    public void onDestroy() {}

    /**
     * Each event of a touch that starts outside the content view; return true when handled. By
     * default the popup is dismissed when the touch ends (isActionUp), if outside dismiss is on.
     */
    public boolean onOutSideTouch(MotionEvent event, boolean isActionUp) {
        if (outSideDismiss && isActionUp) {
            dismiss();
            return true;
        }
        return false;
    }

    /** Back key while showing (always consumed by the popup): dismisses if back press is enabled. */
    public boolean onBackPressed() {
        if (!backPressEnable) return false;
        dismiss();
        return true;
    }

    // ---- show / dismiss ----

    public boolean isShowing() { return showing; }

    public void showPopupWindow() { show(linkedAnchor, null); }

    public void showPopupWindow(View anchorView) { show(anchorView, null); }

    /** Next to the point (x, y) in screen coordinates, read like an anchor of no size. */
    public void showPopupWindow(int x, int y) { show(null, new int[]{x, y}); }

    private void show(View anchorView, int[] point) {
        if (dismissing) finishDismiss();
        if (showing) return;
        if (activity == null) activity = BasePopupSDK.getInstance().getTopActivity();
        Window window = hostDialog != null ? hostDialog.getWindow() : activity != null ? activity.getWindow() : null;
        if (window == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "not shown: no live host window");
            return;
        }
        anchor = anchorView;
        anchorPoint = point;
        applyLayout();
        ((ViewGroup) window.getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestApplyInsets();
        overlay.requestFocus();
        if (softInputMode != UNSET) {
            savedSoftInputMode = window.getAttributes().softInputMode;
            window.setSoftInputMode(softInputMode);
        }
        Object backOwner = hostDialog != null ? hostDialog : activity;
        if (backOwner instanceof OnBackPressedDispatcherOwner) {
            backCallback = new OnBackPressedCallback(true) {
                @Override public void handleOnBackPressed() { onBackPressed(); }
            };
            ((OnBackPressedDispatcherOwner) backOwner).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        showing = true;
        onShowing();
        View target = getDisplayAnimateView();
        Animation animation = onCreateShowAnimation();
        if (animation != null && target != null) target.startAnimation(animation);
        runningAnimator = onCreateShowAnimator();
        if (runningAnimator != null) runningAnimator.start();
    }

    public void dismiss() { dismiss(true); }

    public void dismiss(boolean animateDismiss) {
        if (!showing || dismissing || !onBeforeDismiss()) return;
        dismissing = true;
        if (runningAnimator != null) runningAnimator.cancel();
        View target = getDisplayAnimateView();
        Animation animation = animateDismiss && target != null ? onCreateDismissAnimation() : null;
        Animator animator = animateDismiss ? onCreateDismissAnimator() : null;
        if (animation == null && animator == null) {
            finishDismiss();
            return;
        }
        long longest = 0;
        if (animation != null) {
            animation.setFillAfter(true);
            target.startAnimation(animation);
            longest = animation.computeDurationHint();
        }
        if (animator != null) {
            runningAnimator = animator;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator a) { overlay.post(finishDismiss); }
            });
            animator.start();
            longest = Math.max(longest, Math.max(0, animator.getTotalDuration()));
        }
        // A view animation only runs while the view is drawn: the timer ends the dismissal anyway.
        overlay.postDelayed(finishDismiss, longest + 50);
    }

    private void finishDismiss() {
        if (!showing) return;
        showing = false;
        boolean animated = dismissing;
        dismissing = false;
        overlay.removeCallbacks(finishDismiss);
        if (runningAnimator != null) {
            runningAnimator.removeAllListeners();
            runningAnimator.cancel();
            runningAnimator = null;
        }
        View target = getDisplayAnimateView();
        if (target != null && animated) {
            target.clearAnimation();
            target.setAlpha(1f);
            target.setScaleX(1f);
            target.setScaleY(1f);
            target.setTranslationX(0f);
            target.setTranslationY(0f);
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        Window window = hostDialog != null ? hostDialog.getWindow() : activity != null ? activity.getWindow() : null;
        if (softInputMode != UNSET && window != null) window.setSoftInputMode(savedSoftInputMode);
        if (overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
        onDismiss();
        if (onDismissListener != null) onDismissListener.onDismiss();
    }

    // ---- internals ----

    private void applyLayout() {
        if (contentView == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (width != UNSET) lp.width = width;
        if (height != UNSET) lp.height = height;
        // A missing axis is centred: BOTTOM alone gives a bottom sheet centred horizontally.
        int g = gravity;
        if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) g |= Gravity.CENTER_HORIZONTAL;
        if ((g & Gravity.VERTICAL_GRAVITY_MASK) == 0) g |= Gravity.CENTER_VERTICAL;
        lp.gravity = g;
        contentView.setLayoutParams(lp);
    }

    private void watchActivity() {
        if (activity == null) return;
        final Activity host = activity;
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                if (a != host) return;
                host.getApplication().unregisterActivityLifecycleCallbacks(this);
                finishDismiss();
                onDestroy();
            }
        });
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The window-wide frame: background, outside touches, back key, anchored placement. */
    private final class Overlay extends FrameLayout {
        private final int[] loc = new int[2];
        private final Rect hit = new Rect();

        Overlay(Context c) {
            super(c);
            setFitsSystemWindows(true);
            setFocusableInTouchMode(true);
        }

        /**
         * The library can let outside touches pass to the window below through
         * setOutSideTouchable; this stub has no such setting, so outside touches only go to
         * onOutSideTouch.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                gestureOutside = contentView == null;
                if (contentView != null) {
                    contentView.getHitRect(hit);
                    gestureOutside = !hit.contains((int) ev.getX(), (int) ev.getY());
                }
            }
            if (!gestureOutside) super.dispatchTouchEvent(ev);
            else if (showing && !dismissing) onOutSideTouch(ev, ev.getActionMasked() == MotionEvent.ACTION_UP);
            return true; // nothing reaches the window below
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !showing) return super.dispatchKeyEvent(event);
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && !dismissing) onBackPressed();
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (contentView == null) return;
            if (anchor == null && anchorPoint == null) {
                contentView.offsetTopAndBottom(offsetY);
                return;
            }
            getLocationOnScreen(loc);
            int ax, ay, aw = 0, ah = 0;
            if (anchor != null) {
                int[] a = new int[2];
                anchor.getLocationOnScreen(a);
                ax = a[0] - loc[0];
                ay = a[1] - loc[1];
                aw = anchor.getWidth();
                ah = anchor.getHeight();
            } else {
                ax = anchorPoint[0] - loc[0];
                ay = anchorPoint[1] - loc[1];
            }
            int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
            int g = gravity, hg = g & Gravity.HORIZONTAL_GRAVITY_MASK, vg = g & Gravity.VERTICAL_GRAVITY_MASK;
            boolean side = gravityMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
            int x = hg == Gravity.LEFT ? (side ? ax : ax - w)
                    : hg == Gravity.RIGHT ? (side ? ax + aw - w : ax + aw)
                    : anchor != null ? ax + (aw - w) / 2 : ax;
            int y = vg == Gravity.TOP ? (side ? ay : ay - h)
                    : vg == Gravity.CENTER_VERTICAL ? ay + (ah - h) / 2
                    : (side && vg == Gravity.BOTTOM) ? ay + ah - h : ay + ah;
            y += offsetY;
            x = Math.max(getPaddingLeft(), Math.min(x, getWidth() - getPaddingRight() - w));
            y = Math.max(getPaddingTop(), Math.min(y, getHeight() - getPaddingBottom() - h));
            contentView.layout(x, y, x + w, y + h);
        }
    }
}

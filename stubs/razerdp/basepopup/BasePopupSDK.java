// Replacement for the BasePopup library (razerdp.basepopup.BasePopupSDK), which Maven Central doesn't serve; written from the app's call sites.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** init(Context) tracks the top activity, so a popup built from a non-activity context can still show. */
public final class BasePopupSDK {
    private static final BasePopupSDK INSTANCE = new BasePopupSDK();
    private Application application;
    private WeakReference<Activity> top = new WeakReference<>(null);

    private BasePopupSDK() {}

    public static BasePopupSDK getInstance() { return INSTANCE; }

    /** Idempotent; the app calls it with an Activity. */
    public synchronized void init(Context context) {
        if (context instanceof Activity) top = new WeakReference<>((Activity) context);
        if (application != null || !(context.getApplicationContext() instanceof Application)) return;
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { top = new WeakReference<>(a); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { top = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) { if (top.get() == a) top.clear(); }
        });
    }

    public Activity getTopActivity() { return top.get(); }
}

// Stand-in for React Native's ReactContext: the context native modules run in. With no JS engine here,
// calls to JS modules are logged and kept in order (getJsCalls) instead of being sent.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private Activity currentActivity;
    private boolean active;

    public ReactContext(Context base) {
        super(base);
    }

    /** called by the instance manager when the modules are created and when it is destroyed */
    public void initializeWithModules(List<NativeModule> modules) {
        nativeModules.clear();
        nativeModules.addAll(modules);
        active = true;
    }

    public void destroy() {
        for (NativeModule module : nativeModules) module.invalidate();
        active = false;
    }

    public boolean hasActiveCatalystInstance() { return active; }

    @Nullable
    public Activity getCurrentActivity() { return currentActivity; }

    public void onHostResume(@Nullable Activity activity) { currentActivity = activity; }

    public void onHostDestroy() { currentActivity = null; }

    public List<NativeModule> getNativeModules() { return Collections.unmodifiableList(nativeModules); }

    @Nullable
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
        }
        return null;
    }

    /** a JS module: each call is logged and kept as {module, method, args...} */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            Object[] call = new Object[2 + (args == null ? 0 : args.length)];
            call[0] = jsInterface.getSimpleName();
            call[1] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 2, args.length);
            jsCalls.add(call);
            Log.i("ReactNativeJS", "-> JS " + Arrays.toString(call));
            return null;
        });
        return jsInterface.cast(proxy);
    }

    /** what native code sent to JS so far, each as {module, method, args...} */
    public List<Object[]> getJsCalls() { return jsCalls; }

    public void addActivityEventListener(ActivityEventListener listener) { activityEventListeners.add(listener); }

    public void removeActivityEventListener(ActivityEventListener listener) { activityEventListeners.remove(listener); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable android.content.Intent data) {
        for (ActivityEventListener listener : activityEventListeners) listener.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void runOnUiQueueThread(Runnable runnable) { UiThreadUtil.runOnUiThread(runnable); }
}

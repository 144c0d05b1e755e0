// Stand-in for React Native's ReactInstanceManager (the JS engine is a host program not served here):
// it creates the React context and the packages' native modules, follows the host's lifecycle, and
// hands the modules the calls JS would make (callNativeModule). No JS bundle is run.
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    private static final String TAG = "ReactNative";
    private final ReactInstanceManagerBuilder config;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private final List<ViewManager<?, ?>> viewManagers = new ArrayList<>();
    private ReactApplicationContext currentReactContext;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;
    private Activity currentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.config = builder;
        this.currentActivity = builder.currentActivity;
    }

    public static ReactInstanceManagerBuilder builder() { return new ReactInstanceManagerBuilder(); }

    /** where the JS bundle would be loaded from: asset://name, a file path, or metro://module-path */
    public String getJSBundleUrl() {
        if (config.jsBundleFile != null) return config.jsBundleFile;
        if (config.bundleAssetName != null) return "asset://" + config.bundleAssetName;
        return "metro://" + config.jsMainModulePath;
    }

    /** creates the React context and every package's native modules and view managers */
    public void createReactContextInBackground() {
        // Builds the context at once on the calling thread and runs no JS bundle, unlike React
        // Native, which creates it on a background thread after loading the bundle; a context that
        // already exists is kept.
        if (currentReactContext != null) return;
        ReactApplicationContext context = new ReactApplicationContext(config.application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : config.packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.initializeWithModules(modules);
        if (currentActivity != null) context.onHostResume(currentActivity);
        currentReactContext = context;
        Log.i(TAG, "React context created for " + getJSBundleUrl() + " with " + modules.size() + " native modules");
        for (ReactInstanceEventListener listener : listeners) listener.onReactContextInitialized(context);
    }

    @Nullable
    public ReactContext getCurrentReactContext() { return currentReactContext; }

    public List<ViewManager<?, ?>> getViewManagers() { return viewManagers; }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) { listeners.add(listener); }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) { listeners.remove(listener); }

    void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) attachedRootViews.add(rootView);
        createReactContextInBackground();
    }

    void detachRootView(ReactRootView rootView) { attachedRootViews.remove(rootView); }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) currentReactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        // Pausing passes a null activity to onHostResume rather than calling onHostPause as React
        // Native does, and only when the paused activity is the current one.
        if (currentActivity == activity && currentReactContext != null) currentReactContext.onHostResume(null);
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
            defaultBackButtonImpl = null;
            if (currentReactContext != null) currentReactContext.onHostDestroy();
        }
    }

    /** tears the React context and its modules down */
    public void destroy() {
        if (currentReactContext != null) currentReactContext.destroy();
        currentReactContext = null;
        viewManagers.clear();
        attachedRootViews.clear();
    }

    /** back goes to JS first; with no JS to take it, the host's default back runs */
    public void onBackPressed() {
        if (defaultBackButtonImpl != null) defaultBackButtonImpl.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (currentReactContext != null) currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(@Nullable Intent intent) {
        // Any intent carrying data emits url here, with no check of its action, and modules'
        // onNewIntent is never called, unlike React Native.
        if (currentReactContext != null && intent != null && intent.getData() != null) {
            currentReactContext.getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("url", intent.getData().toString());
        }
    }

    /** the developer menu: what this instance runs */
    public void showDevOptionsDialog() {
        if (currentActivity == null || !config.useDeveloperSupport) return;
        new AlertDialog.Builder(currentActivity).setTitle("React Native").setMessage(getJSBundleUrl()).show();
    }

    /**
     * A call from JS: runs the @ReactMethod {@code method} of the native module named {@code module}
     * with the given arguments (JS numbers as Double, objects as ReadableMap, a Promise last for
     * promise methods).
     */
    public Object callNativeModule(String module, String method, Object... args) throws Exception {
        // Not part of React Native: only the first module with the given name is searched, and the
        // first @ReactMethod found there with that name and argument count is invoked.
        if (currentReactContext == null) throw new IllegalStateException("no React context");
        for (NativeModule nativeModule : currentReactContext.getNativeModules()) {
            if (!nativeModule.getName().equals(module)) continue;
            for (Method candidate : nativeModule.getClass().getMethods()) {
                if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)
                        && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(nativeModule, toParameters(candidate.getParameterTypes(), args));
                }
            }
            throw new NoSuchMethodException(module + "." + method);
        }
        throw new IllegalArgumentException("no native module " + module);
    }

    private static Object[] toParameters(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Number && (types[i] == int.class || types[i] == Integer.class)) arg = ((Number) arg).intValue();
            else if (arg instanceof Number && (types[i] == double.class || types[i] == Double.class)) arg = ((Number) arg).doubleValue();
            else if (types[i] == com.facebook.react.bridge.Dynamic.class && !(arg instanceof com.facebook.react.bridge.Dynamic)) {
                arg = new com.facebook.react.bridge.DynamicFromObject(arg);
            }
            out[i] = arg;
        }
        return out;
    }
}

// Stand-in for React Native's ReactInstanceManagerBuilder.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    Application application;
    Activity currentActivity;
    String bundleAssetName;
    String jsBundleFile;
    String jsMainModulePath;
    boolean useDeveloperSupport;
    final List<ReactPackage> packages = new ArrayList<>();

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
        return this;
    }

    /** the bundle in the app's assets */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
        return this;
    }

    /** a bundle file on disk */
    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    /** the module path the Metro dev server bundles */
    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManager build() {
        if (application == null) throw new IllegalStateException("Application property has not been set with this builder");
        // Any one of the three sources passes here, even a main module path alone with developer
        // support off, which React Native refuses without a bundle file or asset.
        if (bundleAssetName == null && jsBundleFile == null && jsMainModulePath == null) {
            throw new IllegalStateException("JS bundle file, asset or main module path must be provided");
        }
        return new ReactInstanceManager(this);
    }
}

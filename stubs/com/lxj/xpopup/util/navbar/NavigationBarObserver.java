// Replacement for XPopup (com.lxj.xpopup), which Maven Central doesn't serve (JitPack only); written from the app's call sites.
package com.lxj.xpopup.util.navbar;

import java.util.ArrayList;
import java.util.List;

/** Keeps the listeners told when the navigation bar shows or hides (it never changes here). */
public class NavigationBarObserver {
    private static final NavigationBarObserver INSTANCE = new NavigationBarObserver();
    private final List<OnNavigationBarListener> listeners = new ArrayList<>();

    public static NavigationBarObserver getInstance() {
        return INSTANCE;
    }

    public void addOnNavigationBarListener(OnNavigationBarListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnNavigationBarListener(OnNavigationBarListener listener) {
        listeners.remove(listener);
    }
}

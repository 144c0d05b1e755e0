// Replacement for XPopup (com.lxj.xpopup), which Maven Central doesn't serve (JitPack only); written from the app's call sites.
package com.lxj.xpopup.util.navbar;

public interface OnNavigationBarListener {
    void onNavigationBarChange(boolean show);
}

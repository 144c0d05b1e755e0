// Replacement for XPopup (com.lxj.xpopup), which Maven Central doesn't serve (JitPack only); written from the app's call sites.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Entry point: {@code new XPopup.Builder(context).asCustom(popup).show()}. */
public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setShadowBg(hasShadowBg);
            return popupView;
        }
    }
}

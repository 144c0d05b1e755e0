package com.brarofen.commonservice.chartroom.callback;

/**
 * What a page's JavaScript bridge asks of the page that hosts the WebView; each does nothing
 * unless the host overrides it.
 */
public abstract class OtherInteractionInter {
    /** a local file the page picked, to hand to the page */
    public void loadUrl(String filePath) {
    }

    /** a request of the page by type, with its argument (often JSON) */
    public void publicInteraction(int type, String id) {
    }

    public void evaluateJavascript(String js) {
    }

    public boolean isWebViewVisible() {
        return true;
    }
}

package com.aliyun.player.source;

/** Plain stand-in for the Aliyun player SDK (vendor repository, native): the types the app passes around. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}

package com.lzy.okgo.request;

/**
 * Replacement for OkGo's GET request (the library is not served on Maven Central): its URL.
 */
public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

package com.lzy.okgo.model;

/**
 * Replacement for OkGo's progress record (the library is not served on Maven Central): where a
 * download stands.
 */
public class Progress {
    public String tag;
    public String url;
    public String filePath;
    public long totalSize = -1;
    public long currentSize;
    public Throwable exception;
}

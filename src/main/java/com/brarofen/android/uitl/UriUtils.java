package com.brarofen.android.uitl;

import android.net.Uri;

import java.io.File;

/**
 * File paths of uris: a file:// uri (or a bare path) is its file; a content:// uri has no path of
 * its own here, so null (the caller falls back on the media's own path).
 */
public class UriUtils {
    public static File uri2File(Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        return null;
    }
}

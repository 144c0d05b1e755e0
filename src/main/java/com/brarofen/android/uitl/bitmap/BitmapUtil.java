package com.brarofen.android.uitl.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Images as Base64 for uploads, and saving an image from the net into the photo album.
 */
public class BitmapUtil {
    /** the file's bytes as Base64 (no line breaks), or null when it can't be read */
    public static String imageToBase64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** the bitmap as JPEG, Base64 (no line breaks) */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** downloads the image on a worker thread and adds it to the album; the callback runs on the main thread */
    public static void saveImageRes2AlbumByNetUrl(String url, OnResultCallback callback) {
        saveOnWorker(() -> new URL(url).openStream(), callback);
    }

    /** adds the image file to the album on a worker thread; the callback runs on the main thread */
    public static void saveImageRes2AlbumByFilePath(String path, OnResultCallback callback) {
        saveOnWorker(() -> Files.newInputStream(new File(path).toPath()), callback);
    }

    private static void saveOnWorker(Callable<InputStream> source, OnResultCallback callback) {
        new Thread(() -> {
            boolean saved = save(AppContext.mAppContext, source);
            ThreadUtils.runOnUiThread(() -> {
                if (saved) callback.onSuccess();
                else callback.onFailure();
            });
        }).start();
    }

    /** whether the image could be read and was added to the album */
    private static boolean save(Context context, Callable<InputStream> source) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try (InputStream in = source.call()) {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                in.transferTo(out);
            } catch (Exception e) {
                context.getContentResolver().delete(uri, null, null);
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

package com.brarofen.android.uitl.giftutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarofen.android.core.AppContext;
import com.brarofen.commonnet.OkHttpClientSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The gift effect files kept on the device: each kind (type) in its own cache folder, a file named
 * after its URL; fileReady downloads a file that is not there yet.
 */
public class RoomGiftUtils {
    public interface ReadyToPlay {
        void readyToFinish(boolean success);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());

    /** the folder of the files of kind type */
    public static String getFileFolder(int type) {
        File folder = new File(AppContext.mAppContext.getCacheDir(), "gift/" + type);
        folder.mkdirs();
        return folder.getPath();
    }

    /** the file name of a URL: its hash and its last path part */
    public static String getFileNameByUrl(String url) {
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return Integer.toHexString(url.hashCode()) + "_" + path.substring(path.lastIndexOf('/') + 1);
    }

    /** tells readyToPlay (on the main thread) whether the file of url is on the device, downloading it first when not */
    public static void fileReady(Context context, int type, String url, ReadyToPlay readyToPlay) {
        File file = new File(getFileFolder(type), getFileNameByUrl(url));
        if (file.length() > 0) {
            main.post(() -> readyToPlay.readyToFinish(true));
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> readyToPlay.readyToFinish(false));
            return;
        }
        OkHttpClientSingleton.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> readyToPlay.readyToFinish(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                File part = new File(file.getPath() + ".part");
                try (Response answer = response; InputStream in = answer.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    if (answer.isSuccessful()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        saved = true;
                    }
                } catch (IOException ignored) {
                }
                boolean ok = saved && part.renameTo(file);
                if (!ok) part.delete();
                main.post(() -> readyToPlay.readyToFinish(ok));
            }
        });
    }
}

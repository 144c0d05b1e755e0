package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replacement for OkServer's download task (not served on Maven Central): fetches one URL into
 * folder/fileName on a background thread and reports to its listeners.
 */
public class DownloadTask {
    private final Progress progress = new Progress();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String folder;
    private volatile Call call;
    private volatile boolean removed;

    public DownloadTask(String tag, String url) {
        progress.tag = tag;
        progress.url = url;
        progress.filePath = tag;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.filePath = fileName;
        return this;
    }

    /** kept for the caller's chain; tasks are not persisted here */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start() {
        File file = new File(folder, progress.filePath);
        progress.filePath = file.getAbsolutePath();
        post(l -> l.onStart(progress));
        Thread thread = new Thread(() -> run(file), "OkDownload-" + progress.tag);
        thread.setDaemon(true);
        thread.start();
    }

    public void remove() {
        removed = true;
        Call running = call;
        if (running != null) running.cancel();
        post(l -> l.onRemove(progress));
    }

    private void run(File file) {
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(progress.url).build());
            // Each start fetches the whole file again from byte zero and overwrites it, whereas
            // OkServer resumes a partial file with a range request and saves tasks to its
            // database.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
                progress.totalSize = body.contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        // This stub posts a progress event for every buffer it reads, whereas
                        // OkServer spaces its progress callbacks out in time.
                        post(l -> l.onProgress(progress));
                    }
                }
                if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
            }
            if (!removed) post(l -> l.onFinish(file, progress));
        } catch (Exception e) {
            if (removed) return;
            progress.exception = e;
            file.delete();
            post(l -> l.onError(progress));
        }
    }

    private void post(java.util.function.Consumer<DownloadListener> event) {
        main.post(() -> {
            for (DownloadListener listener : listeners) event.accept(listener);
        });
    }
}

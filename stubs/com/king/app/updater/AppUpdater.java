// Stands in for AppUpdater's com.king.app.updater.AppUpdater (jenly1314 AppUpdater, not served): on the
// new Builder() setUrl, setFilename, setReDownload (download again even when the file is already there) and
// build(context); on the updater setUpdateCallback and start(). start() downloads the file on a worker
// thread into the app's external (or internal) files "apk" folder, through the app's server setting
// (HostInterceptor), and reports start, progress (isChange when the whole percentage moves), finish or error
// on the main thread.
package com.king.app.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.king.app.updater.callback.UpdateCallback;
import com.zaltavia.frame.api.http.HostInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppUpdater {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private final Context context;
    private final String url;
    private final String filename;
    private final boolean reDownload;
    private UpdateCallback callback;

    private AppUpdater(Context context, Builder builder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = builder.url;
        this.filename = builder.filename;
        this.reDownload = builder.reDownload;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        UpdateCallback cb = callback;
        if (url == null || url.isEmpty()) {
            if (cb != null) MAIN.post(() -> cb.onError(new IllegalArgumentException("no url")));
            return;
        }
        if (!RUNNING.add(url)) {
            if (cb != null) MAIN.post(() -> cb.onDownloading(true));
            return;
        }
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "apk");
        String name = filename != null && !filename.isEmpty() ? filename : url.substring(url.lastIndexOf('/') + 1);
        File target = new File(dir, name);
        new Thread(() -> download(target, cb), "AppUpdater").start();
    }

    private void download(File target, UpdateCallback cb) {
        try {
            if (cb != null) MAIN.post(() -> cb.onStart(url));
            if (target.exists() && !reDownload) {
                long len = target.length();
                if (cb != null) MAIN.post(() -> {
                    cb.onProgress(len, len, true);
                    cb.onFinish(target);
                });
                return;
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File part = new File(target.getPath() + ".part");
            HttpURLConnection conn = (HttpURLConnection) new URL(HostInterceptor.rewrite(url)).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            try {
                int code = conn.getResponseCode();
                if (code / 100 != 2) throw new IOException("HTTP " + code);
                long total = conn.getContentLengthLong();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        boolean changed = percent != lastPercent;
                        lastPercent = percent;
                        long d = done;
                        if (cb != null) MAIN.post(() -> cb.onProgress(d, total, changed));
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
            if (!part.renameTo(target)) throw new IOException("cannot move " + part);
            // Stops at onFinish. By default, the public AppUpdater also shows a download
            // notification and opens the installer for the finished APK. This stub does neither.
            if (cb != null) MAIN.post(() -> cb.onFinish(target));
        } catch (IOException | RuntimeException e) {
            if (cb != null) MAIN.post(() -> cb.onError(e));
        } finally {
            RUNNING.remove(url);
        }
    }

    public static class Builder {
        private String url;
        private String filename;
        private boolean reDownload;

        public Builder setUrl(String url) { this.url = url; return this; }
        public Builder setFilename(String filename) { this.filename = filename; return this; }
        public Builder setReDownload(boolean reDownload) { this.reDownload = reDownload; return this; }
        public AppUpdater build(Context context) { return new AppUpdater(context, this); }
    }
}

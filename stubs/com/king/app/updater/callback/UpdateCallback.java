// Stands in for AppUpdater's com.king.app.updater.callback.UpdateCallback (jenly1314 AppUpdater, not served).
package com.king.app.updater.callback;

import java.io.File;

public interface UpdateCallback {
    /** Called on start(): true when the same download is already running (nothing new starts then). */
    void onDownloading(boolean isDownloading);
    void onStart(String url);
    void onProgress(long progress, long total, boolean isChange);
    void onFinish(File file);
    void onError(Exception e);
    void onCancel();
}

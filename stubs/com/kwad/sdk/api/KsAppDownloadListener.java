// Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsAppDownloadListener (not served).
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();
    void onDownloadStarted();
    void onProgressUpdate(int progress);
    void onDownloadFinished();
    void onDownloadFailed();
    void onInstalled();
}

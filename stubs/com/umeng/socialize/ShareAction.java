// Stands in for UMeng share SDK's com.umeng.socialize.ShareAction (not served). There is no WeChat client here:
// share() reports the share started and done to the callback, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction withText(String text) { this.text = text; return this; }
    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }
    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public void share() {
        UMShareListener l = callback;
        SHARE_MEDIA p = platform;
        if (l == null) return;
        if (p == null || (text == null && web == null)) {
            MAIN.post(() -> l.onError(p, new IllegalStateException("nothing to share")));
            return;
        }
        MAIN.post(() -> {
            l.onStart(p);
            l.onResult(p);
        });
    }
}

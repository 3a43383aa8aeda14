// Stands in for the Duoyou game-task SDK's com.duoyou.task.openapi.DyAdApi (not served): init keeps the app's
// keys; the ad list and ad detail pages are SDK screens, shown here as a plain placeholder (standin.sdk.SdkScreen).
package com.duoyou.task.openapi;

import android.app.Application;
import android.content.Context;

import standin.sdk.SdkScreen;

public final class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    private String appId;
    private String appSecret;
    private String channel;
    private boolean debug;
    private String title;
    private int titleBarColor;

    private DyAdApi() {
    }

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public DyAdApi init(Application application, String appId, String appSecret, String channel, boolean debug) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.channel = channel;
        this.debug = debug;
        return this;
    }

    public DyAdApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public DyAdApi setTitleBarColor(int colorRes) {
        this.titleBarColor = colorRes;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void jumpAdList(Context context, String userId, int type) {
        SdkScreen.open(context, title != null ? title : "Duoyou", "ad list " + type + " for user " + userId);
    }

    public void jumpAdDetail(Context context, String userId, String advertId) {
        SdkScreen.open(context, title != null ? title : "Duoyou", "ad " + advertId + " for user " + userId);
    }
}

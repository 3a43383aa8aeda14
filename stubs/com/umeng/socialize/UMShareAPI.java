// Stands in for UMeng share/login SDK's com.umeng.socialize.UMShareAPI (not served). There is no WeChat client
// here: getPlatformInfo answers, on the main thread, with a profile whose openid and unionid are derived from
// this device (UTDID), so the same device always logs in as the same user and the app goes on to its server.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ut.device.UTDevice;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        UMShareAPI api = instance;
        if (api == null) {
            synchronized (UMShareAPI.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = new UMShareAPI(app);
                }
                api = instance;
            }
        }
        return api;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        String device = UTDevice.getUtdid(activity != null ? activity : context);
        MAIN.post(() -> {
            listener.onStart(platform);
            if (device == null) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("no device id"));
                return;
            }
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile(platform, device));
        });
    }

    /**
     * The authorize flow is not run here: this only fetches the profile, so the listener's
     * onComplete gets ACTION_GET_PROFILE, unlike UMeng's UMShareAPI, whose doOauthVerify reports
     * ACTION_AUTHORIZE.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        getPlatformInfo(activity, platform, listener);
    }

    /**
     * Empty in this stub, so the result is dropped; UMeng's UMShareAPI passes it on to the
     * platform's login or share flow to finish it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> profile(SHARE_MEDIA platform, String device) {
        String openid = "o" + hash(platform.name() + ":openid:" + device).substring(0, 27);
        String unionid = "u" + hash("unionid:" + device).substring(0, 27);
        String token = hash("token:" + device);
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("unionid", unionid);
        data.put("name", "user_" + openid.substring(1, 9));
        data.put("screen_name", data.get("name"));
        data.put("gender", "");
        data.put("iconurl", "");
        data.put("profile_image_url", "");
        data.put("accessToken", token);
        data.put("access_token", token);
        data.put("refreshToken", hash("refresh:" + device));
        data.put("refresh_token", data.get("refreshToken"));
        return data;
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

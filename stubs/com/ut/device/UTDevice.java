// Stands in for Alibaba's UTDID SDK com.ut.device.UTDevice (not served): a stable id for this device. It is
// derived from the device's ANDROID_ID (or, without one, a random value kept in the app's preferences), so the
// same device always answers the same 24-character id.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class UTDevice {
    private static final String PREFS = "ut_device";
    private static final String KEY = "utdid";
    private static volatile String cached;

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        String id = cached;
        if (id != null) return id;
        synchronized (UTDevice.class) {
            if (cached != null) return cached;
            if (context == null) return null;
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, null);
            if (id == null) {
                String seed = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (seed == null || seed.isEmpty()) seed = UUID.randomUUID().toString();
                id = derive(seed);
                prefs.edit().putString(KEY, id).apply();
            }
            cached = id;
            return id;
        }
    }

    private static String derive(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            byte[] head = new byte[18];
            System.arraycopy(digest, 0, head, 0, head.length);
            return Base64.encodeToString(head, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.util.PreferenceUtil (not served).
package com.ayl.deviceinfo.util;

import android.content.Context;

public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static void putValue(Context context, String name, String key, String value) {
        if (context == null) return;
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String name, String key, String defValue) {
        if (context == null) return defValue;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }
}

// Stands in for the Moku task SDK's com.fendasz.moku.planet.entity.MokuOptions (not served): start-up settings
// (appId, appSecret, userId, oaid, imei, cutInType, ...).
package com.fendasz.moku.planet.entity;

import java.util.HashMap;
import java.util.Map;

public class MokuOptions {
    private final Map<String, Object> values = new HashMap<>();

    public MokuOptions putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public MokuOptions putInteger(String key, int value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }

    public Integer getInteger(String key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : null;
    }
}

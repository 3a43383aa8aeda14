/*
 * Turns one JSON page of the task list into fixed values once, in the constructor, and hands them
 * out through the ZbTaskInfo getters; nothing changes them afterwards.
 */
package com.yj.zbsdk.data;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the crowdsourcing (ZB) task list. Read from {"currentPage", "totalPage", "data": [items]};
 * items are mapped by Gson.
 */
public class ZbTaskInfoImpl implements ZbTaskInfo {
    private final int currentPage;
    private final int totalPage;
    private final List<ZbTaskInfoData> items = new ArrayList<>();

    public ZbTaskInfoImpl(JSONObject root) {
        JSONObject page = root;
        // A null root, a missing key or a non-numeric value leaves the number 0, so a failed load
        // reads as page 0 of 0.
        currentPage = page == null ? 0 : page.optInt("currentPage");
        totalPage = page == null ? 0 : page.optInt("totalPage");
        JSONArray array = page == null ? null : page.optJSONArray("data");
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // optJSONObject returns null for entries that are not objects, so an array like
                // [{...}, 5, null] yields one item.
                if (item != null) {
                    items.add(gson.fromJson(item.toString(), ZbTaskInfoData.class));
                }
            }
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public List<ZbTaskInfoData> getZbTaskInfoData() {
        return items;
    }
}

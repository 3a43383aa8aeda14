/*
 * Builds one page of the user's taken tasks from an answer object at construction and serves it
 * read-only through ZbMyTaskInfo.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's taken tasks. Read from {"currentPage", "totalPage", "data": [items]} (inside the answer's "data");
 * items are mapped by Gson.
 */
public class ZbMyTaskImpl implements ZbMyTaskInfo {
    private final int currentPage;
    private final int totalPage;
    private final List<ZbMyTaskData> items = new ArrayList<>();

    public ZbMyTaskImpl(JSONObject root) {
        // Accepts both shapes: for {"data":{"currentPage":2,"data":[...]}} the inner object is
        // read, while for {"currentPage":2,"data":[...]} "data" is an array, optJSONObject gives
        // null and the root itself is the page.
        JSONObject page = root == null ? null : (root.optJSONObject("data") != null ? root.optJSONObject("data") : root);
        currentPage = page == null ? 0 : page.optInt("currentPage");
        totalPage = page == null ? 0 : page.optInt("totalPage");
        JSONArray array = page == null ? null : page.optJSONArray("data");
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // Non-object entries are skipped, so the list can be shorter than the array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(gson.fromJson(item.toString(), ZbMyTaskData.class));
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
    public List<ZbMyTaskData> getZbMyTaskData() {
        return items;
    }
}

package com.yj.zbsdk.data.zb_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** A crowdsourcing (ZB) task's details. Mapped by Gson from the "data" object of the details answer. */
public class ZbTaskDetailsImpl implements ZbTaskDetailsInfo {
    private final ZbTaskDetailsData data;

    public ZbTaskDetailsImpl(JSONObject data) {
        this.data = data == null ? new ZbTaskDetailsData() : new Gson().fromJson(data.toString(), ZbTaskDetailsData.class);
    }

    @Override
    public ZbTaskDetailsData getZbTaskDetailsDataData() {
        return data;
    }
}

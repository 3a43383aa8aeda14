package com.yj.zbsdk.data.cpa_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** A CPA task's details. Mapped by Gson from the "data" object of the details answer. */
public class CpaTaskDetailsImpl implements CpaTaskDetailsInfo {
    private final CpaTaskDetailsData data;

    public CpaTaskDetailsImpl(JSONObject data) {
        this.data = data == null ? new CpaTaskDetailsData() : new Gson().fromJson(data.toString(), CpaTaskDetailsData.class);
    }

    @Override
    public CpaTaskDetailsData getCpaTaskDetailsData() {
        return data;
    }
}

package com.yj.zbsdk.data.aso_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** An ASO task's details. Mapped by Gson from the "data" object of the details answer. */
public class AsoTaskDetailsImpl implements AsoTaskDetailsInfo {
    private final AsoTaskDetailsData data;

    public AsoTaskDetailsImpl(JSONObject data) {
        this.data = data == null ? new AsoTaskDetailsData() : new Gson().fromJson(data.toString(), AsoTaskDetailsData.class);
    }

    @Override
    public AsoTaskDetailsData getZbTaskDetailsDataData() {
        return data;
    }
}

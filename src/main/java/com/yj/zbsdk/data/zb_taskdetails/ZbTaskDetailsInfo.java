package com.yj.zbsdk.data.zb_taskdetails;

/** A crowdsourcing (ZB) task's details. */
public interface ZbTaskDetailsInfo {
    ZbTaskDetailsData getZbTaskDetailsDataData();
}

package com.yj.zbsdk.data.cpa_taskdetails;

/** A CPA task's details. */
public interface CpaTaskDetailsInfo {
    CpaTaskDetailsData getCpaTaskDetailsData();
}

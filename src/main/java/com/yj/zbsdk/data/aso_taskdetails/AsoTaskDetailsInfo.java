package com.yj.zbsdk.data.aso_taskdetails;

/** An ASO task's details. */
public interface AsoTaskDetailsInfo {
    AsoTaskDetailsData getZbTaskDetailsDataData();
}

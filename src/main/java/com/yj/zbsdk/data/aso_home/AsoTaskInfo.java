package com.yj.zbsdk.data.aso_home;


import java.util.List;

/** A page of the ASO task list. */
public interface AsoTaskInfo {
    int getCurrentPage();

    int getTotalPage();

    List<AsoTaskInfoData> getZbTaskInfoData();
}

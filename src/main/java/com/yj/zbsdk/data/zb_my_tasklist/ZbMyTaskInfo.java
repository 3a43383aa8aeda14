package com.yj.zbsdk.data.zb_my_tasklist;

import java.util.List;

/** A page of the user's taken tasks. */
public interface ZbMyTaskInfo {
    int getCurrentPage();

    int getTotalPage();

    List<ZbMyTaskData> getZbMyTaskData();
}

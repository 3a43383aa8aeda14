// Stands in for the Moku task SDK's com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList (not served): one
// page of the task list.
package com.fendasz.moku.planet.source.bean;

import java.util.ArrayList;
import java.util.List;

public class ClientSampleTaskDataList {
    private int page;
    private int totalPage;
    private List<ClientSampleTaskData> list = new ArrayList<>();

    public int getPage() { return page; }
    public int getTotalPage() { return totalPage; }
    public List<ClientSampleTaskData> getList() { return list == null ? new ArrayList<>() : list; }
}

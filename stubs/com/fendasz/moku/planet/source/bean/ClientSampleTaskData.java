// Stands in for the Moku task SDK's com.fendasz.moku.planet.source.bean.ClientSampleTaskData (not served): one
// task of the task list, with the user's application for it (taskDataApplyRecord, null when none).
package com.fendasz.moku.planet.source.bean;

public class ClientSampleTaskData {
    private int taskDataId;
    private int taskType;
    private String showName;
    private String showMoney;
    private String icon;
    private String cybermoneyName;
    private int surplusNum;
    private String classify;
    private String desc;
    private boolean cpl;
    private boolean easy;
    private TaskDataApplyRecord taskDataApplyRecord;

    public int getTaskDataId() { return taskDataId; }
    public int getTaskType() { return taskType; }
    public String getShowName() { return showName; }
    public String getShowMoney() { return showMoney; }
    public String getIcon() { return icon; }
    public String getCybermoneyName() { return cybermoneyName; }
    public int getSurplusNum() { return surplusNum; }
    public String getClassify() { return classify; }
    public String getDesc() { return desc; }
    public boolean getCpl() { return cpl; }
    public boolean getEasy() { return easy; }
    public TaskDataApplyRecord getTaskDataApplyRecord() { return taskDataApplyRecord; }
}

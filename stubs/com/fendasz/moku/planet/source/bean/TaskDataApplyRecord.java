// Stands in for the Moku task SDK's com.fendasz.moku.planet.source.bean.TaskDataApplyRecord (not served): the
// user's application for one task, with its status (0 taken and not yet done), or null when the user has none.
package com.fendasz.moku.planet.source.bean;

public class TaskDataApplyRecord {
    private Integer status;

    public Integer getStatus() { return status; }
}

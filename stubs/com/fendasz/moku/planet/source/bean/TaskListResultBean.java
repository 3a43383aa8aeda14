// Stands in for the Moku task SDK's com.fendasz.moku.planet.source.bean.TaskListResultBean (not served): the task
// list in its list-and-count form, one DataBean per task.
package com.fendasz.moku.planet.source.bean;

public class TaskListResultBean {

    /** One task of the list. */
    public static class DataBean {
        private final ClientSampleTaskData task;

        public DataBean(ClientSampleTaskData task) {
            this.task = task;
        }
    }
}

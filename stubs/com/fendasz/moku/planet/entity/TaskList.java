// Stands in for the Moku task SDK's com.fendasz.moku.planet.entity.TaskList (not served): a page of the task list
// as ApiDataHelper.ProductListCallback hands it on.
package com.fendasz.moku.planet.entity;

import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;

public final class TaskList {
    private TaskList() {
    }

    /** One page of tasks. */
    public static final class Data {
        private final ClientSampleTaskDataList list;

        public Data(ClientSampleTaskDataList list) {
            this.list = list;
        }

        public ClientSampleTaskDataList getList() {
            return list;
        }
    }
}

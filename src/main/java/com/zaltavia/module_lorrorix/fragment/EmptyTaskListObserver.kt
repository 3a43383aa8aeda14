/*
 * Observer for keep-alive task list responses whose onChanged ignores every value, so nothing is
 * read.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwKeepAliveTaskData
import com.zaltavia.frame.api.dto.RespDTO

object EmptyTaskListObserver : Observer<RespDTO<ArrayList<YwKeepAliveTaskData>>> {

    override fun onChanged(dto: RespDTO<ArrayList<YwKeepAliveTaskData>>) {

    }
}

/*
 * Observer whose onChanged ignores every keep-alive task response, so registering it changes
 * nothing; one lazily built instance is shared without locking.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwKeepAliveTaskData
import com.zaltavia.frame.api.dto.RespDTO
import java.util.ArrayList

class KeepAliveTaskObserver<T> : Observer<RespDTO<ArrayList<YwKeepAliveTaskData>>> {

    override fun onChanged(t: RespDTO<ArrayList<YwKeepAliveTaskData>>?) {
    }


    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.NONE) { KeepAliveTaskObserver<Any>() }
    }
}

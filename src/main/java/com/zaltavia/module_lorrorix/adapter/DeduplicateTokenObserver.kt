/*
 * Second step of the deduplicated click flow: onNext takes the token from the response and sends
 * it, with the clicked task's ad_id and the device ID, to DeduplicateZjTask, handing the result to
 * DeduplicateResultObserver; listener stays public so that observer can reach the adapter and
 * task.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.bean.ZjswTokenData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.DeviceIdUtils

class DeduplicateTokenObserver(val listener :TaskClickListener ,private val service: CommonService):BaseObserver<ZjswTokenData>() {

    override fun onNext(t: ZjswTokenData) {

        val token=t.payload.token
        service.DeduplicateZjTask(token,listener.task.ad_id,DeviceIdUtils.getDeviceId1(listener.adapter.context))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(DeduplicateResultObserver(this))

    }
}

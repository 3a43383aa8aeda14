/*
 * Subscribes to a Zfb auth response of type RespDTO<BusDataDTO<ZfbAuthData>> and ignores the
 * delivered value.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.bean.ZfbAuthData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO

import com.zaltavia.frame.common.observer.BaseObserver

class ZfbAuthObserver : BaseObserver<RespDTO<BusDataDTO<ZfbAuthData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<ZfbAuthData>>) {

    }
}

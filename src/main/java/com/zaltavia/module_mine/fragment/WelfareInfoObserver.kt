/*
 * Takes the dian_dian_zhuan duration from a welfare info response and hands it to AnswerFragment
 * as a Long.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareInfoObserver : BaseObserver<RespDTO<WelfareInfoData>>() {

    override fun onNext(data: RespDTO<WelfareInfoData>) {

        // toLong converts the configured duration, so 30 becomes 30L, before it is passed to the
        // static setter.
        AnswerFragment.setDianDianZhuanDuration(
            data.data.busData.basic_config.dian_dian_zhuan.duration.toLong()
        )
    }





}

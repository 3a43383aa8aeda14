/*
 * Saves the skin rule step from a skin config response to preferences under skin_current_step.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.observer.BaseObserver

class SkinConfigObserver : BaseObserver<RespDTO<SkinConfigData>>() {

    override fun onNext(respDTO: RespDTO<SkinConfigData>) {
        val warNum = respDTO.data.busData.rule_step

        // Each response overwrites the stored step, and the old value is never compared or kept.
        SPUtils.getInstance().put("skin_current_step", warNum)
    }

}

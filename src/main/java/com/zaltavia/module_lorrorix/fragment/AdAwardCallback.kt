/*
 * Checks whether a skin award can be claimed. When the server's can flag is 0 it shows a loading
 * dialog and starts a rewarded video ad whose play events go to AdPlayCallback; codes 1 and 2 only
 * show toasts, and any other code does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver

internal class AdAwardCallback(val fragment: OperationHomeSkin8Fragment, val adId: String,
                               val awardType: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        when (t.data.busData.can) {
            0 -> {
                // Starts false; AdPlayCallback keeps its own copy and sets it when the ad grants a
                // reward.
                val rewarded = false
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.setLoadListener(AdLoadListener())
                adLoader.setPlayListener(AdPlayCallback(this, rewarded))
                adLoader.load()
            }
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }
}

/*
 * Handles the award-availability reply for a reward on the home skin. When can is 0, it shows the
 * loading dialog and loads a reward video whose callback reports back through this subscriber's
 * fragment, reward key and count. When can is 1 or 2, it shows the same toasts as
 * CanAwardSubscriber, and any other value does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

class VideoAwardSubscriber(
    val fragment: OperationHomeSkin2Fragment,
    val rewardKey: String,
    val count: Int
) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(dto: RespDTO<SkinCanAwardData>) {
        when (dto.data.busData.can) {
            // 0: an award is available, play a reward video first
            0 -> {
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.setLoadListener(AdLoadListener())
                // A fresh VideoAdCallback is made for each reply, so its rewarded flag never
                // carries over from an earlier ad.
                adLoader.setRewardCallback(VideoAdCallback(this))
                // Both listeners are attached before loadAd is called.
                adLoader.loadAd()
            }
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }

}

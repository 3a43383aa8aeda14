/*
 * Handles the dialog's acquire action by showing a loading dialog, then loading a rewarded-video
 * ad whose events go to RechargeAdCallback.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader

class RechargeAcquireClick(val fragment: RechargeMainFragment, val data: YwCashIndexData) : OperationNewerDialog.OnClick {
    override fun acquire() {
        var rewarded = false
        LoadingDialog.show(fragment.requireContext())
        val adLoader = AdLoader(fragment.requireActivity())
        adLoader.setAdLoadListener(AdLoadCallback())
        // The Boolean is passed by value, so the callback tracks its own copy of the flag,
        // starting at false.
        adLoader.setRewardVideoListener(RechargeAdCallback(this, rewarded))
        adLoader.load()
    }
}

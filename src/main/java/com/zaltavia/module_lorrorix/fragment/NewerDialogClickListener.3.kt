package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog

import app.core.ad.reward.FloatingWindow4

/**
 * 新人现金弹窗按钮点击事件
 */
class NewerDialogClickListener(val fragment: OperationHomeSkin6Fragment, val cashIndex: YwCashIndexData?) : OperationNewerDialog.OnClick {
    override fun acquire() {
        //领取新人现金
        var syncAdSdkExtra = false
        LoadingDialog.show(fragment.requireContext())
        val floatingWindow4 = FloatingWindow4(fragment.requireActivity())
        floatingWindow4.setAdLoadListener(RewardAdLoadListener())
        floatingWindow4.setRewardVideoListener(RewardAdCallback(this, syncAdSdkExtra))
        floatingWindow4.loadAd()
    }
}

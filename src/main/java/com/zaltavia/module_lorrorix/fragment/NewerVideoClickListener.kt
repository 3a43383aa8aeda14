package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref

class NewerVideoClickListener(val fragment: OperationHomeSkin9Fragment,val data: YwCashSkinIndexData) :
    OperationNewerDialog.OnClick {
    override fun acquire() {
        // Once the video has been completed, later calls skip the ad and go straight to
        // handleSkinIndex.
        val alreadyCompleted = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        if (alreadyCompleted) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin9Fragment.handleSkinIndex(fragment,data)
        } else {
            // A new flag is made for each attempt, so a reward from an earlier ad cannot carry
            // over.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            // 显示加载对话框（等待广告加载）
            LoadingDialog.show(fragment.requireContext())
            // The loader is tied to the fragment's activity, and requireActivity throws if the
            // fragment is detached.
            val floatingWindow = AdLoader(fragment.requireActivity())
            floatingWindow.setLoadListener(NewerVideoAdLoadListener())
            floatingWindow.setRewardVideoListener(NewerVideoRewardListener(this, rewarded))
            floatingWindow.loadRewardVideo()
        }
    }
}

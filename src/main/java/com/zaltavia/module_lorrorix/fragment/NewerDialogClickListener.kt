/*
 * Handles the acquire click of the newcomer dialog. If the stored flag shows the reward video was
 * already watched, it closes the dialog and goes straight to handleSkinIndex. Otherwise it shows a
 * loading dialog and loads a rewarded video, and NewerVideoRewardListener later decides whether to
 * proceed.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class NewerDialogClickListener(val fragment: OperationHomeSkin10Fragment, val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {

    override fun acquire() {
        val pro = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        // 如果已经有看视频进度并且看完了,立即关闭
        if (pro) {
            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) OperationNewerDialog.dialog?.dismiss()
            OperationHomeSkin10Fragment.handleSkinIndex(fragment, data)
        } else {
            // A fresh flag for each click, shared with NewerVideoRewardListener, which sets it on
            // reward and reads it on close.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            LoadingDialog.show(fragment.requireContext())

            val adLoader = AdLoader(fragment.requireActivity())
            adLoader.setLoadListener(NewerVideoLoadListener())
            adLoader.setRewardListener(NewerVideoRewardListener(this, rewarded))
            adLoader.load()
        }
    }
}

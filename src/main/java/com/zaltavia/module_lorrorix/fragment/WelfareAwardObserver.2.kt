package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.AdMoreCoinDialog
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareAwardObserver(val skinObserver: SkinTokenAwardObserver) : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
        // Statuses other than -3, -2, 0 and -1 fall through silently, with no refresh and no
        // dialog.
        when (respDTO.data.busData.coin_status) {
            -3 -> {
                ToastUtil.showToast("今日已抢完，请明日再来")
                OperationSignPackageFragment.refreshSignState(skinObserver.fragment, false, false)
            }
            -2, 0 -> if (!skinObserver.fragment.isSigned) {
                AccountDialog3_2.show(skinObserver.fragment.requireContext(), 1, respDTO.data.busData.coin, AccountDialogListener(this))
            } else {
                // adMode 1 passes true to the dialog, and any other value passes false.
                if (skinObserver.adMode == 1) {
                    AdMoreCoinDialog.show(skinObserver.fragment.requireContext(), true, respDTO.data.busData.coin, respDTO.data.busData.coin_extra, AdMoreCoinCloseListener(this))
                } else {
                    AdMoreCoinDialog.show(skinObserver.fragment.requireContext(), false, respDTO.data.busData.coin, respDTO.data.busData.coin_extra, AdMoreCoinCloseAltListener(this))
                }
            }
            -1 -> {
                ToastUtil.showToast("未配置")
                OperationSignPackageFragment.refreshSignState(skinObserver.fragment, false, false)
            }
        }
    }
}

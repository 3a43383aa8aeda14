/*
 * Handles the server's answer to a welfare award request by coin_status. Statuses -3 and -1 show a
 * toast and refresh the fragment's ads at once. Statuses 0 and -2 show a reward dialog whose
 * listener refreshes ads when it closes, and any other status does nothing. The fragment and the
 * request type come from the TokenWelfareAwardObserver that sent the request.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.AdMoreCoinDialog

class AwardResultObserver(val tokenObserver: TokenWelfareAwardObserver) : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(resultInfo: RespDTO<WelfareResultInfoData>) {
        when (resultInfo.data.busData.coin_status) {
            -3 -> {
                ToastUtil.showToast("今日已抢完，请明日再来")
                OperationSignPackage2Fragment.callRefreshAds(tokenObserver.fragment, false, false)
            }
            0, -2 -> {
                // When the fragment is not refreshing, AccountDialog3_2 shows only coin with mode
                // 1; otherwise AdMoreCoinDialog shows both coin and coin_extra.
                if (!tokenObserver.fragment.isRefreshing()) {
                    AccountDialog3_2.show(tokenObserver.fragment.requireContext(), 1, resultInfo.data.busData.coin, AccountDialogListener(this))
                } else {
                    // Type 1 gives the dialog flag true and the reward close listener; any other
                    // type gives false and the plain one.
                    if (tokenObserver.type == 1)
                        AdMoreCoinDialog.show(tokenObserver.fragment.requireContext(), true, resultInfo.data.busData.coin, resultInfo.data.busData.coin_extra, AdMoreCoinRewardCloseListener(this))
                    else
                        AdMoreCoinDialog.show(tokenObserver.fragment.requireContext(), false, resultInfo.data.busData.coin, resultInfo.data.busData.coin_extra, AdMoreCoinPlainCloseListener(this))
                }
            }
            -1 -> {
                ToastUtil.showToast("未配置")
                OperationSignPackage2Fragment.callRefreshAds(tokenObserver.fragment, false, false)
            }
            else -> {
            }
        }
    }
}

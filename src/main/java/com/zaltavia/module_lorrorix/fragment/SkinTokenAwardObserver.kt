/*
 * Runs the sign-in award flow for a fragment. It hashes the token response into a request token,
 * posts an award request with the constructor's type, source and ad mode, and lets the result
 * status pick a toast or a dialog. The nested WelfareAwardObserver keeps a link back to this
 * observer to reach the fragment and the ad mode. The dialog listeners in turn keep the award
 * observer. Each handled status ends in refreshSignState(fragment, false, false), either at once
 * or when its dialog completes or closes. Unhandled statuses do nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.AdMoreCoinDialog
import android.widget.FrameLayout

class SkinTokenAwardObserver(val fragment: OperationSignPackageFragment, val typeId: String, val sourceId: String, val adMode: Int) : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(respDTO: RespDTO<SkinTokenData>) {
        // The request token is a slice of a double SHA-256 hash of the server token
        val token = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
        // Keeps characters 10 to 39 of the first digest. It needs at least 40 characters or
        // substring throws.
        val token1 = token.substring(10, 40)
        // Cuts the second digest to characters 10 to 49, giving a 40-character request token.
        val token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)
        // The empty string and the last 0 are fixed. adMode is also read later to choose the
        // extra-coin dialog variant.
        val params: String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq(typeId, sourceId, "", token2, adMode, 0))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // veri is the MD5 of the JSON text with its length appended, e.g. 85-character params hash
        // params+"85". It must come from the exact string sent as the body.
        val veri = MD5Coder.encode(params + params.length)
        // The result goes to a new WelfareAwardObserver that holds this observer, so the fragment
        // and adMode stay reachable.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(veri, body)
                .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                .subscribe(WelfareAwardObserver(this))
    }

    class WelfareAwardObserver(val skinObserver: SkinTokenAwardObserver) : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
            when (respDTO.data.busData.coin_status) {
                -3 -> {
                    ToastUtil.showToast("今日已抢完，请明日再来")
                    OperationSignPackageFragment.refreshSignState(skinObserver.fragment, false, false)
                }
                -2, 0 -> if (!skinObserver.fragment.isSigned) {
                    // requireContext throws if the fragment is no longer attached when the
                    // response arrives.
                    AccountDialog3_2.show(skinObserver.fragment.requireContext(), 1, respDTO.data.busData.coin, AccountDialogListener(this))
                } else {
                    // adMode 1 passes true and uses AdMoreCoinCloseListener. Any other mode passes
                    // false with the Alt listener, which refreshes in the same way.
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

        /**
         * Sends the account dialog's callbacks back to the fragment. A null observer makes both
         * methods throw.
         */
        class AccountDialogListener(private val observer: WelfareAwardObserver?) : AccountDialog3_2.AccountDialog3_2Listener {
            override fun complete() {
                OperationSignPackageFragment.refreshSignState(observer!!.skinObserver.fragment, false, false)
            }

            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                // Gives the dialog's four ad frames to the fragment's setupAdLayouts.
                OperationSignPackageFragment.setupAdLayouts(observer!!.skinObserver.fragment, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }
        }
    }
}

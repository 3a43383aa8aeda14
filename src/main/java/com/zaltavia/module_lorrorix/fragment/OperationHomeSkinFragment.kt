/*
 * Claims welfare coin awards and gates a newcomer gift behind a reward video. The coin path
 * fetches a server token, derives an award token from it, posts a signed award request, and then
 * picks a result dialog based on the returned coin status. The newcomer path reads a stored flag,
 * and on first use loads a reward video through AdLoader. Its callback grants the gift through
 * swktoute2 only after a reward event has come before the matching close event. Both paths share
 * the same preference key and the static OperationNewerDialog.dialog, which every grant path
 * dismisses first.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.AdMoreCoinDialog
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.ad.banner.AdBannerLoader
import app.core.ad.loader.AdLoader
import kotlin.comparisons.compareValues
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Comparator

open class OperationHomeSkinFragment {

    /**
     * Receives the server token response and turns it into an award request for the given taskId,
     * awardId and type. The same type later decides which AdMoreCoinDialog variant the nested
     * award observer shows.
     */
    private inner class SkinTokenObserver constructor(private val taskId: String, private val awardId: String, private val type: Int) : BaseObserver<RespDTO<SkinTokenData>>() {

        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The award token is cut from a double SHA-256 of the server token
            val SHA256Str1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
            // Characters 10 to 39 of the first digest are kept, which is 30 characters; this
            // slice, not the whole digest, is hashed again.
            val substring1 = SHA256Str1.substring(10, 40)
            val SHA256Str2 = MD5Coder.getSHA256StrJava(substring1)
            // Characters 10 to 49 of the second digest give a 40-character token, so both digests
            // must be at least 50 characters long or substring throws.
            val token = SHA256Str2.substring(10, 50)
            // The third and sixth fields are sent as an empty string and 0 on this path; only the
            // task, award, token and type vary.
            val map = WelfareNewAwardReq(taskId, awardId, "", token, type, 0)
            val json = RetrofitManager.getInstance().getParams(map)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            // The signature covers the exact JSON that becomes the body, with its length appended.
            // For example, a 57-character JSON is encoded as that JSON followed by "57". Building
            // the body and the sign from different strings would break the match.
            val sign = MD5Coder.encode(json + json.length)
            // The schedulers transformer and the exception transformer are applied before
            // subscribing, and the award reply is handled by WelfareAwardObserver.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardObserver())
        }

        /**
         * Inner to SkinTokenObserver, so it can read that observer's type as well as the outer
         * isAdLoaded and dialog helpers.
         */
        private inner class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Statuses -3 (all claimed today) and -1 (not configured) show a toast, call
                // withdrawFailRelease(false,false) and stop. Statuses -2 and 0 fall through to the
                // dialogs below.
                when (t.data.busData.coin_status) {
                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                        withdrawFailRelease(false,false)
                        return
                    }
                    -2 -> {
                    }
                    -1 -> {
                        ToastUtil.showToast("未配置")
                        withdrawFailRelease(false,false)
                        return
                    }
                    0 -> {
                    }
                    else -> {
                        // Any status outside -3 to 0 ends here with no toast, no dialog and no
                        // withdrawFailRelease call.
                        return
                    }
                }
                // When isAdLoaded is false, the plain account dialog shows the coin amount.
                // Otherwise AdMoreCoinDialog also shows coin_extra.
                if (!isAdLoaded) {
                    AccountDialog3_2.show(requireContext(),1,t.data.busData.coin,
                        AccountDialogListener()
                    )
                } else {
                    // Type 1 opens AdMoreCoinDialog with true; every other type passes false. Both
                    // close listeners end the same way.
                    if (type == 1) {
                        AdMoreCoinDialog.show(requireContext(), true, t.data.busData.coin, t.data.busData.coin_extra, AdMoreCoinCloseListener())
                    } else {
                        AdMoreCoinDialog.show(requireContext(), false, t.data.busData.coin, t.data.busData.coin_extra,
                            AdMoreCoinExtraCloseListener()
                        )
                    }
                }
            }

            /**
             * Lets the account dialog hand its four frame layouts to nativeExpressAd for an
             * express ad. When the dialog completes, the same withdrawFailRelease(false,false)
             * runs as on the error statuses.
             */
            private inner class AccountDialogListener : AccountDialog3_2.AccountDialog3_2Listener {
                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    nativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                }

                override fun complete() {
                    withdrawFailRelease(false,false)
                }
            }

            private inner class AdMoreCoinCloseListener : AdMoreCoinDialog.CloseListener {
                override fun complete() {
                    withdrawFailRelease(false,false)
                }
            }


            private inner class AdMoreCoinExtraCloseListener : AdMoreCoinDialog.CloseListener {
                override fun complete() {
                    withdrawFailRelease(false,false)
                }
            }
        }
    }


    /**
     * Repeats the token derivation of SkinTokenObserver but with fixed task "6", award "1" and
     * type 0. Its reply observer only shows toasts, with no dialog and no withdrawFailRelease
     * call.
     */
    private class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {

        override fun onNext(t: RespDTO<SkinTokenData>) {
            val SHA256Str1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
            val substring1 = SHA256Str1.substring(10, 40)
            val SHA256Str2 = MD5Coder.getSHA256StrJava(substring1)
            val token = SHA256Str2.substring(10, 50)
            val map = WelfareNewAwardReq("6", "1", "", token, 0, 0)
            val json = RetrofitManager.getInstance().getParams(map)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            val sign = MD5Coder.encode(json + json.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareCoinStatusObserver())
        }

        private class WelfareCoinStatusObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Only -3 and -1 produce a toast. Every other status, including unknown ones, is
                // silently ignored.
                when (t.data.busData.coin_status) {
                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    -2 -> {
                    }
                    -1 -> ToastUtil.showToast("未配置")
                    0 -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Opens the income detail route with 0 as the second argument. IncomingDetailClickListener2
     * below does exactly the same thing.
     */
    private object IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 0)
        }

    }

    private object IncomingDetailClickListener2 : View.OnClickListener {

        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 0)
        }

    }

    /**
     * Orders map entries by their Long value in ascending order. compareValues puts a null value
     * before any number, and an element that is not a Map.Entry makes the cast throw
     * ClassCastException.
     */
    class ValueEntryComparator<T>: Comparator<T>{
        override fun compare(first: T, second: T): Int {
            return compareValues(
                    (first as Map.Entry<*, Long>).value,
                    (second as Map.Entry<*, Long>).value
            )
        }

    }

    /**
     * Shows the banner layout only when the banner ad loaded.
     */
    private class BannerVisibilityListener(private val layout: LinearLayout) : AdBannerLoader.AdBannerListener {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(advertisement: TTNativeExpressAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Grants the newcomer gift held in data. If the stored flag is already true, the gift is
     * granted at once; otherwise a reward video must be watched first.
     */
    private inner class NewerVideoClickListener(val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {

        override fun acquire() {
            // The flag defaults to false when it was never stored. Only a rewarded close in
            // RewardAdCallback sets it to true.
            val boolean = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
            if (boolean) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                swktoute2(data)
                return
            }
            // A reward video has to be watched before the gift is granted
            var rewarded = false
            LoadingDialog.show(requireContext())
            // The loading dialog shown just before stays up until a show, fail or close callback
            // cancels it.
            AdLoader(requireActivity()).apply {
                setLoadListener(SecondAdLoadListener())
                setRewardVideoListener(RewardAdCallback(rewarded))
                loadRewardVideo()
            }
        }

        /**
         * Holds its own rewarded field, which the reward callbacks set and the close callbacks
         * read. For example, onCsjReward followed by onCsjAdClose grants the gift, while a close
         * with no reward first only shows the watch-to-the-end toast.
         */
        private inner class RewardAdCallback(var rewarded: Boolean) : AdLoader.RewardVideoListener {
            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoClick() {
            }

            override fun onGdtVideoComplete() {
            }

            /**
             * Each network's close handler follows the same pattern: cancel loading, then either
             * dismiss the dialog, store the flag and call swktoute2, or show the toast.
             */
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    swktoute2(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                rewarded = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    swktoute2(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjReward() {
                // Unlike the other networks, the CSJ reward also cancels the loading dialog.
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            /**
             * A load failure still grants the gift through swktoute2 but does not store the flag,
             * so the next acquire tries the video again.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                swktoute2(data)
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    swktoute2(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtReward() {
                rewarded = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    swktoute2(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                rewarded = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoClick() {
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    swktoute2(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // Here rewarded follows the reported isReward value instead of always becoming
                // true, so a false report leaves the gift ungranted on close.
                rewarded = windRewardInfo?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

        }
    }



}

package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.AccountDialog3_2.AccountDialog3_2Listener
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * This fragment walks a list of award type codes (1 to 4) one entry at a time. It loads the ads
 * for each code, then shows either the collected list or the empty view.
 */
class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var clickCount = 0
    private var footerStep = 0
    private var adShownCount = 0
    private var adLimit = 0
    private var adapter = OperationFastAwardAdapter(java.util.ArrayList())
    private var canLoadMore = true
    private val adTypeList: ArrayList<WelfareAdTypeData> = ArrayList()
    /**
     * listSpacing is the step adLimit grows by for each remark entry.
     */
    private var listSpacing = 5
    private var clickCount2 = 0
    private var minClickCount = 0
    private var adShowCount = 0
    private var adRequestIndex = 0
    private var countdownSeconds = 0
    private var currentPosition = 0

    private fun startPulseAnimation(iv: TextView) {
        // This pulses from full size down to 90% around the view's centre. Each direction takes
        // 800 ms and the pulse repeats until cleared.
        var scaleAnimation = ScaleAnimation(
            1.0f,
            0.9f,
            1.0f,
            0.9f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 800
            // fillAfter keeps the last scale applied between repeats and after the animation ends.
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        iv.startAnimation(scaleAnimation)
    }


    /**
     * This dispatches the award type at the given 1-based position. Each loader goes on to
     * position + 1 or ends the chain at the last entry.
     */
    private fun dispatchAwardType(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        // A new pass clears counters, collected ad types and the adapter list before the first
        // type loads. adLimit is not cleared here.
        if (isFirst) {
            (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.GONE
            (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
            minClickCount = 0
            adShowCount = 0
            clickCount2 = 0
            adShownCount = 0
            footerStep = 0
            adTypeList.clear()
            adapter.setList(null)
        }

        // position is 1-based, so data[position - 1] needs position to be at least 1. A position
        // past the end of data does nothing, which ends the chain.
        if (position <= data.size) {
            // Codes other than 1 to 4 match no branch, so the chain stops at that entry.
            when (data[position - 1]) {
                1 -> {
                    loadExpressAds2(position, data)
                }

                2 -> {
                    loadAdSequence(position, data)
                }

                3 -> {
                    loadAdType3(position, data)
                }

                4 -> {
                    loadExpressAds(position, data)
                }

            }
        }

    }

    /**
     * This is a two-step claim. A token is fetched first, and the award request depends on a key
     * derived from it.
     */
    private fun requestWelfareAward() {
        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
        // The sign is the MD5 of the JSON body followed by its own length. For a 12-character
        // body, the input is the body plus "12". Every request in this class is signed this way.
        val sign = MD5Coder.encode(jsonParams + jsonParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    val sha256StrJava =
                        MD5Coder.getSHA256StrJava(t.data.busData.token)
                    // The digest is cut to characters 10 through 39 (30 characters) and hashed
                    // again. Characters 10 through 49 (40 characters) of that second digest go
                    // into the award request. substring throws if a digest string is shorter than
                    // 40 or 50 characters.
                    val substring = sha256StrJava.substring(10, 40)
                    val sha256StrJava1 = MD5Coder.getSHA256StrJava(substring)
                    val substring1 = sha256StrJava1.substring(10, 50)
                    // This request is sent with "4", "1", an empty code and flags 0 and 0.
                    // collectVideoReward sends "3", "2", its code and flag 1 instead.
                    val jsonParams1 = RetrofitManager.getInstance().getParams(
                        WelfareNewAwardReq(
                            "4",
                            "1",
                            "",
                            substring1,
                            0,
                            0
                        )
                    )
                    val requestBody: RequestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams1)
                    val sign1 = MD5Coder.encode(jsonParams1 + jsonParams1.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(sign1, requestBody)
                        .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                // Statuses 0 and -2 both count as success. Any status other than
                                // 0, -2, -1 or -3 shows nothing and skips resetState.
                                when (t.data.busData.coin_status) {
                                    0, -2 -> {//普通成功
                                        AccountDialog3_2.show(
                                            requireContext(),
                                            1,
                                            t.data.busData.coin,
                                            object : AccountDialog3_2Listener {
                                                override fun complete() {
                                                    resetState(this@OperationSignPackageFragment,
                                                        isShowRewardDialog = false,
                                                        isLoadBaiduFeedAd = false)
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    setupAdLayouts(this@OperationSignPackageFragment,fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj)
                                                }

                                            })
                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        resetState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                    -3 -> {//次数满
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        resetState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                }

                            }

                        })
                }

            })


    }

    /**
     * This reports the claim, then runs the same token-then-award sequence as requestWelfareAward.
     */
    private fun collectVideoReward(
        type: String,
        code: String,
        all_award: Int,
    ) {
        ReportManager.reportAction(
            "领取视频赚${ReplaceLetterUtils.replaceText("jl_j")}${
                ReplaceLetterUtils.replaceText(
                    "jl_l"
                )
            }"
        )

        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)

        val sign = MD5Coder.encode(jsonParams + jsonParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<SkinTokenData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<SkinTokenData>>())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    val sha256StrJava =
                        MD5Coder.getSHA256StrJava(t.data.busData.token)
                    // The token is turned into the request key the same way as in
                    // requestWelfareAward: chars 10–39 of its SHA-256, rehashed, then chars 10–49.
                    val substring = sha256StrJava.substring(10, 40)
                    val sha256StrJava1 = MD5Coder.getSHA256StrJava(substring)
                    val substring1 = sha256StrJava1.substring(10, 50)
                    val jsonParams1 = RetrofitManager.getInstance().getParams(
                        WelfareNewAwardReq(
                            "3",
                            "2",
                            code,
                            substring1,
                            1,
                            0
                        )
                    )
                    val requestBody: RequestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams1)
                    val sign2 = MD5Coder.encode(jsonParams1 + jsonParams1.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(sign2, requestBody)
                        .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                when (t.data.busData.coin_status) {
                                    0, -2 -> {//普通成功
                                        // A success only shows the reward dialog when all_award is
                                        // 3. Any other value leaves the success unhandled and
                                        // skips resetState.
                                        if (all_award == 3) {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        resetState(this@OperationSignPackageFragment,
                                                            isShowRewardDialog = false,
                                                            isLoadBaiduFeedAd = false)
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        setupAdLayouts(this@OperationSignPackageFragment,fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj)
                                                    }

                                                })
                                        }
                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        resetState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                    -3 -> {//次数满
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        resetState(this@OperationSignPackageFragment,
                                            isShowRewardDialog = false,
                                            isLoadBaiduFeedAd = false)
                                    }

                                }

                            }

                        })
                }

            })
    }

    private fun loadExpressAds(index: Int, list: ArrayList<Int>) {
        //信息流css
        val lastAdInfoConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (lastAdInfoConfig.isNullOrEmpty()) {
            // With no cached express config, this type is skipped. The last index ends the chain
            // by showing either the empty view or the collected list and closing the loading
            // dialog. Any other index moves to the next type.
            if (index == list.size) {
                if (adTypeList.isEmpty()) {
                    (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, index + 1, list)
            }
            return
        }
        val data = JsonUtils.fromJson(lastAdInfoConfig,
            AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (data.styles != null) {
            for (style in data.styles.indices) {
                // The loop does not break, so the last style with id "40" wins. A null ads list on
                // that style throws.
                if (data.styles[style].style_id == "40") {
                    ads = data.styles[style].ads!!
                }
            }
        }
        var remark: ArrayList<String> = ArrayList()
        var code = ""
        if (ads != null) {
            for (ad in ads) {
                // The last ad with id "6" wins. A null remark or code on that ad throws.
                if (ad.ad_id == "6") {
                    remark = ad.remark!!
                    code = ad.code!!
                }
            }
            if (!remark.isNullOrEmpty()) {
                for (s in remark) {
                    // adLimit grows by listSpacing for each remark entry. For example, 3 entries
                    // with listSpacing 5 add 15.
                    adLimit += listSpacing
                    // The last entry is found by comparing values, not by index. An earlier entry
                    // equal to the final one also gets true.
                    if (s == remark[remark.size - 1]) {
                        // Every entry is posted with the same 200 ms delay, so all claims run
                        // together after 200 ms rather than one after another.
                        LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                            claimReward(this@OperationSignPackageFragment, index, list, s, true)
                        }
                    } else {
                        LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                            claimReward(this@OperationSignPackageFragment, index, list, s, false)
                        }
                    }
                }
            } else {
                // With no remark entries, adLimit is set to listSpacing instead of added to. The
                // code is then passed on to loadBaiduFeedAd.
                adLimit = listSpacing
                loadBaiduFeedAd(index, list, code, true)
            }
        } else {
            // This is the same end-or-advance step as above, taken when no style "40" was found.
            if (index == list.size) {
                if (adTypeList.isEmpty()) {
                    (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, index + 1, list)
            }
        }

    }

    //沉浸式全屏视频
    private fun loadVideoInteractionAds() {
        //视频沉浸式css
        val lastAdInfoConfig = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (lastAdInfoConfig.isNullOrEmpty()) {
            // With no cached config, nothing is shown.
            return
        }
        val data = JsonUtils.fromJson(lastAdInfoConfig,
            AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (data.styles != null) {
            for (style in data.styles.indices) {
                // The last style with id "41" wins, and its ads must not be null.
                if (data.styles[style].style_id == "41") {
                    ads = data.styles[style].ads!!
                }
            }
        }
        var remark: ArrayList<String> = ArrayList()
        var code = ""
        if (ads != null) {
            for (ad in ads) {
                if (ad.ad_id == "6") {
                    remark = ad.remark!!
                    code = ad.code!!
                }
            }
            if (!remark.isNullOrEmpty()) {
                for (s in remark) {
                    // One reward dialog is posted per remark entry, all after the same 200 ms
                    // delay.
                    LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                        this.showRewardDialog(this@OperationSignPackageFragment,
                            requireActivity(),
                            s)
                    }
                }
            } else {
                // With no remark entries, the ad code is passed to loadBaiduInterstitial. When no
                // style "41" exists, nothing is shown at all.
                loadBaiduInterstitial(requireActivity(), code)
            }
        }

    }

    private fun bindAwardList(
        adapter: OperationFastAwardAdapter,
        isAppAds: ArrayList<WelfareAdTypeData>
    ) {
        // "0" is both the default and the stored no-amount value. In that case the award config is
        // fetched first and the observer fills the adapter. Otherwise the list is set directly.
        val amount1 = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") as String?
        if (amount1 == "0") {
            val jsonParams = RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
            val sign = MD5Coder.encode(jsonParams + jsonParams.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(
                    FastAwardRewardObserver(
                        adapter,
                        isAppAds
                    )
                )
        } else {
            adapter.setList(isAppAds)
        }
    }


}

package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.base.ui.dialog.CoinAwardDialog
import java.util.Collections
import okhttp3.MediaType
import okhttp3.RequestBody
import kotlin.jvm.JvmStatic

class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var adCount2 = 0
    private var flag = true
    private var countDownTimer: AcquireCountDownTimer? = null
    private var adapter = OperationFastAwardAdapter(arrayListOf())
    val adTypeList: ArrayList<WelfareAdTypeData> = ArrayList()


    private fun loadNativeAds2(position: Int, data: ArrayList<Int>, code: String, isFirst: Boolean) {

        var nextPosition = position
        nextPosition = position + 1
        if (!TextUtils.isEmpty(code)) {
            var ad3 = code.toLong()

            val scene: KsScene = KsScene.Builder(ad3) //信息流场景ID
                    .adNum(5) //请求广告数量
                    .build()
            // 获取 KsLoadManager 实例
            val loadManager: KsLoadManager? = KsAdSDK.getLoadManager()
            if (loadManager != null) {
                loadManager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    override fun onError(errorCode: Int, msg: String?) {
                        Log.e("onADLoadErrorks--->", errorCode.toString())
                        Log.e("onADLoadErrorks--->", msg!!)
                        if (position == data.size) {
                            if (adTypeList.isNullOrEmpty()) {
                                (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                                (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                            } else {
                                (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                                bindAwardList(adapter, adTypeList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isFirst) {
                                forwardUpdateSignList(false, nextPosition, data)
                            }
                        }
                    }

                    override fun onNativeAdLoad(ads: List<KsNativeAd>?) {
                        if (ads!!.isEmpty()) {
                            return
                        }
                        //交换顺序
                        var num = 0
                        for (index in ads.indices) {
                            if (ads[index].interactionType == 1) {
                                //将目标 A 取出放在指定的 position 0
                                Collections.swap(ads, index, 0)
                                break
                            }
                        }
                        var isNow = false
                        for (ad in ads) {
                            Log.e("XXXXXXXX", ad.interactionType.toString())
                            if (flag && num < getMaxCount2() && ad.interactionType == 1) {
                                if (getSignDay() == 0) {
                                    if (!isNow) {
                                        num++
                                        adTypeList.add(
                                                WelfareAdTypeData(0, false, false, false, ad)
                                        )
                                        setRewardType(getPendingCount() + 1)
                                        isNow = true
                                    }

                                } else {
                                    isNow = if (AppInfoUtils.getAllAppName(requireContext()).contains(
                                                            ad.appName
                                                    )
                                            || isNow
                                    ) {
                                        continue
                                    } else {
                                        num++
                                        adTypeList.add(
                                                WelfareAdTypeData(0, false, false, false, ad)
                                        )
                                        setRewardType(getPendingCount() + 1)
                                        true
                                    }
                                }
                            }
                        }
                        if (position == data.size) {
                            if (adTypeList.isNullOrEmpty()) {
                                (findChildView(R.id.ll_empty) as LinearLayout).visibility =
                                        View.VISIBLE
                                (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                            } else {
                                (findChildView(R.id.recycler1) as RecyclerView).visibility =
                                        View.VISIBLE
                                bindAwardList(adapter, adTypeList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isFirst) {
                                forwardUpdateSignList(false, nextPosition, data)
                            }
                        }
                    }
                })
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isNullOrEmpty()) {
                    (findChildView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findChildView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                if (isFirst) {
                    forwardUpdateSignList(false, nextPosition, data)
                }
            }

        }


    }

    private fun requestSkinAward(
        awardId: String,
        type: Int,
        amountInt: String,
        needShowAd: Boolean
    ) {

        val request1: String =
                RetrofitManager.getInstance().getParams(null)
        val body1: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                request1
        )
        val token1: String = MD5Coder.encode(
                request1 + request1.length
        )
        (RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)).getToken(token1, body1).compose(
                RxAdapter.schedulersTransformer()
        ).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
            override fun onNext(respDTO: RespDTO<SkinTokenData>) {
                // 服务端 token 经两次 SHA-256 并截取后作为领奖 token
                val sha256OneToken: String = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
                val sha256TwoToken: String = MD5Coder.getSHA256StrJava(sha256OneToken.substring(10, 40))
                val token: String = sha256TwoToken.substring(10, 50)
                val encode2: String = MD5Coder.encode(
                        amountInt.toDouble().toInt().toString() + TokenManager.getUseID()
                                .toString() + ConfigManager.getAppId()
                                .toString() + TokenManager.getUseID().toString()
                )
                val sum: Int = amountInt.toDouble().toInt() + (Integer.valueOf(TokenManager.getUseID()) + 100) + ConfigManager.getAppId()
                        .toString()
                        .toInt()
                val userIds = RetrofitManager.getInstance().getParams(
                        SkinCanAwardReq1(
                                awardId,
                                type,
                                token, 0, 1, amountInt.toDouble()
                                .toInt(), sum, encode2
                        )
                )
                val body2: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        userIds
                )
                val token2: String = MD5Coder.encode(
                        userIds + userIds.length
                )
                (RetrofitManager.getInstance().getmRetrofit().create(
                        CommonService::class.java
                )).skinGetAward(token2, body2).compose(
                        RxAdapter.schedulersTransformer()
                ).compose(RxAdapter.exceptionTransformer()).subscribe(object :
                        BaseObserver<RespDTO<SkinAwardData>>() {
                    override fun onNext(dto: RespDTO<SkinAwardData>) {
                        when (dto.data.busData.coin_status) {
                            -3 -> {
                                refreshPage(false, false)
                                ToastUtil.showToast(
                                        "今日已抢完，请明日再来"
                                )
                            }
                            -2, 0 -> CoinAwardDialog.show(
                                    requireContext(),
                                    dto.data.busData.coin,
                                    needShowAd,
                                    object :
                                            CoinAwardDialog.OnAwardDialogListener {
                                        override fun complete() {
                                            refreshPage(false, false)
                                        }

                                        override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                        ) {
                                            setupAdLayouts(
                                                    fl_layout,
                                                    fl_container,
                                                    fl_layout_csj,
                                                    fl_container_csj
                                            )
                                        }
                                    })
                            -1 -> {
                                refreshPage(false, false)
                                ToastUtil.showToast("未配置")
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
        })

    }

    companion object {
        @JvmStatic
        fun newInstance(): OperationSignPackageFragment {
            return OperationSignPackageFragment()
        }

        private var signIndexData: YwSignIndexData? = null
        fun setSignIndexData(data: YwSignIndexData?) {
            OperationSignPackageFragment.Companion.signIndexData = data
        }

        fun getSignIndexData(): YwSignIndexData? {
            return signIndexData
        }

        private var defaultPageSize = 30
        fun setPackageCount(count: Int) {
            defaultPageSize = count
        }

        fun getMaxCount(): Int {
            return defaultPageSize
        }

        private var showDialog = false
        fun setDialogShown(isShown: Boolean) {
            showDialog = isShown
        }

        fun isSignEnabled(): Boolean {
            return showDialog
        }
    }
}

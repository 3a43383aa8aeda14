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

import java.util.ArrayList
import java.util.Collections
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        var signIndexData: YwSignIndexData? = null
        var defaultLimit = 30
        var rewardPending = false

        @JvmStatic
        fun newInstance(): OperationSignPackage2Fragment {
            return OperationSignPackage2Fragment()
        }
    }

    private var countDownTimer: CountDown? = null

    private val adapter = OperationFastAwardAdapter(arrayListOf())

    private var awardEnabled = true

    private var adEnabled = true

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    private fun loadAds(position: Int, list: ArrayList<Int>, thirdPartyCode: String, sourceGoods: Boolean) {
        val nextPosition = position + 1
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            val mKSCodeId = thirdPartyCode.toLong()
            val mKSScene = KsScene.Builder(mKSCodeId).adNum(5).build()
            var mKSLoadManager: KsLoadManager? = null
            mKSLoadManager = KsAdSDK.getLoadManager()
            mKSLoadManager?.loadNativeAd(mKSScene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", message!!)
                    if (position == list.size) {
                        if (welfareAdTypes.isNotEmpty()) {
                            requireView().run {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                setAwardAdapterData(adapter, welfareAdTypes)
                            }
                        } else {
                            requireView().run {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            }
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (sourceGoods) {
                            renderList(false, nextPosition, list)
                        }
                    }
                }

                override fun onNativeAdLoad(adList: List<KsNativeAd>?) {
                    if (adList!!.isNotEmpty()) {
                        for (i in adList.indices) {
                            if (adList[i].interactionType == 1) {
                                //让他永远展示下载类
                                Collections.swap(adList, i, 0)
                                break
                            }
                        }
                        //当前需要加的view
                        var count = 0
                        var isbool = 0
                        for (data in adList) {
                            Log.e("XXXXXXXX", data.interactionType.toString())
                            if (adEnabled && count < getAdLimit()) {
                                if (data.interactionType == 1) {

                                    if (this@OperationSignPackage2Fragment.getLoadMode() == 0) {
                                        if (isbool == 0) {
                                            welfareAdTypes.add(WelfareAdTypeData(0, false, false, false, data))

                                            count += 1

                                            setCloseCount(getCloseCount() + 1)
                                            isbool = 1
                                        }
                                    } else {
                                        if (AppInfoUtils.getAllAppName(requireContext()).contains(data.appName)) {
                                            continue
                                        }
                                        if (isbool == 0) {
                                            welfareAdTypes.add(WelfareAdTypeData(0, false, false, false, data))

                                            count += 1

                                            setCloseCount(getCloseCount() + 1)
                                            isbool = 1
                                        }
                                    }


                                }
                            }
                        }




                        if (position == list.size) {
                            if (welfareAdTypes.isNotEmpty()) {

                                requireView().run {
                                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                    setAwardAdapterData(adapter, welfareAdTypes)
                                }
                            } else {
                                requireView().run {
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                                }
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (sourceGoods) {
                                renderList(false, nextPosition, list)
                            }
                        }
                    }
                }

            })

        } else {

            if (position == list.size) {
                if (welfareAdTypes.isNotEmpty()) {
                    requireView().run {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAwardAdapterData(adapter, welfareAdTypes)
                    }
                } else {
                    requireView().run {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    }
                }
                LoadingDialog.cancel()
            } else {
                if (sourceGoods) {
                    renderList(false, nextPosition, list)
                }
            }

        }
    }

    private fun requestAward(type_name: String, type: Int, coin1: String, csj: Boolean) {

        val params2: String = RetrofitManager.getInstance().getParams(null)
        val requestBody2: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params2)
        val parsms_head2: String = MD5Coder.encode(params2 + params2.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(parsms_head2, requestBody2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(respDTO: RespDTO<SkinTokenData>) {
                        //请求加密参数
                        val str = MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
                        val str2 = str.substring(10, 40)
                        val str3 = MD5Coder.getSHA256StrJava(str2)
                        val str4 = str3.substring(10, 50)
                        val random = coin1.toDouble().toInt()
                        val random2 = random + TokenManager.getUseID()
                        val num = random2 + Integer.parseInt(ConfigManager.getAppId()) + 100
                        val a1122: String = MD5Coder.encode(random.toString() + TokenManager.getUseID().toString() + ConfigManager.getAppId() + TokenManager.getUseID().toString())
                        val login = SkinCanAwardReq1(type_name, type, str4, 0, 1, random, num, a1122)
                        val params: String = RetrofitManager.getInstance().getParams(login)
                        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val parsms_head: String = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(parsms_head, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                    override fun onNext(wxDto: RespDTO<SkinAwardData>) {
                                        run stop@{
                                            when (wxDto.data.busData.coin_status) {
                                                0 -> {

                                                }

                                                -1 -> {
                                                    callRefreshAds(false, false)
                                                    ToastUtil.showToast("未配置")
                                                    return
                                                }

                                                -2 -> {

                                                }
                                                //一天奖励已经领完，需明日再来
                                                -3 -> {
                                                    callRefreshAds(false, false)
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                    return
                                                }

                                                else -> return
                                            }
                                        }
                                        val coin = wxDto.data.busData.coin
                                        CoinAwardDialog.show(requireContext(), coin,
                                                csj, object : CoinAwardDialog.Callback {
                                            override fun complete() {
                                                callRefreshAds(false, false)
                                            }

                                            override fun showNativeExpress(
                                                    fl_express_layout: FrameLayout,
                                                    fl_express_container: FrameLayout,
                                                    fl_express_layout1: FrameLayout,
                                                    fl_express_container1: FrameLayout
                                            ) {
                                                showNativeExpress4(fl_express_layout, fl_express_container, fl_express_layout1, fl_express_container1)
                                            }

                                        });
                                    }
                                });

                    }
                });


    }


}

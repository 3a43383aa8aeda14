package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import i.n0.a.c
import i.o0.b.b0
import i.o0.b.g0.a
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import app.core.module.dialog.RewardDialog
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var skinIndexData: YwCashSkinIndexData? = null

    private var currentPosition: Int = 0

    private var currentStep: Int = 0

    private var fastAwardSkinAdapter: OperationFastAwardSkinAdapter? = null

    private var currentCount: Int = 0

    private val permissions2 = arrayOf(
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_NETWORK_STATE
    )

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(EventPostClick)
        requireView().findViewById<LinearLayout>(R.id.ll_sjcc).setOnClickListener(TtccClick)
        requireView().findViewById<LinearLayout>(R.id.ll_cwjc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                    ToastUtil.showToast("请打开网络连接")
                } else {
                    var videoResponse = false
                    LoadingDialog.show(requireContext())
                    AdManager.loadVideoAd(requireContext(), AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
                        override fun onReward(isReward: Boolean) {
                            videoResponse = isReward
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onError() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {}
                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            if (videoResponse) {
                                postCheckReward(ecpm, DeliverDataResetter(ecpm))
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onAdVideoBarClick() {}
                    })
                }
            }


        })
        requireView().findViewById<FrameLayout>(R.id.fl_xhzq).setOnClickListener(XhzqClick)
        requireView().findViewById<FrameLayout>(R.id.fl_baobiao).setOnClickListener(BaobiaoClick)
        requireView().findViewById<FrameLayout>(R.id.fl_aqjc).setOnClickListener(WifiCheckClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_hdgl).setOnClickListener(EventPostClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WifiUtils.openWifi(requireContext())
            }

        })
        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var videoResponse = false
                LoadingDialog.show(requireContext())
                AdManager.loadVideoAd(requireContext(), AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
                    override fun onReward(isReward: Boolean) {
                        videoResponse = isReward
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdSkip() {}
                    override fun onAdClose(ecpm: String) {
                        if (videoResponse) {
                            postConnectReward(ecpm, AdsFileObserver(ecpm))
                        }
                    }

                    override fun onAdVideoBarClick() {}
                })

            }

        })
        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var flag = SPUtils.getInstance().get("key_wifi1_speed_up_step", false) as Boolean
                if (flag) {
                    isLoading = true
                    isEnabled = true
                    viewModel.loadCashSkinIndex()
                } else {
                    var videoResponse = false
                    LoadingDialog.show(requireContext())
                    AdManager.loadVideoAd(requireContext(), AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
                        override fun onReward(isReward: Boolean) {
                            videoResponse = isReward
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onError() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {}
                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            //发放视频奖励
                            if (videoResponse) {
                                var cents = ecpm.toDouble().toInt()
                                var sign = cents + TokenManager.useID + ConfigManager.appId.toInt() + 100
                                val sig = cents.toString() + TokenManager.useID.toString() + ConfigManager.appId + TokenManager.useID.toString()
                                val md5Sign = MD5Coder.encode(sig)
                                val content = RetrofitManager.getInstance().getParams(AnswerAwardByGReq(1, 1, cents, sign, md5Sign))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                val md5Ciphertext = MD5Coder.encode(content + content.length)
                                RetrofitManager.getInstance().getmRetrofit()
                                    .g(CommonService::class.java)
                                    .getWifiVideo(md5Ciphertext, body)
                                    .compose(RxAdapter.schedulersTransformer()) // 线程调度
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
                                            SPUtils.getInstance().put("key_wifi1_speed_up_step", true)
                                            val busData = t.data.busData

                                            RewardDialog.show(requireContext(), busData.coin, true, object : RewardDialog.Callback {
                                                override fun complete() {
                                                    requireView().findViewById<ImageView>(R.id.iv_video1).setVisibility(View.GONE)
                                                    requireView().findViewById<TextView>(R.id.tv_speed_up).setText("继续领" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
                                                    requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).setOnClickListener(object : View.OnClickListener {
                                                        override fun onClick(v: View?) {
                                                            isLoading = true
                                                            isEnabled = true
                                                            viewModel.loadCashSkinIndex()
                                                        }
                                                    })
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    setLayouts(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj, fl_container_csj
                                                    )
                                                }
                                            })
                                        }
                                    })
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onAdVideoBarClick() {}
                    })
                }
            }

        })
        requireView().findViewById<TextView>(R.id.tv_go_open_permission).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var wifiOpen = WifiUtils.isWifiOpen()
                if (wifiOpen) {
                    var rxPermissions = c(requireActivity())
                    rxPermissions.q(*permissions2)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(aBoolean: Boolean) {
                                if (aBoolean) {
                                    requireView().findViewById<LinearLayout>(R.id.ll_permission).setVisibility(View.GONE)
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setVisibility(View.VISIBLE)
                                    b0.W(requireContext()).e(a { list ->
                                        var services = java.util.ArrayList<ScanResult>()
                                        list
                                            .filterNot { TextUtils.isEmpty(it.SSID) }
                                            .forEach { services.add(it) }
                                        var connectManager = Utils.getAppContext().applicationContext
                                            .getSystemService(Context.WIFI_SERVICE)
                                            as WifiManager
                                        var wifiInfo = connectManager.connectionInfo
                                        // Move the currently connected network to the top of the list
                                        for (it in services) {
                                            if (it.SSID == wifiInfo.ssid.replace("\"", "")) {
                                                services.remove(it)
                                                services.add(0, it)
                                                break
                                            }
                                        }
                                        if (services.isNotEmpty()) {
                                            requireView().findViewById<ViewGroup>(R.id.recycler).setFocusable(false)
                                            requireView().findViewById<ViewGroup>(R.id.recycler).setFocusableInTouchMode(false)
                                            infoAdapter.setList(services)
                                            refreshView()
                                        }

                                    }).start()
                                }
                            }
                        })

                } else {
                    WifiUtils.openWifi(requireContext())
                }
            }

        })
    }

    companion object {
        var waitSeconds: Int = 0

        @JvmStatic
        fun newInstance(): Wifi1MainFragment {

            return Wifi1MainFragment()
        }

    }
}

package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.Wifi1InfoAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.Wifi1NewerAcquireResultDialog
import com.zaltavia.module_lorrorix.widget.Wifi1NewerDialog
import com.zaltavia.module_lorrorix.widget.Wifi1PrivacyDialog
import com.zaltavia.module_lorrorix.widget.Wifi1WithdrawMdzDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import com.app.common.dialog.CoinDialog
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.config.ad.code.AdCodes
import okhttp3.MediaType
import okhttp3.RequestBody

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var counterTwo = 0

    private lateinit var permissions: Array<String>
    private var permissions2: Array<out String> = emptyArray()

    private lateinit var infoAdapter: Wifi1InfoAdapter

    companion object {
        var state = 0

        @JvmStatic
        fun newInstance(): Wifi1MainFragment {
            return Wifi1MainFragment()
        }
    }

    fun loadWifiIndex() {
        //领金币初始化
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWifiIndex(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {

                override fun onNext(result: RespDTO<BusDataDTO<WifiIndexData>>) {
                    val indexData = result.data.busData
                    if (indexData.bubble_open) {
                        if (indexData.hasWithdrawal) {
                            //已提现
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                        } else {
                            //未提现
                            val show: Any? = SPUtils.getInstance().get("key_wifi1_newer", false)
                            if (show as Boolean) {
                                //已显示过新人钱包
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                            } else {
                                //未显示过新人钱包
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.VISIBLE

                            }
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb).setOnClickListener {
                        Wifi1NewerDialog.show(requireContext(), indexData)
                    }

                    //提现
                    if (indexData.hasWithdrawal) {
                        requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
                        // 显示提现弹窗
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).setOnClickListener {
                            Wifi1WithdrawMdzDialog.show(requireContext(),indexData,object :Wifi1WithdrawMdzDialog.ClickListener{
                                override fun click(ecpm: String) {
                                    val values =
                                        (ecpm.toDouble()).toInt() + TokenManager
                                            .getUseID() + ConfigManager.getAppId()
                                            .toInt() + 100

                                    val sing =
                                        MD5Coder.encode("" + ecpm.toDouble().toInt() + TokenManager
                                            .getUseID() + ConfigManager.getAppId() + TokenManager
                                            .getUseID())

                                    val dto = AnswerAwardByGReq(
                                        1, 1, ecpm.toDouble().toInt(),
                                        values,
                                        sing
                                    )

                                    val params =
                                        RetrofitManager.getInstance().getParams(dto)
                                    val body =
                                        RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                    val sign2 = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getWifiVideo(sign2, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                            override fun onNext(
                                                videoResult: RespDTO<BusDataDTO<WifiVideoData>>
                                            ) {
                                                SPUtils.getInstance().put("key_wifi1_speed_up_step", true)
                                                val data = videoResult.data.busData
                                                CoinDialog.show(
                                                    requireContext(),
                                                    data.coin, true, object : CoinDialog.Callback {
                                                        override fun complete() {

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
                                                                fl_layout_csj,
                                                                fl_container_csj
                                                            )
                                                        }
                                                    })
                                            }
                                        })

                                }

                            })
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.VISIBLE
                        // 观看视频提现
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).setOnClickListener {

                            var goodSeen = false

                            LoadingDialog.show(requireContext())
                            AdManager.showAd(
                                requireContext(),
                                AdCodes.getRewardVideoId(), object : AdManager.AdListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (goodSeen) {
                                            // 接口调用 提交任务
                                            val values =
                                                (ecpm.toDouble()).toInt() + TokenManager
                                                    .getUseID() + ConfigManager.getAppId()
                                                    .toInt() + 100

                                            val sing =
                                                MD5Coder.encode("" + ecpm.toDouble().toInt() + TokenManager
                                                    .getUseID() + ConfigManager.getAppId() + TokenManager
                                                    .getUseID())

                                            val dto = AnswerAwardByGReq(
                                                1, 1, ecpm.toDouble().toInt(),
                                                values,
                                                sing
                                            )

                                            val params =
                                                RetrofitManager.getInstance().getParams(dto)
                                            val body =
                                                RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    params
                                                )
                                            val sign2 = MD5Coder.encode(params + params.length)

                                            RetrofitManager.getInstance().getmRetrofit()
                                                .create(CommonService::class.java)
                                                .getWifiVideo(sign2, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object :
                                                    BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                                    override fun onNext(
                                                        videoResult: RespDTO<BusDataDTO<WifiVideoData>>
                                                    ) {
                                                        val data = videoResult.data.busData
                                                        Wifi1NewerAcquireResultDialog.show(
                                                            requireContext(), data
                                                        )
                                                    }
                                                })
                                        } else {
                                            ToastUtil.showToast("请看完视频")
                                        }
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdSkip() {

                                    }

                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onReward(isReward: Boolean) {
                                        goodSeen = isReward
                                    }

                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }
                                })
                        }
                    }
                }
            })
    }


    override fun onInvisible() {
        super.onInvisible()
        PublishTask3FloatWnd.setVisible(View.GONE)
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        SPUtils.getInstance().put("key_wifi1_wljs",false)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = infoAdapter
        updateSkinStatus()
        val step = SPUtils.getInstance().get("key_wifi1_speed_up_step", false)
        if (step as Boolean) {
            requireView().findViewById<ImageView>(R.id.iv_video1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_speed_up).text = "继续领" + ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
        } else {
            requireView().findViewById<ImageView>(R.id.iv_video1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_speed_up).text = "Wifi加速" + ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
        }

        this.receiver.register()
        val privacy = SPUtils.getInstance()["privacy_wifi_yes", 0L]
        if (privacy != null && privacy == 0L) {
            Wifi1PrivacyDialog.show(requireContext(), object : Wifi1PrivacyDialog.clickListener {
                override fun agree() {
                    viewModel.loadUpdateVersion()

                }

            })
        } else {
            viewModel.loadUpdateVersion()
        }
    }
}

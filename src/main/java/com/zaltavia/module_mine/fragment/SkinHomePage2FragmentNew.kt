package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.SkinHomePage2Adapter
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import app.core.frame.common.helper.ActivityManager
import app.core.frame.common.helper.RouteNavigator
import app.core.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.utils.json.JsonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * 计时期间隐藏 view，计时结束后重新显示
     */
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage2FragmentNew {
            return SkinHomePage2FragmentNew()
        }
    }

    private var adapter = SkinHomePage2Adapter(ArrayList())
    private var selectedIndex = 0
    private var rewardIndex = 0
    private var isLoading = false
    private var contentView: View? = null
    private var container: ViewGroup? = null
    private var floatX = 0
    private var floatY = 0
    private var isFloatAdded = false
    private var floatingWindow: FloatingWindow1? = null
    private var rootView: View? = null
    private var countdownDisposable: Disposable? = null// 定时器
    private var maxProgress = 0
    private var completeCount = 0
    private var currentProgress = 0
    private var firstTimer: VisibilityCountDownTimer? = null
    private var secondTimer: VisibilityCountDownTimer? = null
    private var thirdTimer: VisibilityCountDownTimer? = null
    private var fourthTimer: VisibilityCountDownTimer? = null
    private var fifthTimer: VisibilityCountDownTimer? = null
    private var sixthTimer: VisibilityCountDownTimer? = null
    private var seventhTimer: VisibilityCountDownTimer? = null
    var translateAnim: TranslateAnimation? = null

    private var baseDelayMs: Long = 800

    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    private fun requestBubbleConfig(position: Int) {
        val bean = BubbleTypeReq(1)
        val param = RetrofitManager.getInstance().getParams(bean)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val signParam = param + param.length
        val sign = MD5Coder.encode(signParam)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .acquireBubbleConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {

                    when (dto.data.busData.rewardType) {
                        -1 -> {
                            applyAdState(this@SkinHomePage2FragmentNew, requireActivity(), false, position, type = 1)
                        }
                        0 -> requestBubbleAward("0", position, 0,dto.data.busData.rewardType)
                        1 ->
                            applyAdState(this@SkinHomePage2FragmentNew, requireActivity(), true, position, type = dto.data.busData.rewardType)
                        2 -> RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        3 -> RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        4 -> {
                            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                val param2 = RetrofitManager.getInstance().getParams(null)
                                val body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param2)
                                val signParam2 = param2 + param2.length
                                val sign2 = MD5Coder.encode(signParam2)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getAdAwardNewConfig(sign2, body2)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                            setRetryCount(this@SkinHomePage2FragmentNew, dto.data.busData.basic_config.tan_tan_zhuan.duration_per)
                                            setAwardedCount(this@SkinHomePage2FragmentNew, dto.data.busData.basic_config.tan_tan_zhuan.complete_count)
                                            dto.data.busData.rewards.forEach {
                                                run {
                                                    if (it.type_id == 4 && it.ad_id == 1) {
                                                        when (it.can) {
                                                            0 -> {
                                                                startFloatingSequence()
                                                            }
                                                            1, 3 -> {
                                                                ToastUtil.showToast("请休息" + it.count_down + "s后再领取")
                                                            }
                                                            2 -> {
                                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    })
                            } else {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                            }
                        }
                        5 -> RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                    }

                }

            })

    }

    /**
     * 开启定时器倒计时
     */
    private fun startCountdown(): Disposable {
        currentProgress = 0
        val progress1: FrameLayout? = rootView?.findViewById(R.id.fl_progress)
        val fl_progress: CircleProgressBar? = rootView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = rootView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = rootView?.findViewById(R.id.tv_tips)

        fl_progress?.setMax(maxProgress)

        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->

                setMaxAdCount(this@SkinHomePage2FragmentNew, currentProgress + 1)

                if (currentProgress == getPendingCount(this@SkinHomePage2FragmentNew)) {

                    setFloatShown(true)

                    fl_progress?.progress = currentProgress
                    progress1?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    startTextPulse(this@SkinHomePage2FragmentNew, tv_tips!!)
                    getDisposable(this@SkinHomePage2FragmentNew)?.dispose()
                } else {
                    progress1?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    fl_progress?.progress = currentProgress
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", t.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
    }

    /** 领取皮肤气泡弹弹赚奖励 */
    private fun requestBubbleReward() {

        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        // 告诉服务端领取奖励
        val bean = BubbleCompleteReq(0, 4, "1", "0".toInt())
        val param = RetrofitManager.getInstance().getParams(bean)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val signParam = param + param.length
        val sign = MD5Coder.encode(signParam)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {

                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    when (dto.data.busData.coin_status) {
                       -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                       -2,
                        0 -> {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1, dto.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadFloatNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                        -1 -> ToastUtil.showToast("未配置")
                    }
                }
            })
    }

    /**
     * 读取插屏广告配置：有备用代码时依次延迟展示，否则展示默认代码
     */
    private fun showInteractionAd() {
        var styleType = ""
        var data = SPUtils.getInstance().get("short_video_interaction", "")
        if (!data.isNullOrEmpty()) {
            val cfgData = JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var tempVector: ArrayList<AdConfig2Data.Ads>? = null
            cfgData.styles?.let {
                for (i in 0 until it.size) {
                    if (it[i].style_id == "41") {
                        tempVector = it[i].ads!!
                    }
                }
            }
            var remark: ArrayList<String> = ArrayList()
            tempVector?.let {
                it.iterator().forEach { ksRewardCodeBean ->
                    if (ksRewardCodeBean.ad_id == "6") {
                        remark = ksRewardCodeBean.remark!!
                        styleType = ksRewardCodeBean.code!!
                    }
                }
                if (remark.isEmpty()) {
                    loadInterstitialAd(requireActivity(),styleType)
                    return
                }
                remark.iterator().forEach { code ->
                    postDelayed(200L) {
                        launchAdByCode(this@SkinHomePage2FragmentNew,requireActivity(),code)
                    }
                }
            }
        }
    }

}

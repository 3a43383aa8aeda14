package com.zaltavia.module_mine.activity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.app.frame.common.router.RouteNavigator
import ad.duoyou.VoiceRewardManager
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.dialog.PptDialog
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(name = "", path = "/moduleMine/Welfare2Activity")
class WelfareFastAward2Activity : BaseActivity() {

    override fun loadLayoutId(): Int = R.layout.activity_welfare_fast_award_2

    override fun initData() { }

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_spz).setOnClickListener {
            setPaused(false)
            openAdS3(this,this)
        }

        findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            setPaused(false)
            openAdS3(this,this)
        }

        findViewById<LinearLayout>(R.id.ll_ttz).setOnClickListener {
            ttzOnline()
        }

        findViewById<LinearLayout>(R.id.ll_kkz).setOnClickListener {
            kkzOnline()
        }

        findViewById<LinearLayout>(R.id.ll_yyhb).setOnClickListener {
            yyhbOnline()
        }
        findViewById<LinearLayout>(R.id.ll_ddz_question).setOnClickListener {
            PptDialog.show(this, "", object : PptDialog.PptDialogListener2{
                override fun onJump() {
                }

            })
        }
    }


    private var isEnd = false
    var adOffset:Int = 0


    private var bannerAdCount = 0
    private var bannerDisposable: Disposable? = null

    private fun kkzOnline() {
        ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}天天赚-看看赚")
       if(AppOpenUtils.hasUsageStatsPermission(this)){
           RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
       }else{


           if ( isAdShowing(this) ) {
               RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
           } else {
               UsageStatsPermissionHelper.openSettings(this)

           }

           setHyperFlag(this, true)
       }
    }

    private fun yyhbOnline() {
        ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}")
        VoiceRewardManager.loadRewardAd(1,object : VoiceRewardManager.RewardListener{
            override fun onRewardVerified() {
                ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}")
                val params: String = RetrofitManager.getInstance().getParams(null)
                val body: RequestBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )
                val sign: String = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getToken(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun onNext(t: Any) {
                        }
                    })
            }

            override fun onCoinsEarned(coin: Int) {

                AccountDialog3_2.show(this@WelfareFastAward2Activity, 1,coin.toString(),object : AccountDialog3_2.AccountDialog3_2Listener{
                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout,
                        fl_layout_csj: FrameLayout,
                        fl_container_csj: FrameLayout
                    ) {
                        forwardLayoutSetup(this@WelfareFastAward2Activity,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                    }

                    override fun complete() {
                    }

                })

            }

        })
       
    }

    private var durationPer: Int = 3
    private var completeCount: Int = 10
    private var headerCount: Int = 5

    fun setDurationPer(value: Int) {
        this.durationPer = value
    }

    fun setCompleteCount(value: Int) {
        this.completeCount = value
    }
    fun setMaxCount(value: Int) {
        this.headerCount = value
    }


    var flag = false
    private fun ttzOnline() {
        ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}天天赚-弹弹赚")
        if (AppOpenUtils.hasFloatingPermission(this)) {
            val params: String = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            // The request is signed with the MD5 of the params followed by their length
            val mSign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(mSign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(it: RespDTO<WelfareInfoData>) {
                        setTanTanDuration(this@WelfareFastAward2Activity,it.data.busData.basic_config.tan_tan_zhuan.duration_per)
                        setTanTanCompleteCount(this@WelfareFastAward2Activity,it.data.busData.basic_config.tan_tan_zhuan.complete_count)



                        it.data.busData.rewards.forEach {
                            when (it.type_id) {
                                4 -> {
                                    when (it.ad_id) {
                                        1 -> {
                                            when (it.can) {
                                                0 -> {
                                                    startLoadingSequence()
                                                }
                                                1 -> {
                                                    ToastUtil.showToast("${it.count_down}")
                                                }
                                                2 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                }
                                                3 -> {
                                                    ToastUtil.showToast("${it.count_down}")
                                                }
                                            }
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            }
                        }
                    }
                })

        }else{
            FloatingPermissionHelper.requestPermission(this@WelfareFastAward2Activity)
        }

    }
    private val adTypeList = ArrayList<WelfareAdTypeData>()
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow2: FloatingWindow1? = null
    private var ddz2FloatWindow: FloatingWindow2? = null
    private var ddz3FloatWindow: FloatingWindow3? = null
    private var adDisposable: Disposable? = null
    private var floatingWindow3: FloatingWindow? = null

    private val adDataList = ArrayList<Any>()

    fun setRemainingCount(count: Int) {
        bannerAdCount = count
    }

    fun getRemainingCount(): Int {
        return bannerAdCount
    }

    fun setDoneCount(value: Int) {
        adOffset = value
    }
    fun getAdTypeList(): ArrayList<WelfareAdTypeData> {
        return adTypeList
    }
    fun setFloatingWindow2(window: FloatingWindow?) {
        this.floatingWindow3 = window
    }

    fun getItemList(): ArrayList<Any> {
        return adDataList
    }
    override fun onDestroy() {
        super.onDestroy()
        bannerDisposable?.let { disposable ->
            disposable.dispose()
            bannerDisposable = null
        }
        adDisposable?.let { disposable ->
            disposable.dispose()
            adDisposable = null
        }
        if (WelfareFastAwardDdz1Adapter.intervalDisposable != null) {
            WelfareFastAwardDdz1Adapter.intervalDisposable?.dispose()
            WelfareFastAwardDdz1Adapter.intervalDisposable = null
        }

        if (WelfareFastAwardDdz2Adapter.countDownDisposable != null) {
            WelfareFastAwardDdz2Adapter.countDownDisposable?.dispose()
            WelfareFastAwardDdz2Adapter.countDownDisposable = null
        }

        floatingWindow?.detach()
        floatingWindow2?.detach()
        ddz2FloatWindow?.detach()
        ddz3FloatWindow?.detach()

    }

    companion object {
        private var adRequestCountC: Int = 0
    }
}

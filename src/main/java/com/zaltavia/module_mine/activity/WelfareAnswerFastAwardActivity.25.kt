package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.dialog.PptAnswerDialog
import com.zaltavia.module_mine.view.WelfareDdzAnswerFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzAnswerFloatWnd2
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import app.common.base.core.event.EventMessage
import app.common.base.core.observer.BaseObserver
import app.common.base.core.router.RouteNavigator
import app.report.ReportManager
import app.common.widget.dialog.FloatingPermissionDialog
import app.common.widget.dialog.UsageStatsPermissionDialog
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(name = "", path = "/moduleMine/WelfareAnswerActivity")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    var selectedPosition: Int = 0
    var awardCount: Int = 0
    var pendingAwards: Int = 0
    var ddz1BatchCount: Int = 0
    var ddz2BatchCount: Int = 0
    private var adDisposable: Disposable? = null
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow1: FloatingWindow1? = null
    var currentAdIndex: Int = 0
    private var floatingWindow2: FloatingWindow2? = null
    private var floatingWindow3: FloatingWindow3? = null
    private var adDisposable2: Disposable? = null
    var floatWindow: FloatingWindow? = null
    var floatWindowView: View? = null
    var isStop: Boolean = false
    var awardLimit: Int = 0
    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())
    val adTypeList: ArrayList<WelfareAdTypeData> = arrayListOf()
    val objectList: ArrayList<Any> = ArrayList()
    var startDelay: Int = 3
    var maxRounds: Int = 10
    var holdSeconds: Int = 5
    var countdownSeconds: Int = 5
    private var ddz1AnswerAdapter = WelfareFastAwardDdz1AnswerAdapter(arrayListOf())
    private var ddz2AnswerAdapter = WelfareFastAwardDdz2AnswerAdapter(arrayListOf())

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_spz).setOnClickListener {
            refreshFloatWindow(false)
            setupFloatWindow(this)
        }
        findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            refreshFloatWindow(false)
            setupFloatWindow(this)
        }
        findViewById<LinearLayout>(R.id.ll_ttz).setOnClickListener {
            ReportManager.reportAction(
                ReplaceLetterUtils.replaceText("") +
                        ReplaceLetterUtils.replaceText("") + "天天赚-弹弹赚"
            )

            if (AppOpenUtils.hasFloatingPermission(this)) {
                val params = RetrofitManager.getInstance().getParams(null)
                val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                    .getAdAwardNewConfig(
                        sign, body
                    ).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object :
                        BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(t: RespDTO<WelfareInfoData>) {

                            tTZDuration = t.data.busData.basic_config.tan_tan_zhuan.duration_per
                            tTZCompleteCount = t.data.busData.basic_config.tan_tan_zhuan.complete_count
                            t.data.busData.rewards.forEach {
                                if (it.type_id == 4) {
                                    if (it.ad_id == 1) {
                                        when (it.can) {
                                            0 -> {
                                                startTanTanZhuan()
                                            }

                                            1, 3 -> {
                                                ToastUtil.showToast("${it.count_down}")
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
                // 请求悬浮窗权限
                FloatingPermissionDialog.show(this)
            }
        }
        findViewById<LinearLayout>(R.id.ll_kkz).setOnClickListener {

            ReportManager.reportAction(
                ReplaceLetterUtils.replaceText("") +
                        ReplaceLetterUtils.replaceText("") + "天天赚-看看赚"
            )

            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerWelfareActivity")
            } else {
                if (adLoading) {
                    RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerWelfareActivity")
                } else {
                    UsageStatsPermissionDialog.show(this)
                }
                awardPending = true
            }
        }
        findViewById<LinearLayout>(R.id.ll_yyhb).setOnClickListener(ToastClickListener.instance)
        findViewById<LinearLayout>(R.id.ll_ddz_question).setOnClickListener {
            PptAnswerDialog.show(this, "", PptAnswerDialog.JumpListener())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adDisposable != null) {
            adDisposable?.dispose()
            adDisposable = null
        }
        if (adDisposable2 != null) {
            adDisposable2?.dispose()
            adDisposable2 = null
        }
        if (WelfareFastAwardDdz1Adapter.intervalDisposable != null) {
            WelfareFastAwardDdz1Adapter.intervalDisposable?.dispose()
            WelfareFastAwardDdz1Adapter.intervalDisposable = null
        }
        if (WelfareFastAwardDdz2Adapter.countDownDisposable != null) {
            WelfareFastAwardDdz2Adapter.countDownDisposable?.dispose()
            WelfareFastAwardDdz2Adapter.countDownDisposable = null
        }
        if (floatingWindow != null) {
            floatingWindow?.detach()
        }
        if (floatingWindow1 != null) {
            floatingWindow1?.detach()
        }
        if (floatingWindow2 != null) {
            floatingWindow2?.detach()
        }
        if (floatingWindow3 != null) {
            floatingWindow3?.detach()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3010) {
            requestAdAwardConfig(true, true)
        }
        if (event.code == 3025) {
            requestAdAwardConfig(true, true)
        }
        if (event.code == 3026) {
            requestAdAwardConfig(true, false)
        }
        if (event.code == 3017) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3018) {
            handleAnswerEvent3018(event.data as Int)
        }
        if (event.code == 3019) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3020) {
            handleAnswerEvent3020(event.data as Int)
        }
        if (event.code == 3021) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3022) {
            handleAnswerEvent3022(event.data as Int)
        }
        if (event.code == 3023) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3024) {
            handleAnswerEvent3024(event.data as Int)
        }
        if (event.code == 3028) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz1AnswerAdapter.data[event.data as Int].countDown = true
                ddz1AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3041) {
            handleDdz1Event3041(event.data as Int)
        }
        if (event.code == 3027) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz1AnswerAdapter.data[event.data as Int].countDown = true
                ddz1AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3040) {
            handleDdz1Event3040(event.data as Int)
        }
        if (event.code == 3030) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3031) {
            handleDdz2Event3031(event.data as Int)
        }
        if (event.code == 3032) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3033) {
            handleDdz2Event3033(event.data as Int)
        }
        if (event.code == 3034) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3035) {
            handleDdz2Event3035(event.data as Int)
        }
        if (event.code == 3036) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3037) {
            handleDdz2Event3037(event.data as Int)
        }
        if (event.code == 3038) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3039) {
            handleDdz2Event3039(event.data as Int)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            WelfareDdzAnswerFloatWnd1.destroy()
            WelfareDdzAnswerFloatWnd2.destroy()
            if (floatWindow != null) {
                floatWindow?.detach()
            }
            if (floatingWindow != null) {
                floatingWindow?.detach()
            }
            if (floatingWindow1 != null) {
                floatingWindow1?.detach()
            }
            if (floatingWindow2 != null) {
                floatingWindow2?.detach()
            }
            if (floatingWindow3 != null) {
                floatingWindow3?.detach()
            }
        }
    }

    class ToastClickListener private constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.showToast("此功能还在研发中")
        }

        companion object {
            val instance: ToastClickListener = ToastClickListener()
        }
    }

    companion object {
        private var sharedFloatingWindow: FloatingWindow? = null
    }

}

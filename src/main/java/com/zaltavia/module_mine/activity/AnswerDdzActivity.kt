package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import app.core.base.http.observer.BaseObserver
import i.a0.a.a.g.c

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    companion object {
        var sEnable = 0
        var floatingWindow: FloatingWindow? = null
        var contentView: View? = null
        var sInterval = 0
    }

    private var ddz1Count: Int = 0
    private var leftCount: Int = 0
    private var ddz1TimerFlag: Int = 0
    private var delayCounter1: Int = 0
    private var ddz2Count: Int = 0
    private var delayCounter2: Int = 0
    private var ddz2TimerFlag: Int = 0
    private var adDelay: Int = 0
    private var feedAdCount: Int = 0
    private var feedAdIndex: Int = 0
    private var countDownDisposable: Disposable? = null
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerBubbleAdapter(ArrayList())
    private var adapter = WelfareFastAwardDdz2AnswerBubbleAdapter(ArrayList())
    private val ddz1Data: ArrayList<Ddz1Data> = ArrayList()
    private val ddz2Data: ArrayList<Ddz2Data> = ArrayList()
    var sBannerCount = 3
    var sInterstitialCount = 10
    var sNativeCount = 5
    var baiDuRequestCount = 5
    private var limitA = true
    private var limitB = true
    private var limitC = true
    private var limitD = true
    private val playerManager by lazy {
        PlayerAttachListManager.Builder(this)
                .c(c.a().i().e().c().b())
                .d(true).a()
    }

    private fun loadAdConfig(refresh: Boolean) {
        var params = RetrofitManager.getInstance().getParams(null)
        var body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        var finger = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAdAwardNewConfig(finger, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareInfoData>) {
                        sInterval = t.data.busData.basic_config.dian_dian_zhuan.duration
                        sEnable = t.data.busData.basic_config.dian_dian_zhuan.interval
                        for (item in t.data.busData.rewards) {
                            if (item.type_id == 3 && item.ad_id == 1) {
                                //穿山甲
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", item.coin)
                                limitA = item.can == 0
                            }
                            if (item.type_id == 3 && item.ad_id == 2) {
                                //广点通
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", item.coin)
                                limitB = item.can == 0
                            }
                            if (item.type_id == 3 && item.ad_id == 3) {
                                //快手
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", item.coin)
                                limitC = item.can == 0
                            }
                            if (item.type_id == 3 && item.ad_id == 4) {
                                //百度
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", item.coin)
                                when (item.can) {
                                    0 -> {
                                        limitD = true
                                    }

                                    1 -> {
                                        limitD = true
                                    }

                                    2 -> {
                                        limitD = false
                                    }

                                    3 -> {
                                        limitD = true
                                    }
                                }
                            }
                        }

                        var basicConfig = t.data.busData.basic_config
                        sBannerCount = basicConfig.dian_dian_zhuan.chuanShanJia_request_count
                        sInterstitialCount = basicConfig.dian_dian_zhuan.guangDianTong_request_count
                        sNativeCount = basicConfig.dian_dian_zhuan.kuaiShou_request_count
                        baiDuRequestCount = basicConfig.dian_dian_zhuan.baiDu_request_count
                        if (refresh) {
                            refreshBubbles(true, 1, basicConfig.dian_dian_zhuan.sort_res)
                        }
                        findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                            LoadingDialog.show(this@AnswerDdzActivity)
                            refreshBubbles(true, 1, basicConfig.dian_dian_zhuan.sort_res)
                        }

                    }
                })
    }

}

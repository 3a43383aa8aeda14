package com.zaltavia.module_mine.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import app.report.ReportManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * The answer page's first 点点赚 list: one CSJ express ad a row. A click on the ad claims its
 * award about two seconds later (ExpressAdListener); a claimed row counts down (3027 express,
 * 3028 banner), a used-up row shows the refresh row, whose tap asks the page for a new ad
 * (3040 express, 3041 banner). The quiz page's list of the same rows extends it with its own
 * count-down and ad listener.
 */
open class WelfareFastAwardDdz1AnswerAdapter(data: ArrayList<Ddz1Data>) :
    BaseQuickAdapter<Ddz1Data, BaseViewHolder>(R.layout.welfare2_item_csj_express_answer, data) {

    companion object {
        /** The page's new-ad event of the row: 3041 banner, 3040 express. */
        internal fun refreshCode(item: Ddz1Data): Int = if (item.isBanner) 3041 else 3040

        /**
         * Claims one 点点赚 award: a one-time token first, then the award request of ad type
         * [type] carrying [count]. -1 (not configured) and -3 (sold out for today) toast and ask
         * the page to reload its award config (3026); -2 and 0 show the coins won, and [claimed]
         * runs when that dialog is done.
         */
        fun requestAward(type: String, count: Int, claimed: () -> Unit) {
            ReportManager.reportAction("领取点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
            val json = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(MD5Coder.encode(json + json.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        var token = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
                        token = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        val adJson = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("3", type, "", token, 0, count))
                        val adBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), adJson)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getWelfareAdAward(MD5Coder.encode(adJson + adJson.length), adBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                    when (t.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            EventBus.getDefault().post(EventMessage<Any>(3026))
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            EventBus.getDefault().post(EventMessage<Any>(3026))
                                        }
                                        -2, 0 -> AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(), 1, t.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    claimed()
                                                }

                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
                                                        .loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            })
                                    }
                                }
                            })
                    }
                })
        }
    }

    override fun convert(holder: BaseViewHolder, item: Ddz1Data) {
        // Events name the row by the position stored here.
        item.position = holder.layoutPosition
        val container = holder.getView<FrameLayout>(R.id.fl_container)
        bindCountDown(holder, item, holder.getView(R.id.ll_count_down))
        val refresh = holder.getView<LinearLayout>(R.id.ll_refresh)
        refresh.visibility = if (item.isNull) View.VISIBLE else View.GONE
        refresh.setOnClickListener {
            EventBus.getDefault().post(EventMessage(refreshCode(item), item.position))
        }
        val ad = item.ad_type
        if (ad is TTNativeExpressAd) {
            ad.setExpressInteractionListener(expressListener(item, container))
            ad.render()
        }
    }

    /** A claimed row shows its count-down. */
    protected open fun bindCountDown(holder: BaseViewHolder, item: Ddz1Data, countDown: LinearLayout) {
        countDown.visibility = if (item.isCountDown) View.VISIBLE else View.GONE
    }

    protected open fun expressListener(item: Ddz1Data, container: FrameLayout): TTNativeExpressAd.ExpressAdInteractionListener =
        ExpressAdListener(this, item, container)

    /** Claims the award of the express ad in [item] (ad type [type]); the row then counts down. */
    fun refreshExpressAd(type: String, item: Ddz1Data) {
        requestAward(type, data.size) {
            EventBus.getDefault().post(EventMessage(if (item.isBanner) 3028 else 3027, item.position))
        }
    }
}

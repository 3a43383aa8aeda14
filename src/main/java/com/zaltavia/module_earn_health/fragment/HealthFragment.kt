/*
 * Shows today's health task and lets the user report it for coins. Both requests go through a
 * HealthService built from the shared Retrofit instance. Each request carries a JSON body from
 * getParams and a sign made by MD5 over that text followed by its length. loadView fills three
 * labels and enables the report button only while count is below limit. report shows a toast
 * chosen by coin_status and then calls loadView, so the counts and the balance refresh after every
 * report.
 */
package com.zaltavia.module_earn_health.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import earn.health.api.HealthService
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 赚健康: the user's health task today from game/healthyView (reports made of the daily limit,
 * coins per report, coin balance); the report button reports through game/healthy and shows the
 * view again.
 */
class HealthFragment : BaseFragment() {

    /**
     * Lazy, so the service is created on the first request rather than at construction.
     */
    private val service: HealthService by lazy { RetrofitManager.getInstance().getmRetrofit().create(HealthService::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_health

    override fun isLazyLoad(): Boolean = false

    override fun initListener() {
        // The fragment itself is the listener; onClick picks the action by view id.
        requireView().findViewById<View>(R.id.btn_health_report).setOnClickListener(this)
    }

    override fun initData() {
        loadView()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_health_report) report()
    }

    /**
     * getParams(null) returns the JSON text, which becomes both the body and the sign input. For
     * example, a 20-character params string is hashed as the params followed by "20". Because both
     * come from the same string, the sign matches the body sent.
     */
    private fun body(): Pair<String, RequestBody> {
        val params = RetrofitManager.getInstance().getParams(null)
        return MD5Coder.encode(params + params.length) to RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
    }

    private fun loadView() {
        val (sign, body) = body()
        service.getHealthView(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<HealthViewData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<HealthViewData>>())
            .subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
                override fun onNext(t: RespDTO<HealthViewData>) {
                    // The response can arrive after the fragment's view is destroyed. Returning on
                    // a null view avoids touching widgets that no longer exist.
                    val view = view ?: return
                    val data = t.data.busData
                    view.findViewById<TextView>(R.id.tv_health_count).text = "今日已打卡 ${data.count}/${data.limit} 次"
                    view.findViewById<TextView>(R.id.tv_health_coin).text = "每次打卡 +${data.coin} 金币"
                    view.findViewById<TextView>(R.id.tv_health_balance).text = "我的金币 ${data.coin_balance}"
                    // Enabled only while reports remain: 2 of 3 leaves it enabled, while 3 of 3
                    // disables it.
                    view.findViewById<View>(R.id.btn_health_report).isEnabled = data.count < data.limit
                }
            })
    }

    private fun report() {
        val (sign, body) = body()
        service.reportHealth(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<ReportHealthData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<ReportHealthData>>())
            .subscribe(object : BaseObserver<RespDTO<ReportHealthData>>() {
                override fun onNext(t: RespDTO<ReportHealthData>) {
                    val data = t.data.busData
                    // Only -1 and -3 get their own messages. Every other status, including values
                    // not listed, is shown as a payout of data.coin.
                    when (data.coin_status) {
                        -1 -> ToastUtil.showToast("未配置")
                        -3 -> ToastUtil.showToast("今日已打卡完成，请明日再来")
                        else -> ToastUtil.showToast("打卡成功 +${data.coin} 金币")
                    }
                    // Runs after every status, so the labels and the button reflect the server's
                    // state after the report.
                    loadView()
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(pos: Int): HealthFragment = HealthFragment().apply {
            // Stores the tab index under "pos" in the arguments bundle, which the framework keeps
            // across fragment recreation.
            arguments = Bundle().apply { putInt("pos", pos) }
        }
    }
}

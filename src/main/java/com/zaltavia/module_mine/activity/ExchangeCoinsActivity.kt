/*
 * The info load and the exchange both go through request. request builds the JSON params, signs
 * them and applies the RxAdapter transformers. Each successful answer is passed to show, so the
 * balances on screen are always the server's values.
 */
package com.zaltavia.module_mine.activity

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.ExchangeCoinsReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 金币兑换: the user's coins and cash and the rate from the server; the coins entered are exchanged
 * into cash there, and the page shows the balances the server answers.
 */
@Route(path = "/moduleMine/ExchangeCoinActivity", name = "金币兑换")
class ExchangeCoinsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_exchange_coins

    override fun getToolbarTitle(): String = "金币兑换"

    override fun initData() {
        // The info call has no request object, so only the common params are sent.
        request(null) { service, sign, body -> service.getExchangeCoinsInfo(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ExchangeCoinsData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<ExchangeCoinsData>>) {
                    show(t.data.busData)
                }
            })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            // Example: "  1000 " gives 1000. An empty field, "abc", "0", "-5" or a number too big
            // for Long shows the toast, and nothing is sent.
            val coins = findViewById<EditText>(R.id.et_coins).text.toString().trim().toLongOrNull()
            if (coins == null || coins <= 0) {
                ToastUtil.showToast("请输入兑换的金币数")
                return@setOnClickListener
            }
            request(ExchangeCoinsReq(coins)) { service, sign, body -> service.exchangeCoins(sign, body) }
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ExchangeCoinsData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<ExchangeCoinsData>>) {
                        // The balances come from the reply rather than being computed here. The
                        // input is cleared only after a successful exchange.
                        show(t.data.busData)
                        findViewById<EditText>(R.id.et_coins).setText("")
                        ToastUtil.showToast("兑换成功，获得${t.data.busData.cash}元")
                    }
                })
        }
    }

    private fun show(data: ExchangeCoinsData) {
        findViewById<TextView>(R.id.tv_coins).text = data.coin_balance
        findViewById<TextView>(R.id.tv_balance).text = data.balance
        // Example: a rate of "10000" is shown as "10000金币=1元".
        findViewById<TextView>(R.id.tv_rate).text = "${data.rate}金币=1元"
    }

    private fun <T> request(
        req: Any?,
        call: (CommonService, String, RequestBody) -> Observable<T>
    ): Observable<T> {
        // The same JSON string is used for the body and the signature, so the two always match.
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign is the MD5 of the JSON followed by its length in decimal: "{}" is signed as
        // "{}2".
        return call(RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java), MD5Coder.encode(json + json.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}

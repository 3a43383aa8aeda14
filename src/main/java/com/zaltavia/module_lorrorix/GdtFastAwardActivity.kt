/*
 * Shows a three-column grid of native ads from NativeUnifiedAD, keeping only app ads, and caches a
 * reward amount from the ad award config endpoint in SPUtils under "key_fast_award_amount1".
 * initData resets that amount to "0", sends the config request and then calls loadAds. loadAds
 * reads the ad config JSON stored under "ad_express_dialog_new", takes the ad ID from it and
 * requests six ads. When ads arrive, the list is filled at once if an amount is already cached, or
 * else after a second config request stores one. The refresh button and event code 6011 both rerun
 * loadAds, and adDataList keeps the current ads so they can be destroyed on reload and in
 * onDestroy.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinWalkInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardAdapter as GdtFastAwardAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.json.JsonUtils

import kotlinx.android.synthetic.main.activity_gdt_fast_award.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreLorrorix/GdtFastAwardActivity", name = "极速领奖主页面")
class GdtFastAwardActivity : BaseActivity() {
    /**
     * Holds the batch from the latest onADLoaded, which includes the non-app ads the grid never
     * shows. It stays null until the first load, and each batch is destroyed before the next one
     * replaces it.
     */
    private var adDataList: MutableList<NativeUnifiedADData>? = null
    /**
     * Starts empty and is only ever given the filtered app ads through setList.
     */
    private var adapter: GdtFastAwardAdapter = GdtFastAwardAdapter(mutableListOf())

    override fun onBindLayout(): Int {
        return R.layout.activity_gdt_fast_award
    }

    override fun initData() {
        ll_empty.visibility = View.GONE
        recycler.visibility = View.VISIBLE
        view_init_loading.visibility = View.VISIBLE
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler.adapter = adapter
        // "0" marks the amount as not yet known. If the request below has not stored a value
        // before ads arrive, onADLoaded fetches the config again.
        SPUtils.getInstance().put("key_fast_award_amount1", "0")
        /**获取广告配置接口*/
        val json = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The header value is the MD5 of the JSON body with its length appended, so a 42-character
        // body is hashed as that body followed by "42".
        val encode = MD5Coder.encode((json + json.length).toString())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardConfig(encode, requestBody)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                    override fun onNext(t: RespDTO<SkinWalkInfoData>) {
                        val rules = t.data.busData.rules
                        // Every rule is checked, so if several rules have id "9", the last one's
                        // coin is the one stored.
                        for (s in rules) {
                            if (s.id == "9") {
                                SPUtils.getInstance().put("key_fast_award_amount1", s.coin)
                            }
                        }
                    }
                })
        /**获取广告数据*/
        loadAds()
    }

    private fun loadAds() {
        // Clears the grid and shows the loading view, so a refresh never leaves the old ads on
        // screen during the new request.
        adapter.setList(null)
        ll_empty.visibility = View.GONE
        recycler.visibility = View.VISIBLE
        view_init_loading.visibility = View.VISIBLE

        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // Without a stored ad config, no ad ID is available, so the page goes straight to the
        // empty state.
        if (config.isNullOrEmpty()) {
            ll_empty.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            view_init_loading.visibility = View.GONE
            return
        }
        val mbusData1 = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java)
        var appID = ""
        var ads: List<AdConfig2Data.Ads>? = null
        val styles = mbusData1.styles
        if (styles != null) {
            // If several styles have style_id "35", the last one supplies the ads.
            for (s in styles) {
                if (s.style_id == "35") {
                    val mbusData = s
                    ads = mbusData.ads!!
                }
            }
        }
        // Shows the empty state when no style matched.
        if (ads == null) {
            ll_empty.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            view_init_loading.visibility = View.GONE
            return
        }
        // The code of the last entry with ad_id "2" becomes the ID passed to NativeUnifiedAD.
        for (data in ads) {
            if (data.ad_id == "2") {
                appID = data.code!!
            }
        }
        val adManager = NativeUnifiedAD(this, appID,
                object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        // Destroys the previous batch before dropping the reference to it, so a
                        // reload or refresh does not keep the old ad objects alive.
                        if (adDataList != null) {
                            for (nativeUnifiedADData in adDataList.orEmpty()) {
                                nativeUnifiedADData.destroy()
                            }
                        }
                        adDataList = list
                        val filterList = mutableListOf<NativeUnifiedADData>()
                        for (data in list) {
                            Log.e("XXXXXXXXXX", data.isAppAd.toString())
                            Log.e("XXXXXXXXXX", data.title)
                            // Only app ads reach the grid. The others stay in adDataList and are
                            // destroyed along with it later.
                            if (data.isAppAd) {
                                filterList.add(data)
                            }
                        }
                        if (filterList.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler.visibility = View.GONE
                            view_init_loading.visibility = View.GONE
                        } else {
                            ll_empty.visibility = View.GONE
                            recycler.visibility = View.VISIBLE
                            view_init_loading.visibility = View.GONE
                            /**判断有没有获取过奖励金额，没有的话，重新请求广告配置接口后再显示列表*/
                            val sp = SPUtils.getInstance().get("key_fast_award_amount1", "0")
                            // While the amount is still "0", the grid stays empty until the config
                            // response stores the coin value. The loading view is already hidden
                            // at this point.
                            if (sp == "0") {
                                /**获取广告配置接口*/
                                val json = RetrofitManager.getInstance().getParams(null)
                                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                        json)
                                val encode = MD5Coder.encode((json + json.length).toString())
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getAdAwardConfig(encode, requestBody)
                                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<SkinWalkInfoData>>() {
                                            override fun onNext(t: RespDTO<SkinWalkInfoData>) {
                                                val rules = t.data.busData.rules
                                                for (s in rules) {
                                                    if (s.id == "9") {
                                                        SPUtils.getInstance().put("key_fast_award_amount1", s.coin)
                                                        // Fills the grid inside the rule loop, so it runs
                                                        // once for each rule with id "9".
                                                        adapter.setList(filterList)
                                                    }
                                                }
                                            }
                                        })
                            }else{
                                adapter.setList(filterList)
                            }

                        }
                    }

                    // Load failure shows the empty state, and its tv_refresh button can retry.
                    override fun onNoAD(adError: AdError) {
                        Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error code: ${adError.getErrorCode()}, error msg: ${adError.getErrorMsg()}"
                        )
                        ll_empty.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                        view_init_loading.visibility = View.GONE

                    }
                })
        // Requests up to six ads. The result comes back through onADLoaded or onNoAD.
        adManager.loadData(6)
    }

    override fun initListener() {
        tv_refresh.setOnClickListener {
            loadAds()
        }
    }

    /**
     * Runs on the main thread so loadAds can change views. Only code 6011 triggers a reload, and
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            6011 -> {
                loadAds()
            }
        }
    }

    /**
     * Destroys whatever batch is still held, including the filtered-out non-app ads.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (nativeUnifiedADData in adDataList.orEmpty()) {
            nativeUnifiedADData.destroy()
        }
    }
}

package com.zaltavia.module_mine.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import app.report.ReportManager
import lib.core.util.json.JsonUtils
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.view.WelfareDdzSkinBubbleFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzSkinBubbleFloatWnd2
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_skin_ddz.*

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    /** 浮窗 */
    companion object {
        /**
         * Lives in the companion, so one window is shared by all instances of this activity;
         * onDestroy detaches it.
         */
        var floatingWindow: FloatingWindow? = null
    }

    // Adapters start empty and are filled through setList once loading finishes.
    private val ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(ArrayList())
    private val ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList())
    private val imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private val ddz1List = ArrayList<Ddz1Data>()
    private val ddz2List = ArrayList<Ddz2Data>()
    private val objectList = ArrayList<Any>()
    private var disposable: Disposable? = null
    private var ddzPageSize = 3
    private var adInterval = 10
    private var ddz2Size = 5
    private var batchSize = 5
    private var bubbleCount = 0
    private var adCount = 0
    private var adPosition = 0
    private var baiduEnabled: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_skin_ddz
    }

    override fun initData() {

        recycler3.layoutManager = LinearLayoutManager(this)
        recycler3.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
        recycler3.adapter = ddz1Adapter

        recycler4.layoutManager = GridLayoutManager(this, 3)
        // The decoration's span count must match the layout manager's 3 columns or spacing is
        // misapplied.
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = ddz2Adapter

        recycler5.layoutManager = GridLayoutManager(this, 3)
        recycler5.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler5.adapter = imgAdapter

        ddz2Adapter.setOnItemChildClickListener { _, view, position ->
            handleClick(ddz2Adapter.getItem(position), view)
        }
        // Runs after all adapters are attached, so loaded data always has a target.
        requestAdConfig(true)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    private var adShown = 0
    // Returns the live list, not a copy, so callers' changes show up here.
    val ddz2Data: ArrayList<Ddz2Data>
        get() = ddz2List

    val ddz1Data: ArrayList<Ddz1Data>
        get() = ddz1List

    val mixedData: ArrayList<Any>
        get() = objectList

    fun setDdz2Count(ddz2Count: Int) {
        this.ddz2Count = ddz2Count
    }
    private var ddz1Count = 0
    fun setDdz1Count(ddz1Count: Int) {
        this.ddz1Count = ddz1Count
    }


    private var ddz2Count = 0
    private var ddz1Shown = 0
    // Writes ddz1Shown, the value loadMineAds accumulates, so calling this between loads changes
    // where that sum starts.
    fun setDelayOffset(delayOffset: Int) {
        this.ddz1Shown = delayOffset
    }

    private var retryCount = 0
    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }
    private var clickIndex = 0
    fun setClickIndex(clickIndex: Int) {
        this.clickIndex = clickIndex
    }

    fun getDdz2Count(): Int {
        return ddz2Count
    }

    fun getDdz1Count(): Int {
        return ddz1Count
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun getClickIndex(): Int {
        return clickIndex
    }

    fun setAdCount4(adCount: Int) {
        this.adCount = adCount
    }

    fun setGridCount(gridCount: Int) {
        // Writes adShown.
        this.adShown = gridCount
    }
    fun setMixedCount(mixedCount: Int) {
        // Writes firstLimit.
        this.firstLimit = mixedCount
    }

    fun setBubbleCount(bubbleCount: Int) {
        this.bubbleCount = bubbleCount
    }

    fun setAdPosition(position: Int) {
        this.adPosition = position
    }

    fun setBatchSize(batchSize: Int) {
        this.batchSize = batchSize
    }

    fun setMaxRetry(maxRetry: Int) {
        // Writes ddz2Size, not a retry limit.
        this.ddz2Size = maxRetry
    }

    fun setStartDelay(startDelay: Int) {
        // Writes ddzPageSize.
        this.ddzPageSize = startDelay
    }

    fun setStepSize(stepSize: Int) {
        // Writes adInterval, the step added to ddz1Shown per remark entry.
        this.adInterval = stepSize
    }

    private var firstLimit = 0

    private var canShowDdz1 = true
    private var canShowDdz2 = true
    private var canShowDdz3 = true
    override fun initView() {
        ReportManager.reportAction("进入答题点点赚页面")
        StatusBarUtils.transparencyBar(this, true)
    }


    private fun loadMineAds(index: Int, ids: ArrayList<Int>) {
        val nextIndex = index + 1
        // A missing or empty cached config skips the style lookup and goes straight to the next
        // step.
        val config = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (config.isNullOrEmpty()) {
            // Reached once every id has been tried. Exactly one of the empty, limit and list
            // containers is left visible.
            if (index == ids.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    // The limit view appears only when every canShow flag and baiduEnabled are
                    // false; otherwise the plain empty view is shown.
                    if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                        ll_empty_ddz.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.GONE
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        ll_recycle.visibility = View.GONE
                    }
                } else {
                    ll_empty_ddz.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    ll_recycle.visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }

                // The image grid is hidden rather than shown empty when no mixed items were
                // collected.
                if (objectList.isEmpty()) {
                    recycler5.visibility = View.GONE
                } else {
                    recycler5.visibility = View.VISIBLE
                    imgAdapter.setList(objectList)
                }
                LoadingDialog.cancel()
            } else {
                // Not at the end of ids yet, so move on to the next index; the loading dialog
                // stays up until index reaches ids.size.
                dispatchItem(false, nextIndex, ids)
            }
        } else {
            val info: AdConfig2Data.BusData = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java)
            val styles: ArrayList<AdConfig2Data.Style>? = info.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var code = ""
            // Later styles overwrite earlier ones, so the last style with this id supplies the
            // ads; a null ads list on a match throws.
            styles?.forEachIndexed { _, style ->
                if (style.style_id == "43")
                    ads = style.ads!!
            }
            var remark = ArrayList<String>()
            if (ads != null) {
                // As with styles, the last matching ad sets remark and code; a null remark or code
                // on that ad throws.
                ads?.forEachIndexed { _, adsData ->
                    if (adsData.ad_id == "2") {
                        remark = adsData.remark!!

                        code = adsData.code!!
                    }
                }
                if (remark.isEmpty()) {
                    ddz1Shown = adInterval
                    loadNativeAd(index, ids, code, true)
                } else {
                    // Each remark entry adds one adInterval to ddz1Shown, so with adInterval 10
                    // and three entries it grows by 30; the empty case above sets it to adInterval
                    // instead of adding.
                    remark.forEach {
                        ddz1Shown += adInterval
                        if (it == remark[remark.size - 1]) {
                            // Every entry is posted with the same 200 ms delay, so the calls are
                            // not spaced apart; only the entry equal to the last remark is passed
                            // true.
                            postDelayed(200) {
                                callLoadDdz2(index, ids, it, true)
                            }
                        } else {
                            postDelayed(200) {
                                callLoadDdz2(index, ids, it, false)
                            }
                        }

                    }
                }
            } else {

                // Same end-of-ids handling as the no-config branch above.
                if (index == ids.size) {
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }


                    if (objectList.isEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, nextIndex, ids)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WelfareDdzSkinBubbleFloatWnd1.destroy()
        WelfareDdzSkinBubbleFloatWnd2.destroy()
        // Disposing here stops pending work from touching views after the activity is gone.
        disposable?.dispose()
        floatingWindow?.detach()
    }
}

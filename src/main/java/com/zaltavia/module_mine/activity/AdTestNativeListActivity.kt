package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter13
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration

/**
 * The ad test pages 14-17: one network's native ads in a grid (tv_ad names the ad code); btn1 loads again.
 */
abstract class AdTestNativeListActivity : BaseActivity() {

    protected abstract val adCode: String

    private val ads = ArrayList<Any>()
    private val adapter = AdAdapter13(ArrayList())

    /** Shares the activity_ad19_test layout: tv_ad, recycler1 and btn1. */
    override fun getLayoutId() = R.layout.activity_ad19_test

    override fun enableToolbar(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        findViewById<TextView>(R.id.tv_ad).text = "广告位：$adCode"
        findViewById<RecyclerView>(R.id.recycler1).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            it.adapter = adapter
        }
        reload()
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener { reload() }
    }

    // The grid shows the latest load only; the previous load's ads are destroyed first.
    private fun reload() {
        destroyAds()
        loadAds(this, adCode)
    }

    override fun onDestroy() {
        destroyAds()
        super.onDestroy()
    }

    // Only the Pangle and GDT ads have a destroy to call.
    private fun destroyAds() {
        ads.forEach {
            when (it) {
                is TTNativeAd -> it.destroy()
                is NativeUnifiedADData -> it.destroy()
            }
        }
        ads.clear()
    }

    protected fun showAds(loaded: List<Any>) {
        ads.addAll(loaded)
        adapter.setList(ads)
    }

    protected fun showError(code: Int, message: String?) {
        ToastUtil.showToast(message)
        Log.e("onADLoadError--->", "$code $message")
    }

    protected abstract fun loadAds(activity: Activity, code: String)
}

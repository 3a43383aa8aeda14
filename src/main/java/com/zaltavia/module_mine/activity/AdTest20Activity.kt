/*
 * Shows one template-rendered ad for the ad position id passed in the "obj" extra. The first load
 * and every button press hide the container and start a request. A successful load destroys the ad
 * held in mExpressAd, stores the new one, attaches ExpressAdInteractionHandler and renders it. The
 * rendered view reaches the container only in the handler's onRenderSuccess. mExpressAd is shared
 * by the load callback and onDestroy, so at most one ad is held and it is released with the
 * screen.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil

import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.util.AdManagerHolder

@Route(path = "/moduleMine/AdTest20Activity",name = "广告测试20主页面")
class AdTest20Activity : BaseActivity(){

    var adPosition: String = ""

    private var mExpressAd: TTNativeExpressAd? = null

    override fun getLayoutId() = R.layout.activity_ad20_test

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The extra is required; if it is missing, !! throws and the screen fails during setup.
        adPosition = intent.getStringExtra("obj")!!
        val tv_ad = findViewById<TextView>(R.id.tv_ad)
        tv_ad.text = "广告位：$adPosition"
        // The container stays hidden until a later load makes it visible again, so the old ad is
        // not seen while a new one is requested.
        findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
        requestExpressAd(this,adPosition)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mExpressAd?.destroy()
        mExpressAd = null
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
            requestExpressAd(this,adPosition)
        }
    }

    private fun requestExpressAd(activity: Activity,code:String) {
        val metrics = activity.resources.displayMetrics
        // Usable width is the screen width minus 20dp in pixels, then converted back to dp. For
        // example, 1080 px at density 3 gives 1080 - 60 = 1020 px, which is 340 dp.
        val expressViewWidth = metrics.widthPixels - DensityUtils.dp2px(20f)

        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1) //请求1条广告
            .setExpressViewAcceptedSize(
                DensityUtils.px2dp(expressViewWidth).toFloat(),
                0f
            ) //期望模板广告view的size,单位dp
            .build()
        // If the holder returns null, the safe-call chain skips the request entirely and neither
        // callback runs.
        val adManager: TTAdManager? = AdManagerHolder.get()
        //请求广告，对请求回调的广告作渲染处理
        adManager?.createAdNative(context)?.loadNativeExpressAd(adSlot,object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX","1、$message")

                ToastUtil.showToast(message.toString())
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                ToastUtil.showToast("刷新成功")
                Log.e("XXXXXXXXXX","11111")
                // On a null or empty result, the method returns after the toast, so the container
                // stays hidden and the old ad is kept.
                if (ads == null || ads.size == 0) {

                    return
                }
                val mTTAd = ads[0]
                // The previous ad is destroyed before it is replaced, so only the newest ad is
                // held.
                mExpressAd?.destroy()
                mExpressAd = mTTAd
                findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                // The listener is set before render() so that the render result reaches the
                // handler, which fills the container.
                bindExpressAd(activity,mTTAd, findViewById<FrameLayout>(R.id.fl_container))
                mTTAd.render()
            }
        })
    }


    /**
     * 绑定广告交互方法
     *
     * @param activity
     * @param ad
     */
    fun bindExpressAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        ad.setExpressInteractionListener(ExpressAdInteractionHandler(viewGroup))
    }

    /**
     * 模板广告交互处理
     */
    class ExpressAdInteractionHandler(val viewGroup: ViewGroup) :
        TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            ToastUtil.showToast("点击广告")
        }

        override fun onAdShow(view: View?, type: Int) {

        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {

        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            viewGroup.removeAllViews()
            // A View that already has a parent cannot be added to another ViewGroup, so any
            // earlier parent is emptied first. The container is cleared too, so it holds only this
            // view.
            viewGroup.addView(view?.apply { if (parent!=null) (parent as ViewGroup?)?.removeAllViews() })
        }
    }
}

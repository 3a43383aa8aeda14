/*
 * Shows one banner express ad for the ad slot id passed in the launching intent under "obj", and
 * reloads it when btn1 is pressed. loadBannerAd builds an AdSlot, gets a TTAdNative from the
 * AdLogUtils ad manager and requests the ad. On load it destroys the previously held ad, stores
 * the new one in mTTAd, attaches an AdInteractionListener and renders it. The rendered view is
 * moved into fl_container only in onRenderSuccess, so the container is hidden before each request
 * and made visible once an ad arrives.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil

import app.core.ad.util.AdLogUtils

import kotlinx.android.synthetic.main.activity_ad18_test.*

@Route(path = "/moduleMine/AdTest18Activity", name = "广告测试18主页面")
class AdTest18Activity :BaseActivity(){

     // Slot id read once in initData and reused by every refresh from btn1.
     var adPosition = ""

    // Holds the ad currently on screen, so at most one loaded ad is kept alive; it is destroyed
    // when replaced and in onDestroy.
    private var mTTAd: TTNativeExpressAd? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_ad18_test
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The !! throws if the intent has no "obj" extra, so this screen must always be launched
        // with one.
        adPosition = intent.getStringExtra("obj")!!
        tv_ad.text = "广告位：${adPosition}"
        fl_container.visibility = View.GONE
        loadBannerAd(this, adPosition)

    }

    override fun initListener() {

        btn1.setOnClickListener {
            fl_container.visibility = View.GONE
            loadBannerAd(this, adPosition)
        }

    }


    private fun loadBannerAd(activity: Activity,adPosition:String){

        // Asks for exactly one ad, matching the use of only ads[0] below; 640f by 100f is the
        // expected express view size.
        val adSlot = AdSlot.Builder()
            .setCodeId(adPosition) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(640f, 100f) //期望模板广告view的size
            .build()
        val ttAdManager = AdLogUtils.AdManagerHolder.getAdManager()
        // If either the manager or createAdNative returns null, the let chain skips the request
        // without any toast or log.
        ttAdManager?.let {  it ->  //step3:创建TTAdNative对象,用于调用广告请求接口
            it.createAdNative(context)?.let {
                //step4:请求Banner模板广告，加载到广告后渲染
                it.loadBannerExpressAd(adSlot,  object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "1、"+message)
                        ToastUtil.showToast(message.toString())
                    }

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                        Log.e("XXXXXXXXXX", "11111")
                        ToastUtil.showToast("刷新成功")
                        // On a null or empty list, mTTAd still holds the previous ad, but
                        // fl_container stays hidden as set before the request.
                        if (ads == null || ads.isEmpty()) {
                            return
                        }
                        val ad = ads[0]
                        // The old ad is destroyed before the reference is overwritten; otherwise
                        // it could no longer be reached for destroy().
                        mTTAd?.destroy()
                        mTTAd = ad
                        fl_container.visibility = View.VISIBLE
                        // The listener is attached before render() so that the render callbacks
                        // reach AdInteractionListener.
                        bindExpressAd(activity,ad, fl_container)
                        ad.render()

                    }
                } )

            }
        }


    }
    // Receives the ad's callbacks; only onRenderSuccess changes the UI, by putting the rendered
    // view into viewGroup.
    private class AdInteractionListener internal constructor(private val viewGroup: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(
            view: View?,
            type: Int
        ) {
            //点击广告
            ToastUtil.showToast("点击广告")
        }

        override fun onAdShow(
            view: View?,
            type: Int
        ) {

        }

        override fun onRenderFail(
            view: View?,
            message: String?,
            code: Int
        ) {

        }

        override fun onRenderSuccess(
            view: View?,
            v: Float,
            v1: Float
        ) {
            viewGroup.removeAllViews()
            // addView throws IllegalStateException for a view that still has a parent, so any old
            // parent is emptied first.
            if (view?.parent != null) {
                (view.parent as ViewGroup).removeAllViews()
            }
            viewGroup.addView(view)
        }

    }
    fun bindExpressAd(activity: Activity,ad:TTNativeExpressAd,viewGroup:ViewGroup){

        ad.setExpressInteractionListener(AdInteractionListener(viewGroup))
    }


    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Releases the held ad before the activity is torn down; nulling prevents a second
        // destroy.
        mTTAd?.destroy()
        mTTAd = null
        super.onDestroy()
    }
}

package com.zaltavia.module_mine.activity

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.frame.common.manager.ActivityManager
import app.report.ReportManager
import app.core.util.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/WelfareNewActivity" , name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity() {
    private fun startPulseAnimation(iv : ImageView) {
        // Scales from 100% to 90% around the centre; with 800 ms and reverse repeat, one full
        // pulse takes 1.6 s.
        val scaleAnimation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }
    private fun loadAdAwardConfig(iv: WelfareFastAwardNewAdapter, isAppAds: ArrayList<Any>) {
        // The award config is fetched only while the stored amount is still "0", which is also the
        // default when nothing is stored; otherwise the list is set at once.
        if (SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") == "0") {
            val params = RetrofitManager.getInstance().getParams(null)
            val params_ = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The sign is the MD5 of the params followed by their length, e.g. params "{}" are
            // signed as MD5 of "{}2".
            val sign = MD5Coder.encode(params+params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(sign,params_)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AdAwardConfigSubscriber(iv, isAppAds))
        }else{
            iv.setList(isAppAds)
        }
    }
    private fun showFloatingWindow() {
        if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
            // The window shows when a roll of 1 to 100 is at most adStep, so adStep works as a
            // percentage: 0 never shows it and 100 always does.
            val rand = (1..100).random()
            if(rand > adStep){
                adFlagV = false
                return
            }
            adFlagV = true
            floatingWindow =
                FloatingWindow.create(
                    0,
                    ScreenUtils.getScreenHeight() - DensityUtils.dp2px(200f),
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                )
            floatWindowView = layoutInflater.inflate(R.layout.float_shipin, null, false)
            if (floatingWindow != null) {
                floatingWindow!!.attach(this, floatWindowView!!)
            }
            if (floatingWindow != null) {
                floatingWindow!!.show()
            }
            val iv_double = floatWindowView?.findViewById<ImageView>(R.id.iv_double)
            val iv_close = floatWindowView?.findViewById<ImageView>(R.id.iv_close)
            // This throws if float_shipin has no iv_double view.
            startPulseAnimation(iv_double!!)
            iv_close?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // The field is read at click time, so this hides whichever window is current.
                    getFloatingWindow()?.hide()
                }
            })
            val svg_click = floatWindowView?.findViewById<SVGAImageView>(R.id.svg_click)
            svg_click?.visibility = View.VISIBLE
            // 创建handler
            val handler = Handler(Looper.getMainLooper())
            // 创建runnable
            val runnable = FingerClickHideTask(svg_click)
            // 使用Handler的postDelayed()方法，延迟5秒执行runnable
            HandlerCompat.postDelayed(handler, runnable, 0, 5000)
            val parser = SVGAParser(context)
            parser.decodeFromAssets("finger_click.svga", FingerSvgaLoadCallback(svg_click))
            // 设置SVGA动画回调
            svg_click?.callback = FingerSvgaCallback()
        } else {
            adFlagV = false
        }
    }
    //展示模板广告
    private fun showNativeExpressAds(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
        // The current activity from ActivityManager is used, not necessarily this one.
        val mContext = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(mContext) //Activity中初始化
        dialogNativeExpressManager.setAdListener(NativeExpressAdListener())
        dialogNativeExpressManager.setCloseListener(NativeExpressCloseListener())
        dialogNativeExpressManager.showAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }


    /**
     * is_first 总调用广告发起处
     * positon 开始广告加载的起始位置
     * data  广告加载数据
     */
    private fun showAwardItem(is_first:Boolean,position:Int,data:ArrayList<Int>) {
        // A new run empties the collected ads and both adapters, so results from an earlier run
        // are not mixed in.
        if (is_first) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            //置空
            firstAdList.clear()
            bottomAds.clear()
            adapter.setList(null)
            imgAdapter.setList(null)
        }
        var action = 0
        // Positions are 1-based, so data[position-1] is read; a position past data.size ends the
        // chain silently, and position 0 would index -1 and throw.
        if (position <= data.size) {
            action=data[position-1]
            // Only actions 1 to 4 do anything; any other value stops the chain at this position.
            when (action) {
                1 -> {
                    loadAdsFromConfig(position,data)
                }
                2 -> {
                    loadAdConfig(position,data)
                }
                3 -> {
                    loadAdsAndRefresh(position,data)
                }
                4 -> {
                    showNextAwardItem(position,data)
                }
            }
        }
    }


    private fun requestVideoAward(type: String,code:String,all_award: Int) {
        ReportManager.reportAction("领取视频赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val params = RetrofitManager.getInstance().getParams(null)
        val params_ = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params+params.length)
        // The token request carries type, code and all_award through to TokenSubscriber.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign,params_)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TokenSubscriber(this,type,code,all_award))
    }

    private fun showNextAwardItem(position:Int,data:ArrayList<Int>) {
        var code = ""
        val AdConfig2DataStr: String? =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (AdConfig2DataStr.isNullOrEmpty()) {
            // At the last position the collected lists are shown and loading ends; otherwise the
            // next position is tried.
            if (position == data.size) {
                //展示预留的广告列表
                if (!firstAdList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, firstAdList)
                }else{
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                }
                if (!bottomAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(bottomAds)
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }
                LoadingDialog.cancel()
            }else{
                showAwardItem(false,position+1,data)
            }
        }else{
            val bus_data = JsonUtils.fromJson(
                AdConfig2DataStr,
                AdConfig2Data.BusData::class.java
            )
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bus_data.styles
            if (styles != null) {
                for (i in styles.indices) {
                    // If several styles have id "40", the last one wins; a null ads list here
                    // throws.
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var views: ArrayList<String> = ArrayList()
            if (ads != null) {
                for (j in ads.indices) {
                    // The last ad with ad_id "6" wins, and its remark and code must be non-null or
                    // this throws.
                    if (ads[j].ad_id == "6") {
                        views = ads[j].remark!!
                        code = ads[j].code!!
                    }
                }
                if (views.isNotEmpty()) {
                    for (remark in views) {
                        // This compares by value with the last remark, so any earlier remark equal
                        // to it is also loaded with true. Every load is posted with the same 200
                        // ms delay, not staggered.
                        if (remark == views[views.size-1]) {
                            LifecycleOwner.postDelayed(this,200) {
                                loadBaiduFeedAd(position,data,remark,true)
                            }
                        }else{
                            LifecycleOwner.postDelayed(this,200) {
                                loadBaiduFeedAd(position,data,remark,false)
                            }
                        }
                    }
                }else{
                    // With no remarks, code is used, and it stays empty if no ad had ad_id "6".
                    loadBaiduFeedAd(position,data,code,true)
                }
            } else if (position == data.size) {
                //展示预留的广告列表
                if (!firstAdList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, firstAdList)
                }else{
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                }
                if (!bottomAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(bottomAds)
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }
                LoadingDialog.cancel()
            }else{
                showAwardItem(false,position+1,data)
            }
        }
    }

    private var adapter = WelfareFastAwardNewAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var floatingWindow: FloatingWindow? = null
    private var floatWindowView: View? = null
    private var adFlagV = false
    private var ttFeedAds: List<TTFeedAd> = arrayListOf()
    private var nativeAds: List<NativeUnifiedADData> = arrayListOf()
    private var canRewardS = true
    private var canRewardU = true
    private var adsEnabled:Boolean = true
    /**
     * These fill up across the whole position chain and are shown only at its end.
     */
    private val firstAdList = ArrayList<Any>()
    private val bottomAds = ArrayList<Any>()
    private var bottomAdEnabled:Boolean = true
    private var countDownTimerM: AdCountDownTimer? = null
    private var countDownTimerN: AdCountDownTimer? = null
    private var countDownTimerO: AdCountDownTimer? = null
    private var countDownTimerP: AdCountDownTimer? = null
    private var countDownTimerQ: AdCountDownTimer? = null
    /**
     * Percent threshold for showFloatingWindow; at 0 the window never shows.
     */
    private var adStep = 0
    companion object {
        /**
         * Shared by every instance of this activity.
         */
        var sCounter = 0
    }
    fun getFloatingWindow() = floatingWindow

}

package com.zaltavia.module_lorrorix

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.KsFastAward2Dialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.roundedImageView.RoundedImageView
import i.b.a.a.e.b.Route
import com.zaltavia.utils.json.JsonUtils

/**
 * Opened by the route path below. The page fills two horizontal task rows, ll_step1 and ll_step2,
 * with native ads.
 */
@Route(name = "", path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    private var isLoadingAds = false

    private var csjAdAvailable = true

    private var adEnabled2 = true

    private var adCount = 0

    private var adClickCount = 0

    private var adEnabled = true

    private var baiduAdEnabled = true

    // 加载快手信息流广告填充任务列表
    private fun loadKsNativeAds(position: Int, num: Int, has: Int) {
        // position 1 fills ll_step1 and any other value fills ll_step2. num is how many ad rows
        // are wanted, and has is how many completed placeholders follow them.
        var ksCount = 0
        var codeId1 = ""
        // With no cached config string, the SDK is never called and addTaskViews builds the rows
        // with the same num and has.
        val params = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (params.isNullOrEmpty()) {
            addTaskViews(position, num, has)
            return
        }
        val busData = JsonUtils.fromJson(params, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        var keep: List<AdConfig2Data.Ads>? = null
        if (styles != null) {
            // Every style with style_id "40" overwrites keep, so the last match wins. The !!
            // throws if that style has null ads.
            for (style in styles.indices) {
                if (styles[style].style_id == "40") {
                    keep = styles[style].ads!!
                }
            }
        }
        val takeAdviews = ArrayList<View>()
        if (keep != null) {
            // The last ad with ad_id "5" supplies the code, and a null code throws. The remark
            // line only throws when remark is null; its value is never used.
            for (ads in keep) {
                if (ads.ad_id == "5") {
                    ads.remark!!
                    codeId1 = ads.code!!
                }
            }
            if (codeId1.isNotEmpty()) {
                // toLong throws NumberFormatException if the code is not numeric. The scene asks
                // for at most 5 ads, so one load can fill at most 5 rows whatever num is.
                val kuaishouId = codeId1.toLong() //input long reqiured
                val mScene = KsScene.Builder(kuaishouId)
                        .adNum(5)
                        .build()
                // If getLoadManager returns null, the ?. call skips the load and neither callback
                // runs, so nothing is added for this position.
                val nativeAdManager = KsAdSDK.getLoadManager()
                nativeAdManager?.loadNativeAd(mScene, object : KsLoadManager.NativeAdListener {
                    // On a load error no row has been added yet, so the full num and has go to
                    // updateStatus.
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorks--->", code.toString())
                        Log.e("onADLoadErrorks--->", msg!!)
                        updateStatus(this@OperationCashPackageKeepActivity, position, num, has)
                    }

                    override fun onNativeAdLoad(adList: List<KsNativeAd>?) {
                        // A null adList throws here. An empty list adds no rows and skips the
                        // shortfall check, so updateStatus is not called either.
                        if (adList?.isNotEmpty()!!) {
                            for (ad in adList!!) {
                                // ksCount counts only rows actually added. Once it reaches num,
                                // the remaining ads are ignored.
                                if (ksCount < num) {
                                    if (ad.interactionType == 1) {
                                        // At start step 0 every ad of interaction type 1 is shown.
                                        // At later steps, an ad whose appName is in
                                        // AppInfoUtils.getAllAppName is skipped and does not count
                                        // toward num.
                                        if (getStartStep(this@OperationCashPackageKeepActivity) == 0) {
                                            // Each row is inflated with the scroll view as parent
                                            // but not attached (false), then added to the matching
                                            // LinearLayout.
                                            if (position == 1) {
                                                val ksImages = ArrayList<View>()
                                                val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                                val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                tvTitle.text = ad.appName
                                                // portImg is the only entry in the view list given
                                                // to registerViewForInteraction; where ksImages
                                                // stays empty, only container is registered.
                                                ksImages.add(portImg)
                                                ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                    override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                        return false
                                                    }
                                                })
                                                // 把布局放在线性布局中展示
                                                val container1 = findViewById<LinearLayout>(R.id.ll_step1)
                                                container1.addView(inflate)
                                                // Tapping the row opens KsFastAward2Dialog for this
                                                // ad with the page's view model.
                                                inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, getViewModel(this@OperationCashPackageKeepActivity)) }
                                            } else {
                                                val ksImages = ArrayList<View>()
                                                val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll2) as HorizontalScrollView?, false)
                                                val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                tvTitle.text = ad.appName
                                                // 必须调用此方法才能实现点击跳转到落地页
                                                ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                    override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                    }

                                                    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                        return false
                                                    }
                                                })
                                                // 把布局放在线性布局中展示
                                                val container1 = findViewById<LinearLayout>(R.id.ll_step2)
                                                container1.addView(inflate)
                                                inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, getViewModel(this@OperationCashPackageKeepActivity)) }
                                            }
                                            // Counted only after the row has been added, so the
                                            // shortfall passed on later equals rows not shown.
                                            ksCount++
                                        } else {
                                            if (!AppInfoUtils.getAllAppName(this@OperationCashPackageKeepActivity).contains(ad.appName)) {
                                                if (position == 1) {
                                                    val ksImages = ArrayList<View>()
                                                    val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                                    val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                    val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                    val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                    val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                    val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                    Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                    tvTitle.text = ad.appName
                                                    ksImages.add(portImg)
                                                    ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                        override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                            return false
                                                        }
                                                    })
                                                    // 把布局放在线性布局中展示
                                                    val container1 = findViewById<LinearLayout>(R.id.ll_step1)
                                                    container1.addView(inflate)
                                                    inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, getViewModel(this@OperationCashPackageKeepActivity)) }
                                                } else {
                                                    val ksImages = ArrayList<View>()
                                                    val inflate = layoutInflater.inflate(R.layout.item_keep_task_csj, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                                    val container = inflate.findViewById<View>(R.id.fl_item) as FrameLayout
                                                    val imgHead = inflate.findViewById<View>(R.id.iv_head) as RoundedImageView
                                                    val imgLogo = inflate.findViewById<View>(R.id.iv_ad_icon) as ImageView
                                                    val tvTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                                                    val portImg = inflate.findViewById<View>(R.id.fl) as FrameLayout
                                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, ad.appIconUrl, imgHead)
                                                    Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(imgLogo)
                                                    tvTitle.text = ad.appName
                                                    // 必须调用此方法才能实现点击跳转到落地页
                                                    ad.registerViewForInteraction(context as Activity, container, ksImages, object : KsNativeAd.AdInteractionListener {
                                                        override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun onAdShow(ksNativeAd: KsNativeAd?) {
                                                        }

                                                        override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                                                            return false
                                                        }
                                                    })
                                                    // 把布局放在线性布局中展示
                                                    val container1 = findViewById<LinearLayout>(R.id.ll_step2)
                                                    container1.addView(inflate)
                                                    inflate.setOnClickListener { KsFastAward2Dialog.show(context, ad, getViewModel(this@OperationCashPackageKeepActivity)) }
                                                }
                                                ksCount++
                                            }
                                        }
                                    }
                                }
                            }
                            // Worked example: num = 3 and two ads qualify, so updateStatus gets
                            // num - ksCount = 1 for the remaining row. Only when all num rows were
                            // filled are the has completed placeholders appended after the ad
                            // rows.
                            if (ksCount < num) {
                                updateStatus(this@OperationCashPackageKeepActivity, position, num - ksCount, has)
                            } else {
                                if (position == 1) {
                                    // has of zero or less adds no placeholders.
                                    if (has > 0) {
                                        var i = 0
                                        while (i < has) {
                                            val inflate = layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<View>(R.id.scroll1) as HorizontalScrollView?, false)
                                            // 把布局放在线性布局中展示
                                            val container1 = findViewById<LinearLayout>(R.id.ll_step1)
                                            container1.addView(inflate)
                                            i++
                                        }
                                    }
                                } else {
                                    if (has > 0) {
                                        var i = 0
                                        while (i < has) {
                                            val inflate = layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<View>(R.id.scroll2) as HorizontalScrollView?, false)
                                            // 把布局放在线性布局中展示
                                            val container1 = findViewById<LinearLayout>(R.id.ll_step2)
                                            container1.addView(inflate)
                                            i++
                                        }
                                    }
                                }
                            }
                        }

                    }

                })
            } else {
                // A config without an ad_id "5" code falls back to addTaskViews with the original
                // counts.
                addTaskViews(position, num, has)
            }
        } else {
            addTaskViews(position, num, has)
        }
    }

    // 重置广告状态并加载各家广告，1秒后开始计时
    private fun startAdLoad() {
        // All counters and flags are reset before any load starts, so callbacks from these loads
        // begin from zero.
        adCount = 0
        adClickCount = 0
        isLoadingAds = false
        csjAdAvailable = true

        adEnabled = true

        adEnabled2 = true

        baiduAdEnabled = true

        // The loading dialog covers the first second while the loads below are started.
        LoadingDialog.show(this)


        val mapSum = HashMap<Int, Any?>()

        val csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        mapSum[1] = csjTime
        val gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        mapSum[2] = gdtTime
        val ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        mapSum[3] = ksTime
        val bdTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        mapSum[4] = bdTime


        val maxKey = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        val maxKey1 = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        val maxKey2 = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        val maxKey3 = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        if (maxKey == 0L && maxKey1 == 0L && maxKey2 == 0L && maxKey3 == 0L) {
            showShortVideoAd()
            loadInterstitialAd2()
            loadInteractionAd()
            loadInterstitialAd()
        } else {
            showShortVideoAd()
            loadInterstitialAd2()
            loadInteractionAd()
            loadInterstitialAd()
        }
        // After 1000 ms the dialog is closed and the progress timer starts, whether or not any
        // load has finished; the timer is handed to setTimerDisposable.
        this.postDelayed(1000) {
            LoadingDialog.cancel()
            setTimerDisposable(this@OperationCashPackageKeepActivity, startProgressTimer())
        }
    }
}

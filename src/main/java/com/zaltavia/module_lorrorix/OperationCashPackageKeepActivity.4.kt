package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.GdtFastAward2Dialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.utils.json.JsonUtils

@Route(path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    /**
     * Fills one task row with native app-install ad cards. A type of 1 targets ll_step1 and any
     * other value targets ll_step2. needLoadNum is how many ad cards to add, and needCompleteNum
     * is how many completed-task placeholders follow them.
     */
    private fun loadNativeAds(type: Int, needLoadNum: Int, needCompleteNum: Int) {
        var loadSuccessNum = 0
        val configAds_express_dialog: String =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored ad config, this falls straight back to loadKsNativeAds and never creates
        // a NativeUnifiedAD.
        if (configAds_express_dialog.isNullOrEmpty()) {
            loadKsNativeAds(type, needLoadNum, needCompleteNum)
            return
        }

        val configData = JsonUtils.fromJson(configAds_express_dialog, AdConfig2Data.BusData::class.java)
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        // If several styles have id "40", the last one wins because each match overwrites adList.
        configData.styles?.forEachIndexed { _, style ->
            if (style.style_id == "40") {
                adList = style.ads!!
            }
        }

        var mAdUnitId: String = ""
        val gdtNativeList = ArrayList<NativeUnifiedADData>()

        // A config without style "40" takes the same fallback as an empty config.
        if (adList == null) {
            loadKsNativeAds(type, needLoadNum, needCompleteNum)
            return
        }

        // If several entries have ad_id "2", the last one supplies the unit id. A matching entry
        // with a null remark or code throws here.
        adList!!.forEachIndexed { _, ads ->
            if (ads.ad_id == "2") {
                // the matching entry must carry a remark
                ads.remark!!
                mAdUnitId = ads.code!!
            }
        }
        val nativeAdListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
            override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                // One batch can hold more ads than are needed. Only app ads count, and adding
                // stops once loadSuccessNum reaches needLoadNum.
                for (data in adList) {
                    if (loadSuccessNum < needLoadNum) {
                        if (data.isAppAd) {
                            // When startStep is 0, ads are shown without checking installed apps.
                            // Otherwise ads for apps already installed are skipped.
                            if (startStep == 0) {
                                if (type == 1) {
                                    // With attachToRoot false, the scroll view only supplies
                                    // layout params. The card is attached explicitly by addView
                                    // below.
                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll1), false)


                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    // clickList stays empty, so taps on the card are handled by
                                    // the listener set below, which opens GdtFastAward2Dialog.
                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step1).addView(mCheckInItemView)

                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }

                                } else {
                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll1), false)

                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step2).addView(
                                        mCheckInItemView
                                    )
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }
                                }
                                loadSuccessNum++
                            } else  {
                                val nameStr = AppInfoUtils.getAllAppName(this@OperationCashPackageKeepActivity)
                                // This is a substring match against the combined installed-app
                                // names. A skipped ad does not count toward loadSuccessNum.
                                if (nameStr.contains(data.appMiitInfo.appName)) {
                                    continue
                                }
                                if (type == 1) {

                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll2), false)

                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step1).addView(mCheckInItemView)
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }

                                } else {
                                    val mCheckInItemView: View = layoutInflater.inflate(
                                        R.layout.item_keep_task_gdt,
                                        findViewById<HorizontalScrollView>(R.id.scroll1), false)


                                    val gdtContainer = mCheckInItemView.findViewById<NativeAdContainer>(R.id.gdt_container)
                                    val iv_head: RoundedImageView = mCheckInItemView.findViewById(R.id.iv_head)
                                    val tv_title: TextView = mCheckInItemView.findViewById(R.id.tv_title)

                                    val clickList = ArrayList<View>()
                                    GlideEngine.createGlideEngine().loadImage(this@OperationCashPackageKeepActivity, data.iconUrl, iv_head)
                                    tv_title.text = data.title
                                    data.bindAdToView(
                                        this@OperationCashPackageKeepActivity.context,
                                        gdtContainer,
                                        null,
                                        clickList
                                    )
                                    findViewById<LinearLayout>(R.id.ll_step2).addView(mCheckInItemView)
                                    mCheckInItemView.setOnClickListener {
                                        GdtFastAward2Dialog.show(this@OperationCashPackageKeepActivity.context,data,mViewModel)
                                    }

                                }
                                loadSuccessNum++
                            }
                        }
                    }
                }
                // If the batch fell short, only the remainder is passed to invoke. For example,
                // needing 3 and adding 1 passes 2. Placeholders are not added on this path;
                // needCompleteNum is passed along instead.
                if (loadSuccessNum < needLoadNum) {
                    invoke(type, needLoadNum - loadSuccessNum, needCompleteNum)
                } else {
                    // Placeholders are only appended after the full ad count is reached, so they
                    // always follow the ad cards in the same row.
                    if (type == 1 && needCompleteNum > 0) {
                        for (i in 0 until needCompleteNum) {
                            val mCheckInItemView: View = layoutInflater
                                .inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll1), false)
                            findViewById<LinearLayout>(R.id.ll_step1).addView(mCheckInItemView)
                        }
                    } else if (type != 1 && needCompleteNum > 0) {
                        for (i in 0 until needCompleteNum) {
                            val mCheckInItemView: View = layoutInflater
                                .inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll2), false)

                            findViewById<LinearLayout>(R.id.ll_step2).addView(mCheckInItemView)
                        }
                    }
                }
            }

            // Nothing was added, so the full counts are passed to invoke unchanged.
            override fun onNoAD(error: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + error.errorCode + ", error msg: "
                            + error.errorMsg
                )
                invoke(type, needLoadNum, needCompleteNum)

            }
        }
        val adManager = NativeUnifiedAD(this, mAdUnitId, nativeAdListener)
        // This requests a batch of 10. The extras leave room for non-app ads and installed apps
        // that the filters above skip.
        adManager.loadData(10)
    }
}

package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.json.JsonUtils
import io.reactivex.disposables.Disposable
import java.util.Collections

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var pendingAdCount = 0
    private var adLoaded = false
    private var floatView: View? = null
    private var container: ViewGroup? = null
    private var awardPosition = 0
    private var adPosition = 0
    private var loadDelay = 0
    private var adCount = 0
    private var floatingWindow: FloatingWindow1? = null
    private var timerDisposable: Disposable? = null
    private var maxProgress = 10
    private var pageIndex = 1
    private var adapter = OperationFastAwardAdapter(arrayListOf())
    private var canClick = true
    private var loadDelayStep = 5
    private val adList = arrayListOf<WelfareAdTypeData>()

    companion object {
        private var active = false
    }

    // Shows the floating video tip on the top activity with a chance of pendingAdCount percent.
    private fun showFloatVideo() {
        // A random roll from 1 to 100 must not exceed pendingAdCount. With a value of 30, rolls
        // 1–30 show the view; a value of 0 never shows it, and 100 or more always does.
        if ((1..100).random() > pendingAdCount) {
            adLoaded = false
            return
        } else
            adLoaded = true
        val topActivity = AppInfoUtils.getTopActivity()
        val window = topActivity.window
        val decorView = window.decorView
        container = decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
        floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
        val tv_tips = floatView?.findViewById<TextView>(R.id.tv_tips) ?: throw NullPointerException()
        startPulseAnimation(tv_tips)
        container?.addView(floatView)
    }

    private fun showNativeExpressDialog(fl_layout : FrameLayout, fl_container : FrameLayout, fl_layout_csj : FrameLayout, fl_container_csj : FrameLayout){
        val dmp = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dmp.setLoadListener(object : DialogNativeExpressManager.LoadListener {
            override fun loadSuccess() {
                Log.e("OperationSignPackage2", "===穿山甲  loadSuccess===")
            }

            override fun loadError() {
                Log.e("OperationSignPackage2", "===穿山甲 loadError===")
            }
        })
        dmp.setExpressAdListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onAdClosed() {
            }

            override fun loadError() {
                Log.e("OperationSignPackage2", "===穿山甲 loadError===")
            }
        })
        dmp.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    // Loads a Kuaishou native ad and puts it into the award list at the given position.
    private fun loadKsNativeAd(position: Int) {
        LoadingDialog.show(requireContext())
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    // The loop does not break, so if several styles have id "40", the last one
                    // wins. A matching style with null ads throws.
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (item in ads) {
                    // The last item with ad_id "5" provides the code, which must parse as a Long
                    // at the KsScene builder.
                    if (item.ad_id == "5") {
                        code = item.code!!
                    }
                }
            }
            val scene = KsScene.Builder(code.toLong()).adNum(5).build()
            KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(errorCode: Int, msg: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", errorCode.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    // position must be a valid index into adapter.data, because the failed slot is
                    // marked in place.
                    adapter.data[position].setCountDown(false)
                    adapter.data[position].setNull(true)
                    adapter.notifyItemChanged(position)
                }

                override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    // A null list throws here, while an empty list falls through to marking the
                    // slot empty below.
                    if (list?.isNotEmpty()!!) {
                        // Move the first download ad to the front
                        for (i in 0 until list.size) {
                            if (list[i].interactionType == 1) {
                                // This puts the first ad whose interactionType is 1 at index 0, so
                                // the loop below tries it before any other.
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var count = 0
                        for (ad in list) {
                            Log.e("XXXXXXXX", ad.interactionType.toString())
                            // count < 1 limits each slot to one ad. When canClick is false, no ad
                            // is placed and the slot ends up marked empty.
                            if (canClick && count < 1 && ad.interactionType == 1) {
                                if (getLoadMode() == 0) {
                                    adapter.data[position] = WelfareAdTypeData(position, false, false, false, ad)
                                } else {
                                    // Skip apps that are already installed
                                    if (AppInfoUtils.getAllAppName(requireContext()).contains(ad.appName)) {
                                        continue
                                    }
                                    adapter.data[position] = WelfareAdTypeData(position, false, false, false, ad)
                                }
                                count++
                            }
                        }
                        // No ad was accepted, so the slot stops counting down and is shown as
                        // empty.
                        if (count == 0) {
                            adapter.data[position].setCountDown(false)
                            adapter.data[position].setNull(true)
                        }
                        adapter.notifyItemChanged(position)
                        return
                    }
                    adapter.data[position].setCountDown(false)
                    adapter.data[position].setNull(true)
                    adapter.notifyItemChanged(position)
                }
            })
        }
    }

    // Loads the configured native ads for a position, or shows the list once all positions are done.
    private fun loadRemarkAds(position: Int, data: ArrayList<Int>) {
        val nextPosition = position + 1
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var remarks = arrayListOf<String>()
            if (ads != null) {
                for (item in ads) {
                    if (item.ad_id == "5") {
                        remarks = item.remark!!
                        code = item.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (index in remarks) {
                        // loadDelay grows by loadDelayStep for each remark and is not reset here.
                        // With three remarks and a step of 5, it rises by 15.
                        loadDelay += loadDelayStep
                        // The check compares values, so an earlier remark equal to the last one is
                        // also loaded with the final flag set to true.
                        if (index == remarks[remarks.size - 1]) {
                            // Every remark is scheduled with the same 200 ms delay, so the loads
                            // are not staggered against each other.
                            postDelayed(200L) {
                                loadAds(position, data, index, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadAds(position, data, index, false)
                        }
                    }
                    // When configured ads exist, the method returns early, and the list is
                    // finished by another path.
                    return
                }
                // Without remarks, loadDelay is reset to a single step and the code is loaded as
                // the only, final request.
                loadDelay = loadDelayStep
                loadAds(position, data, code, true)
                return
            }
        }
        // This is reached only when no style "40" ads are configured. position equal to data.size
        // means every entry has been handled.
        if (position == data.size) {
            if (adList.isNullOrEmpty()) {
                // An empty adList swaps the recycler for the empty-state layout.
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                setAwardAdapterData(adapter, adList)
            }
            LoadingDialog.cancel()
        } else {
            // Otherwise the list keeps rendering from the next position.
            renderList(false, nextPosition, data)
        }
    }

    // Loads the Kuaishou interstitial ads configured for the short video interaction.
    private fun loadShortVideoInteractionAd() {
        var code = ""
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var remarks = arrayListOf<String>()
            if (ads != null) {
                for (item in ads) {
                    if (item.ad_id == "5") {
                        remarks = item.remark!!
                        code = item.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (index in remarks) {
                        // When remarks exist, each one is loaded and the item's code is ignored.
                        postDelayed(200L) {
                            // requireActivity runs after the delay and throws if the fragment has
                            // been detached by then.
                            loadKsInterstitial(requireActivity(), index)
                        }
                    }
                    return
                }
                loadKsInterstitial(requireActivity(), code)
            }
        }
    }
}

package com.zaltavia.module_lorrorix.fragment

import android.os.Bundle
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
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressListener
import com.zaltavia.module_ad.manager.DialogNativeExpressLoadListener
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

class OperationSignPackageFragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {



    var currentPosition = 0
    val adTypeList = ArrayList<WelfareAdTypeData>()

    private var adapter = OperationFastAwardAdapter(mutableListOf())
    private var greenDotEnabled = true
    private var canLoadMore = true
    private var enabled = true
    private var batchSize = 5
    private var maxProgress = 10
    private var headView: View?=null
    private var container: ViewGroup?=null
    private var floatingWindow: FloatingWindow1?=null
    private var totalAdsToLoad = 0
    private var loadedCount = 0
    private var adRequestIndex = 0

    private  var  adRetryIndex = 0 // 悬浮提示出现的概率(1~100)
    companion object {
        fun newInstance(): OperationSignPackageFragment {
            // An empty Bundle keeps arguments non-null.
            return OperationSignPackageFragment().apply { arguments = Bundle() }
        }
    }
    private var isSigned = false

    private fun showFloatingTip() {
        // The tip shows with a chance of adRetryIndex in 100: at 30 it shows on rolls 1 to 30; at
        // 0 it never shows, since a roll is at least 1; at 100 it always shows. isSigned records
        // the outcome either way.
        if((1..100).random() > adRetryIndex){
            isSigned = false
            return
        }else{
            isSigned = true
        }
        // The tip is attached to the content view of the top activity, not to this fragment's
        // view.
        val decorView: View =  AppInfoUtils.getTopActivity().window.decorView
        container = decorView.rootView.findViewById<View>(android.R.id.content) as ViewGroup?
        headView = LayoutInflater.from(context).inflate(R.layout.float_video_layout,  null)
        val tvTips = headView!!.findViewById<View>(R.id.tv_tips) as TextView
        if (tvTips == null) {
            throw NullPointerException()
        } else {
            startPulseAnimation(tvTips)
        }
        // If the content view was not found, nothing is added.
        container?.addView(headView)
    }

    private fun loadNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The manager is built on ActivityManager's current activity, not on this fragment's host.
        val mActivity= ActivityManager.getInstance().currentActivity()
        val mManager = DialogNativeExpressManager(mActivity)
        mManager.setLoadListener(object :DialogNativeExpressLoadListener(){})
        mManager.setListener(object :DialogNativeExpressListener(){})
        mManager.loadAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }

    private fun loadExpressAd(index: Int) {
        LoadingDialog.show(requireContext())
        var codeid = ""
        var s1 =  SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!s1.isNullOrEmpty()) {
            var adConfig2Data = JsonUtils.fromJson(s1, AdConfig2Data.BusData::class.java)
            var ads :java.util.ArrayList<AdConfig2Data.Ads>? = null
            // The loop does not break, so the last style with id "40" wins. The same holds for
            // ad_id "5" below.
            adConfig2Data.styles?.forEachIndexed { i, it ->
                if (it.style_id.equals("40")) { //信息流
                    ads = it.ads!!
                }
            }
            ads?.forEach {
                if (it.ad_id.equals("5")) { //快手
                    codeid = it.code!!
                }
            }
            // codeid must be a number; toLong throws NumberFormatException on an empty or
            // non-numeric code.
            val sceneId = codeid.toLong()
            // This asks for up to 5 ads, so the loop below has several candidates for the slot.
            val scene = KsScene.Builder(sceneId).adNum(5).build()
            KsAdSDK.getLoadManager()?.loadNativeAd(scene,object : KsLoadManager.NativeAdListener{
                override fun onError(p0: Int, p1: String?) {
                    // Both callbacks close the dialog opened at the start of this method.
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", p0.toString())
                    Log.e("onADLoadErrorks--->", p1!!)
                    adapter.data[index].isCountDown = false
                    adapter.data[index].isNull = true
                    adapter.notifyItemChanged(index)
                }
                override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    if (p0!!.isEmpty()) {
                        adapter.data[index].isCountDown = false
                        adapter.data[index].isNull = true
                        adapter.notifyItemChanged(index)
                        return
                    }
                    val size = p0!!.size
                    // This moves the first ad with interactionType 1 to the front, so the loop
                    // below meets it first.
                    for (i in 0 until size) {
                        if (p0[i].interactionType == 1) {
                            Collections.swap(p0, i, 0)
                            break
                        }
                    }
                    var ink = 0
                    for (p in p0){
                        Log.e("XXXXXXXX",p.interactionType.toString())
                        //下载类广告
                        if (enabled && ink < 1&&p.interactionType==1) {
                            // When signDay is 0 the ad is used as is. Otherwise, ads whose appName
                            // matches an installed app are skipped, so the next candidate can fill
                            // the slot.
                            if (signDay == 0) {
                                adapter.data[index] = WelfareAdTypeData(index, isNull = false, isNormal = false, isCountDown = false, e = p)
                            } else {
                                val allAppName = AppInfoUtils.getAllAppName(requireContext())
                                if (allAppName.contains(p.appName)) {
                                    continue
                                } else {
                                    adapter.data[index] = WelfareAdTypeData(index, isNull = false, isNormal = false, isCountDown = false, e = p)
                                }
                            }
                            ink++
                        }
                    }
                    // If no ad was taken, the slot is marked empty and its countdown stops, as the
                    // error path does.
                    if (ink==0){
                        adapter.data[index].isCountDown = false
                        adapter.data[index].isNull = true
                    }
                    adapter.notifyItemChanged(index)
                }

            })
        }
    }

    /**
     * 切换广告数据
     */
    private fun handleAdPosition(position: Int, data: ArrayList<Int>) {
        val nextPosition = position + 1
        var codeid = ""
        var s1 =  SPUtils.getInstance().get("ad_express_dialog_new", "")
        var remark = arrayListOf<String>()
        if (!s1.isNullOrEmpty()) {
            var adConfig2Data = JsonUtils.fromJson(s1, AdConfig2Data.BusData::class.java)
            var ads :java.util.ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEachIndexed { i, it -> if (it.style_id.equals("40")) { //信息流
                ads = it.ads!!
                }
            }
            if (ads != null) {
                ads?.forEach {
                    if (it.ad_id.equals("5")) { //快手
                        remark = it.remark!!
                        codeid = it.code!!
                    }
                }
                if (!remark.isNullOrEmpty()) {
                    // Each remark entry moves currentPosition forward by batchSize, so 3 entries
                    // with batchSize 5 add 15. All loads are posted with the same 200 ms delay and
                    // stay tied to this fragment's lifecycle.
                    remark?.forEach {
                        currentPosition += batchSize
                        // The flag is true for every entry equal to the last one, so a duplicate
                        // of the last remark also gets true.
                        if (it.equals(remark[remark.size - 1])) {
                            LifecycleOwner.postDelayed(lifecycleOwner = this, delay = 200) {
                                loadAdAtIndex(position, data, it, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(lifecycleOwner = this, delay = 200) {
                                loadAdAtIndex(position, data, it, false)
                            }
                        }
                    }
                } else {
                    // With no remark entries, currentPosition restarts at one batch and the single
                    // codeid is loaded directly.
                    currentPosition = batchSize
                    loadNativeAds2(position, data, codeid, true)
                }
            } else if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                // The chain continues with the next award type.
                dispatchAwardType(false, nextPosition, data)
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, nextPosition, data)
            }
        }

    }


    /**
     * 加载插屏
     */
    private fun loadShortVideoAd() {
        var codeid = ""
        var s1 = SPUtils.getInstance().get("short_video_interaction", "")
        var remark = arrayListOf<String>()
        if (!s1.isNullOrEmpty()) {
            var adConfig2Data = JsonUtils.fromJson(s1, AdConfig2Data.BusData::class.java)
            var ads :java.util.ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEachIndexed { i, it -> if (it.style_id.equals("41")) { //插屏广告位
                ads = it.ads!!
            }
            }
            if (ads != null) {
                ads?.forEach {
                    if (it.ad_id.equals("5")) { //快手
                        remark = it.remark!!
                        codeid = it.code!!
                    }
                }
                if (!remark.isNullOrEmpty()) {
                    remark?.forEach {
                        // Each interstitial is posted 200 ms later, tied to this fragment's
                        // lifecycle.
                        LifecycleOwner.postDelayed(lifecycleOwner = this, delay = 200) {
                            loadInterstitialAd2(requireActivity(), it)
                        }
                    }
                } else {
                    loadInterstitialAd2(requireActivity(), codeid)
                }
            }
        }
    }


}

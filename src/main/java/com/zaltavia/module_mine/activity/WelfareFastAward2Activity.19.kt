package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_welfare_fast_award2.*
import java.util.Collections

/**
 * desc   :新版天天赚
 */
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var clickLimit = 0
    private var pageIndex = 0
    private var leftCount = 0
    private var videoCount = 0

    private var adEnabled2: Boolean = true

    private var adView: View? = null
    private var adapter = WelfareFastAward2Adapter(ArrayList())

    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    private val adItems = ArrayList<Any>()

    private var limitView: View? = null
    private var bannerContainer: ViewGroup? = null



    private fun loadBaiduAds(position: Int, sources: ArrayList<Int>, code: String, loadNext: Boolean) {

        var nextPosition = position
        nextPosition++
        BaiduNativeManager(
            this,
            code,
        )        //信息流广告群
            .loadFeedAd(
                RequestParameters.Builder()
                    .downloadAppConfirmPolicy(
                        1
                    )
                    .build(), object : BaiduNativeManager.FeedAdListener {

                    override fun onNativeLoad(list: List<NativeResponse?>?) {
                        if (list!!.isNotEmpty()) {

                            // Move the first non-download ad to the front
                            for (index in 0 until list!!.size) {
                                val adType = list!![index]!!.getAdActionType()
                                if (adType != 2) {
                                    Collections.swap(list!!, index, 0)
                                    break
                                }
                            }

                            var addItems = 0
                            var flag: Boolean = false
                            for (response in list) {

                                Log.e("XXXXXXXX", "${response!!.getAdActionType()}")

                                if (ddz4Ready) {
                                    if (addItems < this@WelfareFastAward2Activity.itemsPerRow) {
                                        if (!flag) {
                                            if (response!!.getAdActionType() != 2) {
                                                getDdz2List().add(
                                                    Ddz2Data(
                                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                        AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                        0,
                                                        false,
                                                        false,
                                                        false,
                                                        response
                                                    )
                                                )
                                                addItems++
                                                setProgressB(bannerCount + 1)
                                                flag = true
                                            } else {
                                                getMixedList().add(response!!)
                                                addItems++
                                                setProgressB(bannerCount + 1)
                                            }
                                        } else {
                                            getMixedList().add(response!!)
                                            addItems++
                                            setProgressB(bannerCount + 1)
                                        }
                                    }

                                } else {
                                    if (addItems < this@WelfareFastAward2Activity.itemsPerRow) {
                                        getMixedList().add(response!!)
                                        addItems++
                                        setProgressB(bannerCount + 1)
                                    }
                                }

                            }

                            if (position == sources.size) {
                                if ((getDdz1List() == null || getDdz1List().isEmpty()) && (getDdz2List() == null || getDdz2List().isEmpty())) {
                                    if (!adEnabled2 && !gdtAdEnabled && !timerAdEnabled && !ddz4Ready) {
                                        ll_empty_ddz.visibility = View.GONE
                                        ll_limit.visibility = View.VISIBLE
                                        ll_recycle.visibility = View.GONE
                                    } else {
                                        ll_empty_ddz.visibility = View.VISIBLE
                                        ll_limit.visibility = View.GONE
                                        ll_recycle.visibility = View.GONE
                                    }

                                } else {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.VISIBLE
                                    ddz2Adapter.setList(
                                        getDdz2List()
                                    )
                                }

                                if (getMixedList() == null || getMixedList().isEmpty()) {
                                    recycler5.visibility = View.GONE
                                } else {
                                    recycler5.visibility = View.VISIBLE
                                    imgAdapter2.setList(
                                        getMixedList()
                                    )
                                }

                                LoadingDialog.cancel()
                            } else {
                                if (loadNext) {
                                    dispatchAdData(false, nextPosition, sources)
                                }
                            }
                        }
                    }

                    override fun onNativeFail(errorCode: Int, errorMsg: String?) {
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", errorMsg.toString())

                        if (position == sources.size) {


                            if ((getDdz1List() == null || getDdz1List().isEmpty()) && (getDdz2List() == null || getDdz2List().isEmpty())) {
                                if (!adEnabled2 && !gdtAdEnabled && !timerAdEnabled && !ddz4Ready) {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.VISIBLE
                                    ll_recycle.visibility = View.GONE
                                } else {
                                    ll_empty_ddz.visibility = View.VISIBLE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.GONE
                                }

                            } else {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.VISIBLE
                                ddz2Adapter.setList(
                                    getDdz2List()
                                )
                            }

                            if (getMixedList() == null || getMixedList().isEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter2.setList(
                                    getMixedList()
                                )
                            }

                            LoadingDialog.cancel()
                        } else {
                            if (loadNext) {
                                dispatchAdData(false, nextPosition, sources)
                            }
                        }
                    }

                    override fun onNoAd(errorCode: Int, errorMsg: String?) {
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", errorMsg.toString())

                        if (position == sources.size) {
                            if ((getDdz1List() == null || getDdz1List().isEmpty()) && (getDdz2List() == null || getDdz2List().isEmpty())) {
                                if (!adEnabled2 && !gdtAdEnabled && !timerAdEnabled && !ddz4Ready) {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.VISIBLE
                                    ll_recycle.visibility = View.GONE
                                } else {
                                    ll_empty_ddz.visibility = View.VISIBLE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.GONE
                                }

                            } else {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.VISIBLE
                                ddz2Adapter.setList(
                                    getDdz2List()
                                )
                            }

                            if (getMixedList() == null || getMixedList().isEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter2.setList(
                                    getMixedList()
                                )
                            }

                            LoadingDialog.cancel()
                        } else {
                            if (loadNext) {
                                dispatchAdData(false, nextPosition, sources)
                            }
                        }
                    }

                    override fun onVideoDownloadFailed() {

                    }

                    override fun onVideoDownloadSuccess() {

                    }

                    override fun onLpClosed() {

                    }
                })
    }

}

package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.utils.json.JsonUtils
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Screen that shows primaryAds in recycler1 and Baidu feed ads in recycler2. When primaryAds is
 * empty, ll_empty is shown in place of recycler1.
 */
@Route(path = "/moduleMine/WelfareNewActivity", name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity() {

    private var adapter = WelfareFastAwardNewAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    /**
     * Bound to adapter through loadAdAwardConfig only when a chain step finds index == data.size
     * and the list is not empty.
     */
    val primaryAds = arrayListOf<Any>()

    /**
     * Each successful Baidu load appends to this list, so it collects the ads from every step of
     * the chain.
     */
    val secondaryAds = arrayListOf<Any>()


    /**
     * Loads one Baidu feed slot. When index has reached data.size, the page is finished whether
     * the load succeeds, fails or returns no ad. Otherwise the next step runs, but only if
     * loadNext is true.
     */
    private fun loadBaiduFeedAd(index: Int, data: ArrayList<Int>, code: String, loadNext: Boolean) {
        Log.e("XXXXXXXbaidu code:", code)
        // Next step number. For example, with data.size 3 and index 1, the next call is
        // showAwardItem(false, 2, data).
        var count = index
        count++
        val builder: RequestParameters.Builder = RequestParameters.Builder()
        val requestParameters: RequestParameters =
            builder.downloadAppConfirmPolicy(1).build()
        BaiduNativeManager(
            this,
            code
        )

            .loadFeedAd(requestParameters, object : BaiduNativeManager.FeedAdListener {

                override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                    list!!.run {
                        // An empty result neither finishes the page nor starts the next step.
                        if (isNotEmpty()) {
                            for (nativeResponse in list) {
                                Log.e(
                                    "XXXXXXXX", nativeResponse.adActionType.toString()
                                )
                                secondaryAds.add(nativeResponse)
                            }
                            // This is the last step: publish both lists and close the loading
                            // dialog.
                            if (index == data.size) {
                                if (primaryAds.isNullOrEmpty()) {
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                                        View.GONE
                                } else {
                                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                                        View.VISIBLE
                                    loadAdAwardConfig(
                                        adapter,
                                        primaryAds
                                    )
                                }

                                if (secondaryAds.isNullOrEmpty()) {
                                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                                } else {
                                    findViewById<RecyclerView>(R.id.recycler2).visibility =
                                        View.VISIBLE
                                    imgAdapter.setList(
                                        secondaryAds
                                    )
                                }

                                LoadingDialog.cancel()
                            } else {
                                // Several slots can be requested at once for one step. Only the
                                // call flagged loadNext moves the chain on, so the step advances
                                // once, not once per slot.
                                if (loadNext) {
                                    showAwardItem(
                                        false,
                                        count,
                                        data
                                    )
                                }
                            }
                        }
                    }
                }


                override fun onVideoDownloadSuccess() {

                }

                override fun onVideoDownloadFailed() {

                }

                /**
                 * feed广告加载失败
                 * @param code 百度广告错误码
                 * @param message 错误描述
                 */
                override fun onNativeFail(code: Int, message: String?) {
                    //用户可以在这里更新UI, 如显示无广告
                    Log.e(
                        "onADLoadErrorbaidu--->", code.toString()
                    )
                    Log.e(
                        "onADLoadErrorbaidu--->", message.toString()
                    )

                    // A failure still counts as the step being done, so the chain keeps moving and
                    // LoadingDialog is still cancelled on the last step.
                    if (index == data.size) {
                        if (primaryAds.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.VISIBLE
                            loadAdAwardConfig(
                                adapter,
                                primaryAds
                            )
                        }

                        if (secondaryAds.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility =
                                View.VISIBLE
                            imgAdapter.setList(
                                secondaryAds
                            )
                        }


                        LoadingDialog.cancel()
                    } else {
                        if (loadNext) {
                            showAwardItem(false, count, data)
                        }
                    }

                }

                override fun onNoAd(code: Int, message: String?) {
                    //用户可以在这里更新UI, 如显示无广告
                    Log.e(
                        "onADLoadErrorbaidu--->", code.toString()
                    )
                    Log.e(
                        "onADLoadErrorbaidu--->", message.toString()
                    )


                    // No ad is handled like a failure: finish the page on the last step, or
                    // advance if loadNext is true.
                    if (index == data.size) {
                        if (primaryAds.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.VISIBLE
                            loadAdAwardConfig(
                                adapter,
                                primaryAds
                            )
                        }

                        if (secondaryAds.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility =
                                View.VISIBLE
                            imgAdapter.setList(
                                secondaryAds
                            )
                        }

                        LoadingDialog.cancel()
                    } else {
                        if (loadNext) {
                            showAwardItem(false, count, data)
                        }
                    }
                }

                //广告详情页，浏览器
                override fun onLpClosed() {


                }
            })
    }


    //读取配置中 style 40 的广告并依次加载，没有配置时直接展示列表
    private fun loadAdsFromConfig(index: Int, data: ArrayList<Int>) {

        // Index of the step that follows this one. It is passed on whenever this step is skipped.
        var count = index
        count++

        val adConfig = SPUtils.getInstance()["ad_express_dialog_new", ""]
        // With no saved config, no ad is requested; the step is finished or skipped right away.
        if (!adConfig.isNullOrEmpty()) {
            val adData = JsonUtils.fromJson(
                adConfig,
                AdConfig2Data.BusData::class.java

            )

            var adsResBean: ArrayList<AdConfig2Data.Ads>? = null

            // Every style is scanned without a break, so if several have style_id "40", the last
            // one wins.
            adData.styles?.run {
                for (i in 0 until size) {
                    if (get(i).style_id == "40") {
                        get(i)
                        adsResBean = get(i).ads!!
                    }
                }
            }


            var adChannel = ""
            var adRemark: ArrayList<String> = arrayListOf()


            // The for loop makes run return Unit, which is not null. So the elvis branch runs only
            // when no style "40" was found.
            adsResBean?.run {
                for (ads in this) {
                    // Again the last entry with ad_id "1" wins, and it sets both the remark list
                    // and the channel code.
                    if (ads.ad_id == "1") {
                        adRemark = ads.remark!!
                        adChannel = ads.code!!
                    }
                }
            }
                ?: run {
                    if (index == data.size) {
                        if (primaryAds.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility =
                                View.VISIBLE
                            loadAdAwardConfig(
                                adapter,
                                primaryAds
                            )
                        }

                        if (secondaryAds.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility =
                                View.VISIBLE
                            imgAdapter.setList(secondaryAds)
                        }


                        LoadingDialog.cancel()
                    } else {
                        // Unlike the ad callbacks, this path advances without any loadNext check.
                        showAwardItem(false, count, data)
                    }
                    return
                }


            // With no remarks, the channel code is requested as a single slot flagged to advance
            // the chain.
            if (adRemark.isEmpty()) {
                loadFeedAd7(index, data, adChannel, true)
                return
            }


            adRemark.run {
                for (remark in this) {
                    // Remarks are compared by value, so any earlier remark equal to the last one
                    // also passes true.
                    if (remark == adRemark[adRemark.size - 1]) {
                        // Every remark is posted with the same 200 ms delay, so the requests go
                        // out together rather than spaced 200 ms apart.
                        postDelayed(200L) {
                            loadFeedAd7(
                                index,
                                data,
                                remark,
                                true
                            )
                        }
                    } else {

                        postDelayed(200L) {
                            loadFeedAd7(
                                index,
                                data,
                                remark,
                                false
                            )
                        }
                    }
                }
            }


        } else {
            // Same finish-or-advance logic as the missing style "40" case.
            if (index == data.size) {
                if (primaryAds.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                        View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility =
                        View.VISIBLE
                    loadAdAwardConfig(
                        adapter,
                        primaryAds
                    )
                }

                if (secondaryAds.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility =
                        View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }

                LoadingDialog.cancel()
            } else {
                showAwardItem(false, count, data)
            }
        }

    }
}

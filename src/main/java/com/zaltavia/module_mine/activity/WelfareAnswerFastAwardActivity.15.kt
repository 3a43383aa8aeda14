package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dinuscxj.progressbar.CircleProgressBar
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var floatingWindow: FloatingWindow? = null
    private var bannerView: View? = null
    private var headerView: View? = null
    private var answerAdapter = WelfareFastAward2AnswerAdapter(ArrayList())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    val adTypeList = ArrayList<WelfareAdTypeData>()
    val objectList = ArrayList<Any>()
    var delayMillis: Long = 800L
    private var progressMax = 0
    private var firstFloatingWindow: FloatingWindow1? = null
    private var adRequestCount = 0
    private var currentAdPosition = 0
    var pendingAward = 0
    var awardIndex = 0
    var batchSize = 0
    private var adLoadCount = 0
    private var adPageIndex = 0
    private var adCount = 0
    private var taskCount = 0

    companion object {
        private var adView: View? = null
        private var ddz1AdCount = 0
    }


    internal object FastAwardErrorLogConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            Log.e("XXXXXX", "requestTest error")
        }

    }
    internal object FastAwardCompleteLogAction : Action {

        override fun run() {
            Log.e("XXXXXX", "requestTest complete")
        }

    }

    /**
     * Each call starts the count from zero and returns the interval subscription, so the caller
     * must keep and dispose it; the interval itself never completes.
     */
    private fun startCountdown2(): Disposable {


        adCount = 0
        // The floating banner is pinned top-left, one fifteenth of the screen height down; on a
        // 1920 px screen that is 128 px.
        firstFloatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
        bannerView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
        firstFloatingWindow?.attach(this, bannerView)
        firstFloatingWindow?.show()

        val flProgressContainer = bannerView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = bannerView?.findViewById<CircleProgressBar>(R.id.progress)
        val imageNotes = bannerView?.findViewById<ImageView>(R.id.iv_notes)
        val tvFloatTip = bannerView?.findViewById<TextView>(R.id.tv_tips)
        progressBar?.max = progressMax

        // Ticks arrive on the main thread because the views are updated in doOnNext. With
        // progressMax = 15, ticks 1 to 14 show the progress ring and tick 15 switches to the tip.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong ->
                adCount += 1
                // Only an exact match ends the wait. If progressMax is 0, adCount starts at 1 and
                // the tip never appears.
                if (adCount == progressMax) {
                    setCountdownRunning(true)
                    progressBar?.progress = adCount
                    flProgressContainer?.visibility = View.GONE
                    imageNotes?.visibility = View.VISIBLE
                    tvFloatTip?.text = "点击广告\n再返回领奖"
                    // tv_tips must exist in float_ttz_layout, or this throws.
                    getNowNumClick(tvFloatTip!!)

                    // Disposes adDisposable, not the subscription returned by this method.
                    adDisposable?.dispose()
                } else {
                    flProgressContainer?.visibility = View.VISIBLE
                    imageNotes?.visibility = View.GONE
                    progressBar?.progress = adCount
                    tvFloatTip?.text = "等待计时完成"
                }
                Log.e("XXXXXX", aLong.toString())

            }
            .doOnComplete(FastAwardCompleteLogAction)
            .doOnError(FastAwardErrorLogConsumer)
            .subscribe()
    }

    /**
     * position is 1-based within mData; the request for the last slot (position == mData.size) is
     * the one that renders the lists and closes the loading dialog.
     */
    private fun loadNativeAds3(position:Int,mData: ArrayList<Int>, gdtPositionId: String,adFirstProduce: Boolean) {
        Log.e("XXXXXXXXXXXXXXgdt",position.toString())
        NativeUnifiedAD(this, gdtPositionId, object : NativeADUnifiedListener {
            override fun onADLoaded(nativeADDataList: List<NativeUnifiedADData>) {
                var filterApp = false
                var adNum = 0
                // 将第一个应用类广告移到首位
                for (i in nativeADDataList.indices){
                    if (nativeADDataList[i].isAppAd){
                        Collections.swap(nativeADDataList,i,0)
                        break
                    }
                }
                for (item in nativeADDataList) {
                    Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", item.title)
                    // While getActive() is false, every ad goes to the image list and none is
                    // featured.
                    if (getActive()) {
                        if (item.isAppAd) {
                            // When awardIndex is 0, the first app ad is featured whether or not it
                            // is installed.
                            if (awardIndex == 0) {
                                // 只取第一个
                                if (!filterApp) {
                                    // adNum caps the ads taken from one response at batchSize, so
                                    // a batchSize of 0 adds nothing. pendingAward counts every ad
                                    // added to either list.
                                    if (adNum < batchSize) {
                                        adTypeList.add(WelfareAdTypeData(0, false, false, false, item))
                                        adNum++
                                        pendingAward += 1
                                        filterApp = true
                                    }
                                }else{
                                    if (adNum < batchSize) {
                                        objectList.add(item)
                                        adNum++
                                        pendingAward += 1
                                    }
                                }

                            } else {
                                // Otherwise only an app not found among installed app names is
                                // featured. Installed ones leave filterApp false, so a later
                                // uninstalled app ad can still take the slot.
                                if (!filterApp) {
                                    val strAppList = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                    if (!strAppList.contains(item.appMiitInfo.appName)) {
                                        // 未安装app情况下
                                        if (adNum < batchSize) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, item))
                                            adNum++
                                            pendingAward += 1
                                            filterApp = true
                                        }
                                    }else{
                                        // 安装app情况下
                                        if (adNum < batchSize) {
                                            objectList.add(item)
                                            adNum++
                                            pendingAward += 1
                                        }
                                    }
                                }else{
                                    if (adNum < batchSize) {
                                        objectList.add(item)
                                        adNum++
                                        pendingAward += 1
                                    }
                                }

                            }

                        } else {
                            if (adNum < batchSize) {
                                objectList.add(item)
                                adNum++
                                pendingAward += 1
                            }
                        }
                    } else {
                        if (adNum < batchSize) {
                            objectList.add(item)
                            adNum++
                            pendingAward += 1
                        }
                    }

                }
                // 请求广告结束
                if (position == mData.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            attachAds(answerAdapter, adTypeList)
                        }
                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()

                } else {
                        // Only the first producer advances the chain, so other calls stop here.
                        if (adFirstProduce) {
                            // 继续请求下一组广告
                            handleSortResult(position, mData)
                        }
                }

            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt" + ": " + error.errorCode + ", error msg: " + error.errorMsg)
                // A failed last request still shows the results and cancels the loading dialog, so
                // the dialog does not stay open.
                if (position == mData.size) {

                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            attachAds(answerAdapter, adTypeList)
                        }
                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()
                } else {
                        if (adFirstProduce) {
                            handleSortResult(position, mData)
                        }
                }
            }
        }).loadData(10)
    }





    /**
     * Handles one entry of mData and starts the matching loader; each loader continues the chain
     * itself.
     */
    private fun dispatchItem(firstItem: Boolean, position: Int, mData: ArrayList<Int>) {


        // The first item clears all counters and both lists, so results from an earlier run are
        // not mixed in.
        if (firstItem) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            currentAdPosition = 0
            adRequestCount = 0
            pendingAward = 0
            awardIndex = 0
            batchSize = 0
            adTypeList.clear()
            objectList.clear()

            answerAdapter.setList(null)
            imgAdapter.setList(null)
        }
        // position must be at least 1, since mData is read at position - 1.
        if (position > mData.size) return

        // A value other than 1 to 4 starts nothing, and the chain ends at that entry.
        when (mData[position - 1]) {
            1 -> loadAdRemarks(position, mData)

            2 -> showExpressAd(position, mData)


            3 -> {
                loadNextAward(position,mData)
            }
            4 -> {
                dispatchAdLoad(position, mData)
            }
        }

    }


}

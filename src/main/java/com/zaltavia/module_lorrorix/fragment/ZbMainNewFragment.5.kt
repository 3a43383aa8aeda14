package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.observer.BaseObserver
import app.shared.module.api.ZbApiService
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbBiddingTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainNewList1Adapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.ZbTtzDialog
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var viewCache: HashMap<*, *>? = null

    private var interstitialAd: UnifiedInterstitialAD? = null
    private fun loadNativeAd(posId: String) {
        val nativeUnifiedADListener = NativeAdListener()
        val nativeAd = NativeUnifiedAD(requireContext(), posId, nativeUnifiedADListener)
        // Asks the ad SDK for two native ads per call; each call builds a new NativeUnifiedAD with
        // its own listener.
        nativeAd.loadData(2)
    }


    companion object {
        @JvmStatic
        fun newInstance(): ZbMainNewFragment {
            return ZbMainNewFragment()
        }

        /**
         * These companion accessors give code outside the fragment access to its private views,
         * adapter and list binding, passing the instance explicitly.
         */
        fun getTabRecommend(fragment: ZbMainNewFragment) = fragment.recommendTab

        fun updateTabStyle(fragment: ZbMainNewFragment, textView: TextView, isBold: Boolean) =
            fragment.setTextBold(textView, isBold)

        fun setTabRecommend(fragment: ZbMainNewFragment, recommendTab: TextView) {
            fragment.recommendTab = recommendTab
        }

        fun getTabLine3(fragment: ZbMainNewFragment) = fragment.tabLine3

        fun setTabLine3(fragment: ZbMainNewFragment, line3: View) {
            fragment.tabLine3 = line3
        }

        fun setTabEasy(fragment: ZbMainNewFragment, easyTab: TextView) {
            fragment.easyTab = easyTab
        }

        fun getTabEasy(fragment: ZbMainNewFragment) = fragment.easyTab

        fun setTabFast(fragment: ZbMainNewFragment, fastTab: TextView) {
            fragment.fastTab = fastTab
        }

        fun getTabFast(fragment: ZbMainNewFragment) = fragment.fastTab

        fun setTabLine1(fragment: ZbMainNewFragment, line1: View) {
            fragment.tabLine1 = line1
        }

        fun setTabLine2(fragment: ZbMainNewFragment, line2: View) {
            fragment.tabLine2 = line2
        }

        fun setLuckyBagView(fragment: ZbMainNewFragment, luckyBagView: TextView) {
            fragment.luckyBagText = luckyBagView
        }

        fun getLuckyBagView(fragment: ZbMainNewFragment) = fragment.luckyBagText


        fun setCashIndexData(cashIndex: YwCashIndexData?) {
            this.cashIndex = cashIndex
        }

        fun getCashIndexData() = this.cashIndex

        /**
         * The three setLayout methods fill lateinit fields; reading those fields before one of
         * these is called throws UninitializedPropertyAccessException.
         */
        fun setLayoutFirst(fragment: ZbMainNewFragment, searchTipLayout: FrameLayout) {
            fragment.searchTipLayout = searchTipLayout
        }

        fun setLayoutSecond(fragment: ZbMainNewFragment, layout: FrameLayout) {
            fragment.leagueTipLayout = layout
        }

        fun setLayoutThird(fragment: ZbMainNewFragment, layout: FrameLayout) {
            fragment.emptyLayout = layout
        }


        fun setAdapter(fragment: ZbMainNewFragment, adapter: ZbMainNewList1Adapter) {
            fragment.adapter = adapter
        }

        fun attachLayoutFirst(fragment: ZbMainNewFragment, searchTipLayout: FrameLayout) {
            fragment.startRotateAnimation(searchTipLayout)
        }

        fun setList2(fragment: ZbMainNewFragment, list: ArrayList<ZbTaskInfoData.Data>) {
            fragment.bindRecommend(list)
        }


        /**
         * Kept in the companion, so this value is shared by every instance of the fragment and
         * outlives any one of them; the last write wins.
         */
        private var cashIndex: YwCashIndexData? = null
    }

    private lateinit var searchTipLayout: FrameLayout
    private lateinit var leagueTipLayout: FrameLayout
    private lateinit var reloadText: TextView
    private lateinit var emptyLayout: FrameLayout

    private lateinit var recommendTab: TextView
    private lateinit var easyTab: TextView
    private lateinit var fastTab: TextView
    private lateinit var tabLine1: View
    private lateinit var tabLine2: View
    private lateinit var tabLine3: View
    private lateinit var luckyBagText: TextView
    private var svgaParser: SVGAParser? = null

    /**
     * Starts with an empty list until the first load binds data through setList2.
     */
    private var adapter = ZbMainNewList1Adapter(ArrayList())
    /**
     * Paging starts at 1.
     */
    private var page = 1





    private fun setupSvga() {
        svgaParser = SVGAParser(requireContext())
        // Keeps the last drawn frame on screen after playback stops instead of blanking the view.
        requireView().findViewById<SVGAImageView>(R.id.svg).setClearsAfterStop(false)
        svgaParser?.decodeFromAssets("ttz.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The parse completes asynchronously and can finish after the view is gone;
                // requireView() would then throw, so the view is checked first.
                if (view?.findViewById<SVGAImageView>(R.id.svg) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                    // Resets playback to the first frame and starts playing it.
                    requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                }
            }

            override fun onError() = Unit
        })
        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener {
            // The click requests the task list with 2, while the initial load uses 1.
            val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(2))
            val json2 = RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                paramsZb
            )
            // The signature is the MD5 of the request body with its character length appended; a
            // body of {"a":1} (7 characters) is signed as MD5 of {"a":1}7.
            val sign2 = MD5Coder.encode(paramsZb + paramsZb.length)
            RetrofitManagerZb.getInstance().getmRetrofit().g(ZbApiService::class.java)
                .getZbBiddingTaskList(
                    sign2,
                    json2
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {


                    override fun onNext(respDTO: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                        val newList = respDTO.data
                        // An empty list shows no dialog.
                        if (newList?.size != 0) {
                            ZbTtzDialog.show(requireContext(), newList!!)
                        }

                    }

                })
        }

        requireView().findViewById<SVGAImageView>(R.id.svg)
            .setCallback(SvgaCallback())


    }

    /**
     * Chained loads: the cash index is fetched first, then the task list is fetched whether that
     * call succeeds or fails, so the list never waits on the cash index data itself.
     */
    private fun loadCashIndex() {
        val paramsZb = RetrofitManager.getInstance().getParams(null)
        val json = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            paramsZb
        )
        val sign = MD5Coder.encode(paramsZb + paramsZb.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCashIndex(sign, json)
            .compose(RxAdapter.schedulersTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwCashIndexData>>>() {

                override fun onNext(respDTO: RespDTO<BusDataDTO<YwCashIndexData>>) {

                    // Stored before the list request is issued, so list handling that runs later
                    // can read it through getCashIndexData().
                    setCashIndexData(respDTO.data.busData)
                    // 加载数据
                    val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(1))
                    val json2 = RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        paramsZb
                    )
                    val sign2 = MD5Coder.encode(paramsZb + paramsZb.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().g(ZbApiService::class.java).getZbBiddingTaskList(
                        sign2,
                        json2
                    )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                            // A failed list still binds an empty list, so the header and tab state
                            // below are applied on every outcome.
                            override fun onError(e: Throwable) {
                                // The header is added only when the adapter has none, so repeated
                                // loads never stack a second header.
                                if (!getListAdapter(this@ZbMainNewFragment).hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                    // The header is added after the list has been bound.
                                    getListAdapter(this@ZbMainNewFragment).addHeaderView(getViewHead())
                                }else{
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                }
                                // The tab state is applied on failure as well as success, keeping
                                // the tabs in step with the current tab index.
                                applyTabState(
                                    this@ZbMainNewFragment,
                                    true,
                                    getTabIndex()
                                )
                            }


                            @SuppressLint("SetTextI18n")
                            override fun onNext(respDTO: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                                val newList = respDTO.data
                                if (!getListAdapter(this@ZbMainNewFragment).hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, newList)
                                    getListAdapter(this@ZbMainNewFragment).addHeaderView(getViewHead())
                                }else{
                                    setList2(this@ZbMainNewFragment, newList)
                                }
                                applyTabState(
                                    this@ZbMainNewFragment,
                                    true,
                                    getTabIndex()
                                )
                            }

                        })
                }

                // A cash index failure does not block the page: the same task list request as on
                // success is sent, without storing any cash index.
                override fun onError(e: Throwable) {
                    val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(1))
                    val json2 = RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        paramsZb
                    )
                    val sign2 = MD5Coder.encode(paramsZb + paramsZb.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().g(ZbApiService::class.java).getZbBiddingTaskList(
                        sign2,
                        json2
                    )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                            override fun onError(e: Throwable) {
                                if (!getListAdapter(this@ZbMainNewFragment).hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                    getListAdapter(this@ZbMainNewFragment).addHeaderView(getViewHead())
                                }else{
                                    setList2(this@ZbMainNewFragment, ArrayList())
                                }
                                applyTabState(this@ZbMainNewFragment, true, getTabIndex())
                            }


                            @SuppressLint("SetTextI18n")
                            override fun onNext(respDTO: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                                val newList = respDTO.data
                                if (!getListAdapter(this@ZbMainNewFragment).hasHeaderLayout()){
                                    setList2(this@ZbMainNewFragment, newList)
                                    getListAdapter(this@ZbMainNewFragment).addHeaderView(getViewHead())
                                }else{
                                    setList2(this@ZbMainNewFragment, newList)
                                }
                                applyTabState(
                                    this@ZbMainNewFragment,
                                    true,
                                    getTabIndex()
                                )
                            }

                        })
                }
            })
    }

}

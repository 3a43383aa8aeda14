package com.zaltavia.module_lorrorix.fragment

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.dto.ZbNewTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainNewList1Adapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.view.LuckBag5FloatWnd
import com.zaltavia.module_lorrorix.view.LuckBag6FloatWnd
import app.api.AppApi
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import okhttp3.MediaType
import okhttp3.RequestBody

class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    var interstitialAd: UnifiedInterstitialAD? = null
    private lateinit var emptyLayout: FrameLayout
    var page = 1
    lateinit var closeView: View
    lateinit var viewHead: View
    lateinit var bannerView: View
    lateinit var bannerView2: View
    lateinit var dayRewardView: View
    lateinit var emptyView: View
    lateinit var footerView: View
    lateinit var leftView: View
    private val adapter = ZbMainNewList1Adapter(arrayListOf())
    private fun initInterstitialAd() {
        interstitialAd = UnifiedInterstitialAD(requireActivity(), "YOUR_AD_POS_ID",
            object :UnifiedInterstitialADListener{
                // The ad is shown as soon as it is received, with no separate show step.
                override fun onADReceive() {
                    // 5、物料加载成功后，直接弹出全屏广告
                    if (interstitialAd != null) {
                        interstitialAd!!.showFullScreenAD(requireActivity())
                        interstitialAd!!.setRewardListener { }
                    }
                }

                override fun onVideoCached() {

                }

                override fun onNoAD(adError: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                }

                override fun onADOpened() {

                }

                override fun onADExposure() {

                }

                override fun onADClicked() {

                }

                override fun onADLeftApplication() {

                }

                override fun onADClosed() {

                }

                override fun onRenderSuccess() {

                }

                override fun onRenderFail() {

                }
            })

        // Verification options are set before loadFullScreenAD so that they apply to this load.
        val options = ServerSideVerificationOptions.Builder()
            .setCustomData("YOUR_CUSTOM_DATA")
            .setUserId("123456").build()
        interstitialAd?.setServerSideVerificationOptions(options)
        interstitialAd?.loadFullScreenAD()
    }

    private fun loadZbTasks(refresh: Boolean, position: Int) {
        val paramsZb =
            RetrofitManagerZb.getInstance().getParamsZb(ZbNewTaskListReq(page, position))
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), paramsZb)
        // The signature is the MD5 of the JSON body with its character count appended; a
        // 10-character body is hashed as that body followed by "10".
        val s1 = MD5Coder.encode("$paramsZb${paramsZb.length}")
        val appApi = RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
        appApi.getTaskUpList(s1, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbTaskInfoData>>() {


                override fun onNext(it: RespDTO<ZbTaskInfoData>) {
                    // The refresh header closes after 1000 ms; the loading view is hidden 500 ms
                    // after this response arrives.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(1000)
                    postDelayed(500) {
                        requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                    }
                    val tmpList = it.data.data
                    // A refresh replaces the list and shows the empty layout only when the first
                    // page comes back empty.
                    if (refresh) {
                        if (tmpList.isNotEmpty()) {
                            emptyLayout.visibility = View.GONE
                        } else {
                            emptyLayout.visibility = View.VISIBLE
                        }
                        adapter.setList(tmpList)
                    } else {
                        // When appending, an empty page leaves the list and the empty layout
                        // untouched.
                        if (tmpList.isNotEmpty()) {
                            // An empty adapter gets setList rather than addData, so the first page
                            // loaded this way also replaces the list.
                            if (adapter.data.size == 0) {
                                adapter.setList(tmpList)
                            } else {
                                adapter.addData(tmpList)
                            }
                        }
                    }
                    // More pages remain while currentPage is below totalPage: page 2 of 3 keeps
                    // load-more active, page 3 of 3 ends it.
                    if (it.data.currentPage < it.data.totalPage) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // The page advances after every successful response, refresh or not, so the
                    // next request asks for the following page.
                    page += 1
                }

            })
    }

    private fun loadLuckBagHome() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val s1 = MD5Coder.encode("$params${params.length}")
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(s1, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(it: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The bag entry is hidden once all new tasks are complete.
                    if (it.data.busData.getNew_complete_all()) {
                        luckyBagView.visibility = View.GONE
                    } else {
                        luckyBagView.visibility = View.VISIBLE
                    }

                    // The float window is added only when this stored flag is true; a missing key
                    // reads as false.
                    var open = SPUtils.getInstance().get("key_open_fudai", false) as Boolean
                    if (open) {
                        LuckBag6FloatWnd.addToWindow(
                            requireContext(),
                            it.data.busData.getNew_complete_all()
                        )
                    }

                }
            })
    }

    private fun startRotateAnimation(view: FrameLayout) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // The pivot is the view's bottom-left corner (x 0, y 1.0 of its own size), swinging from 0
        // to -30 degrees.
        val rotateAnimation = RotateAnimation(
            0f,
            -30f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1.0f
        )
        rotateAnimation.duration = 500;
        rotateAnimation.fillAfter = true
        // Each swing takes 500 ms and reverses forever, so one full back-and-forth cycle lasts
        // 1000 ms; fillAfter keeps the last transform applied.
        rotateAnimation.repeatCount = ValueAnimator.INFINITE
        rotateAnimation.repeatMode = ValueAnimator.REVERSE
        view.startAnimation(rotateAnimation)
    }

    private fun setTextBold(textView: TextView, isBold: Boolean) {
        // Fake bold thickens strokes without a bold typeface; a null paint is skipped and any
        // exception is ignored.
        try {
            val paint = textView.paint
            if (paint != null) {
                paint.isFakeBoldText = isBold
            }
            // postInvalidate schedules the redraw on the UI thread, so this may be called from
            // other threads.
            textView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    fun loadSkinHomeConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("87"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Same signature scheme as above: the body concatenated with its length.
        val s1 = MD5Coder.encode(params + params.length)
        val appApi = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        appApi.getSkinHomeConfig(s1, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<*>>() {
                override fun onNext(it: RespDTO<*>) {
                }
            })
    }

    override fun f0(): Int = R.layout.fragment_zb_main_new

    override fun i0() {
        super.i0()
        // Both floating windows are removed after the base class runs i0.
        LuckBag5FloatWnd.destroy()
        LuckBag6FloatWnd.destroy()
    }

    companion object {
        /**
         * Held in the companion, so every instance of this fragment shares one value.
         */
        var cashData: YwCashIndexData? = null

        @JvmStatic
        fun newInstance(): ZbMainNewFragment {
            return ZbMainNewFragment()
        }
    }
}

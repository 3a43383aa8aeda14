package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import app.core.frame.api.observer.BaseObserver
import app.core.module.service.CategoryService
import app.core.utils.json.JsonUtils
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.module_mine_activity_skin_home.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Number of interstitial clicks needed before the award. Zero means the award is given on
     * close with no click at all.
     */
    private var requiredClickCount = 0

    private var floatTimer4: ViewToggleTimer? = null
    private var floatTimer5: ViewToggleTimer? = null
    private var floatTimer6: ViewToggleTimer? = null

    /**
     * Hides the view on every tick, so it stays hidden for the whole countdown and shows again
     * only when the countdown finishes.
     */
    class ViewToggleTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    private var disposable: Disposable? = null
    private var adShowCount=0

    // 插屏广告
    private fun showInteractionAd() {
        var interactionString = SPUtils.getInstance().get("short_video_interaction","")
        var adBeans: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""
        if (interactionString?.isNotEmpty() == true) {
            val adBean = JsonUtils.fromJson(
                interactionString,
                AdConfig2Data.BusData::class.java
            )
            val adStyles = adBean.styles
            if (adStyles != null) {
                // If several styles have style_id "41", the last one wins. A match whose ads is
                // null throws here.
                for (k in 0 until adStyles.size){
                    if (adStyles[k].style_id == "41") {
                        adBeans = adStyles[k].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (adBeans != null) {
                adBeans.forEach {
                    // Same rule for ad_id "5": the last match supplies remarks and code, and a
                    // null remark or code throws.
                    if (it.ad_id == "5") {
                        remarks = it.remark!!
                        code = it.code!!
                    }
                }
                // Each remark is a separate interstitial code. All loads are posted with the same
                // 200 ms delay, so they start together rather than one after another.
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        postDelayed(200){
                            loadBaiduInterstitialAd(requireActivity(),remark)
                        }
                    }
                } else {
                    // Runs only when the matching ad has no remarks. If no entry has ad_id "5",
                    // code keeps its initial value.
                    loadInterstitialAd2(requireActivity(),code)
                }
            }
        }
    }

    private fun requestLuckBagHome(){
        val param = RetrofitManager.getInstance().getParams(null)

        val json = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            param
        )

        // The header token is the MD5 of the body followed by its length; for body "{}" that is
        // MD5("{}2").
        val encodeToken = MD5Coder.encode(param+param.length)

        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).getLuckBagHomeData(
            encodeToken, json
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The float window is added only when the "key_open_fudai" switch is on;
                    // otherwise the response is dropped.
                    if (SPUtils.getInstance().get("key_open_fudai",false) as Boolean){
                        LuckBag1FloatWnd.addToWindow(requireContext(),dto.data.busData.complete_all)
                    }
                }
            })

    }

    private fun requestSkinAward(isReward:Boolean, isMove:String, type: Int) {
        // When isReward is false, no request is sent and only the failure toast is shown.
        if (isReward){
            val param = RetrofitManager.getInstance().getParams(null)

            val json = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                param
            )

            val encodeToken = MD5Coder.encode(param + param.length)
            RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            ).getToken(
                encodeToken, json
            )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // token 两次 SHA256 后截取，作为领奖校验串
                        var token = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        // Takes chars 10..39, 30 chars, of the first digest, then chars 10..49, 40
                        // chars, of the second. This needs digests of at least 40 and 50 chars; a
                        // 64-char hex SHA-256 fits both.
                        token = token.substring(10,40)
                        token = MD5Coder.getSHA256StrJava(token)
                        token = token.substring(10,50)

                        // The award request can only be built after the token request returns, so
                        // the two calls are chained.
                        val canAward = SkinCanAwardReq(isMove, type, token)
                        val param = RetrofitManager.getInstance().getParams(canAward)
                        val json = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            param
                        )

                        val encodeToken = MD5Coder.encode(param + param.length)

                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        ).skinGetAward(
                            encodeToken, json
                        )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                    // Statuses 0 and -2 both show the coin dialog. -1 and -3 show
                                    // a toast. Every status except an unknown one reloads the skin
                                    // config, either directly or when the dialog completes.
                                    when(dto.data.busData.coin_status) {
                                        0 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                dto.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        flLayout: FrameLayout,
                                                        flContainer: FrameLayout,
                                                        flLayout2: FrameLayout,
                                                        flContainer2: FrameLayout
                                                    ) {
                                                        loadNativeExpressAd(
                                                            flLayout,
                                                            flContainer,
                                                            flLayout2,
                                                            flContainer2
                                                        )
                                                    }
                                                })
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        -2 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                dto.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    // 广告相关的
                                                    override fun showNativeExpress(
                                                        flLayout: FrameLayout,
                                                        flContainer: FrameLayout,
                                                        flLayout2: FrameLayout,
                                                        flContainer2: FrameLayout
                                                    ) {
                                                        loadNativeExpressAd(
                                                            flLayout,
                                                            flContainer,
                                                            flLayout2,
                                                            flContainer2
                                                        )
                                                    }
                                                })
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                        else -> {}
                                    }
                                }
                            })
                    }
                })
        }else{
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"领取失败，请重新领取")
        }
    }

    private fun requestCategory() {
        // type 2 with isRandom 1; the response is handled by RandomCategoryObserver.
        val param = RetrofitManager.getInstance().getParams(
            CategoryReq(
                type = 2,
                isRandom = 1
            )
        )
        val json = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            param
        )

        val encodeToken = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CategoryService::class.java
        ).getCategory(
            encodeToken, json
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomCategoryObserver())
    }

    /* 加载百度插屏广告 */
    private fun loadBaiduInterstitialAd(activity: Activity, code: String) {

        //获取Ad实例, 传递Activity实例对象
        val ad = ExpressInterstitialAd(activity, code)

        //设置请求监听
        ad.setLoadListener(object : ExpressInterstitialListener{
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time",System.currentTimeMillis())
                // Counts loaded interstitials that are still open. Failed loads never add to it,
                // so only shown ads must close before the award check.
                totalSeconds++
                //广告加载成功，此时调用才能展示广告
                ad.show(activity)

            }
            override fun onAdFailed(errorCode: Int, message: String?) {
                //广告加载失败的回调
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                //广告加载失败的回调
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", message!!)
            }

            override fun onAdClick() { //插屏广告图片被点击之后的回调
                // Counts clicks across all open interstitials. Once the count reaches
                // requiredClickCount the float view is removed; with requiredClickCount at 0, the
                // first click removes it.
                elapsedSeconds++
                Log.e("XXXXXXXXXX",elapsedSeconds.toString())
                Log.e("XXXXXXXXXX",requiredClickCount.toString())
                if (elapsedSeconds >= requiredClickCount) {
                    floatView?.detach()
                }
            }

            override fun onADExposed() {
                //广告曝光回调

            }

            override fun onADExposureFailed() {
                //广告曝光失败回调

            }

            override fun onAdClose() { //关闭按钮被点击的回调
                // Any click at all removes the float view when an ad closes, even if not enough
                // clicks were made.
                if (elapsedSeconds > 0) {
                    floatView?.detach()
                }
                // The award decision runs only when the last open interstitial closes, so several
                // ads loaded from remarks yield one decision.
                totalSeconds--
                if (totalSeconds == 0) {
                    floatView?.detach()
                    if (adEnabled){
                        // Zero required clicks gives the award straight away. Otherwise no clicks,
                        // then too few clicks, give different tips, and only enough clicks gives
                        // the award.
                        if (requiredClickCount==0){
                            triggerBubbleAward()
                        }else if (elapsedSeconds == 0) {
                            tv_tips.text = "未点击弹窗，领奖失败"
                            tv_tips.visibility = View.VISIBLE
                            // Each tip is hidden again after 3000 ms.
                            postDelayed(3000){
                                tv_tips.visibility = View.GONE
                            }
                        } else if (elapsedSeconds < requiredClickCount) {
                            tv_tips.text = "点击弹窗广告次数不够"
                            tv_tips.visibility = View.VISIBLE
                            postDelayed(3000){
                                tv_tips.visibility = View.GONE
                            }
                        } else {
                            triggerBubbleAward()
                        }
                    }else{
                        // When adEnabled is false, the tip is shown instead of any award, whatever
                        // the click count.
                        tv_tips.text = "请按提示操作，否则无"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000){
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onLpClosed() {
            }
            //视频缓存，只有视频广告才能收到此回调
            override fun onVideoDownloadSuccess() {

            }
            override fun onVideoDownloadFailed() {

            }
        })
        //开始请求广告
        ad.load()
    }
}

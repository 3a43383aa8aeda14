package com.zaltavia.module_mine.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.dinuscxj.progressbar.CircleProgressBar
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import app.task.api.ZbSdk
import lib.app.base.common.router.RouteNavigator
import lib.app.base.common.net.BaseObserver
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    var dataReady: Boolean = true

    var bubbleLoaded: Boolean = false

    private var countdownView: View? = null

    private var awardCount: Int = 0

    private var counterM: Int = 0

    var currentPosition: Int = 0

    var stepIndex: Int = 0

    private fun requestBubbleConfig(position: Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the JSON body with its character count appended, so it must
        // be built from the exact string sent in the body. For example, a body of {} is signed as
        // MD5 of "{}2".
        val s = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java).acquireBubbleConfig(
                s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {

                override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    // The response data and its busData are assumed to be present. The non-null
                    // assertion throws if the response body is null.
                    val data = t!!.data.busData
                    // A reward type of -1 opens the dialog in its false mode with reward type 1. A
                    // reward type of 0 claims at once with ad_id "0" and is_all 0. Unlisted types
                    // are ignored.
                    when (data.rewardType) {
                        -1 -> showBubbleRewardDialog(requireActivity(), false, position, 1)
                        0 -> completeBubbleAward("0", position, 0, data.rewardType)
                        1 -> showBubbleRewardDialog(requireActivity(), true, position, data.rewardType)
                        2 -> RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        3 -> RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        4 -> {
                            // Without the floating-window permission, the in-place countdown is
                            // replaced by a separate activity.
                            if (AppOpenUtils.hasFloatingPermission(requireContext()))
                            {
                                //调取广告配置信息
                                val params = RetrofitManager.getInstance().getParams(null)
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val s = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                                    .getAdAwardNewConfig(s, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                            // Step1-------------------------------------------------- 广告配置信息
                                            awardCount = dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                                            retryCount = dto.data.busData.basic_config.tan_tan_zhuan.complete_count
                                            // Step2-------------------------------------------------- 是否可领取
                                            for (configInfo in dto.data.busData.rewards) {
                                                //获取对应类别的配置
                                                if (configInfo.type_id - 4 == 0 && configInfo.ad_id == 1) {
                                                    // 0 可领取
                                                    // 2，不可领（完成）
                                                    // 1、3，不可领（完成但未到达领取时间点--多次）
                                                    when (configInfo.can) {
                                                        0 -> {startFloatingFlow()//可领取
                                                        }
                                                        1, 3 -> {
                                                            // The wait in seconds comes straight from
                                                            // count_down. For example, a count_down of 30 gives
                                                            // "请休息30s后再领取".
                                                            val hintTime = "请休息${configInfo.count_down}s后再领取"
                                                            ToastUtil.showToast(hintTime)
                                                        }
                                                        2 -> {
                                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    })

                            } else
                            {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                            }
                        }
                        5 -> RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                    }

                }

            })
    }



    /**
     * 开始倒计时
     */
    private fun startCountdownTimer(): Disposable {
        // The tick count resets on every start, so a restarted countdown fills the bar from empty
        // rather than from the previous total.
        counterM = 0
        val flProgress = countdownView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = countdownView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = countdownView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = countdownView?.findViewById<TextView>(R.id.tv_tips)
        progress?.max = awardCount
        // The first tick arrives after one second, so a duration of 5 reaches the target at about
        // five seconds. The returned Disposable is the only handle for stopping the ticks from
        // outside.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())//子线程倒计时
            .observeOn(AndroidSchedulers.mainThread())//UI线程操作
            .doOnNext {
                counterM++
                if (counterM == awardCount) {
                    setAnimating(true)
                    progress?.progress = counterM
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    // The panel must contain tv_tips by the time the last tick arrives. Otherwise
                    // the non-null assertion throws on the main thread.
                    runTextPulse(tvTips!!)
                    //取消倒计时
                    disposable?.dispose()
                } else {
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.progress = counterM
                    tvTips?.text = "等待计时完成"
                }

                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete { }
            .doOnError { }.subscribe()
    }


    fun completeBubbleAward(ad_id: String, position: Int, is_all: Int, rewardType3: Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position, rewardType3, ad_id, is_all))

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val s = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java).completeBubbleAward(
                s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {

                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // A coin_status of -3 means sold out, and -1 means not configured. Both -2 and
                    // 0 show the reward dialog. Other values are ignored.
                    when (t!!.data.busData.coin_status) {
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        -2, 0 -> {
                            AccountDialog3_2.show(requireContext(), 1,
                                t!!.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {


                                    }

                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                                        invokeLoadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }


                                })
                            // The extra completion step is limited to reward type 0. The bubble
                            // config reload after it runs for every shown reward, so the bubbles
                            // reflect the claim.
                            if (rewardType3 == 0) onRewardTypeZeroCompleted()
                            loadBubbleConfig()
                        }
                        -1 -> ToastUtil.showToast("未配置")
                    }
                }

            })
    }

    fun requestVirtualTask(type:String,index:Int){
        val baseData = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseData)
        val s = MD5Coder.encode(baseData + baseData.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // A non-empty package_name marks an available task. Otherwise the user is told
                    // no tasks remain.
                    if (dto!!.data!!.busData.task.package_name.isNotEmpty()) {
                        SkinCpaManager.showSkinCpaDialog(requireContext(), dto!!.data!!.busData.task)
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }
    fun requestSkinCanAward(type:String,index:Int){
        val baseData = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, index))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseData)
        val s = MD5Coder.encode(baseData + baseData.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).skinCanGetAward(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CanAwardSubscriber())
    }

    fun uploadUserInfo() {
        // The OAID is saved as the SDK token before the user info is sent, so the upload carries
        // the same identifier that the token uses.
        ZbSdk.getInstance().saveToken( DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { _, _ -> }
    }

    @Throws(MokuException::class)
    fun loadTaskList (){
        // The task list is skipped only when both the OAID and the device id are empty. Either one
        // alone is enough to proceed.
        if(TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId()))
            return
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(),1,100,MokuTaskCallback(null))
    }

    companion object {

        @JvmStatic
        fun newInstance() = SkinHomePage4Fragment()
    }

}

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
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.WelfareStatusInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import core.app.base.common.router.RouteNavigator
import core.app.base.common.observer.BaseObserver
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>(){

    var countdownRunning: Boolean = false
    var adInProgress: Boolean = false
    private var contentView2: View? = null
    //广告时长
    private var adCount: Int = 0
    private var bubbleCount: Int = 0
    var rewardId: Int = 0
    var pageId: Int = 0

    private fun startCountdown(): Disposable {
        bubbleCount = 0
        val container = contentView2?.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = contentView2?.findViewById<CircleProgressBar>(R.id.progress)
        val tvStart = contentView2?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = contentView2?.findViewById<TextView>(R.id.tv_tips)
        progressBar?.max = adCount
        val disposable = Observable.interval(1, TimeUnit.SECONDS)//间隔一秒
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                bubbleCount++
                if (bubbleCount == adCount) {
                    setDialogShown(true)
                    progressBar?.progress = bubbleCount
                    container?.visibility = View.GONE
                    tvStart?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    delegatePulseAnimation(tvTips!!)
                    progressBarDisposable?.dispose()
                } else {
                    container?.visibility = View.VISIBLE
                    tvStart?.visibility = View.GONE
                    progressBar?.progress = bubbleCount
                    tvTips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        return disposable
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var response: TaskListRst?
            response = null
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : MokuTaskCallback<TaskListRst?>() {
                @Throws(MokuException::class)
                override fun getTaskListComplete(data: TaskListRst?)  {
                    response = data
                    if (response == null) {
                        ToastUtil.showToast("返回处理异常")
                    }
                }

                override fun getTaskListError(code: Int, msg: String) {
                    ToastUtil.showToast("返回处理异常")
                }
            })
        }

    }

    private fun loadBubbleConfig(position: Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq( 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).acquireBubbleConfig(encode,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val data: BubbleConfigData = dto.data.busData
                        when (data.rewardType) {
                            -1 -> {
                               showBubbleAd(requireActivity(),false,position,1)
                            }
                            0 -> {
                                completeBubbleAward9("0",position,0,data.rewardType)
                            }
                            1 -> {
                                showBubbleAd(requireActivity(),true,position,data.rewardType)
                            }
                            3 -> {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                            }
                            2 -> {
                                RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")

                            }
                            4 ->{
                                if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                    val body = RetrofitManager.getInstance().getParams(null)
                                    val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
                                    val encode1 = MD5Coder.encode( body + body.length)
                                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAdAwardNewConfig(encode1, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                                    val busData = dto.data.busData
                                                    setTimerValue(busData.basic_config.tan_tan_zhuan.duration_per)
                                                    setPageIndex(busData.basic_config.tan_tan_zhuan.complete_count)
                                                   busData.rewards.forEach{
                                                        when (it.type_id) {
                                                            4 -> {
                                                                when (it.ad_id) {
                                                                    1 -> {
                                                                        when(it.can){
                                                                            0 ->{
                                                                                startFloatingTask()
                                                                            }
                                                                            1,3 ->{
                                                                                ToastUtil.showToast("请休息${it.count_down}s后再领取")
                                                                            }
                                                                            2 ->{
                                                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                                            }
                                                                            else -> { }
                                                                        }
                                                                    }
                                                                    else -> {
                                                                    }
                                                                }
                                                            }
                                                            else -> {
                                                            }
                                                        }

                                                    }
                                                }
                                            })
                                } else {
                                    RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                                }

                            }
                            5 ->{
                               RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                            }
                            else -> {}
                        }
                    }
                })
    }

    fun completeBubbleAward9(ad_id:String,position:Int,is_all:Int,rewardType:Int) {
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position, rewardType, ad_id, is_all))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        val encode = MD5Coder.encode( params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).completeBubbleAward(encode,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                        when(dto.data.busData.coin_status){
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            -2,0 -> {
                                AccountDialog3_2.show(requireContext(), 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {
                                    }
                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                        delegateSetupNativeExpressAds(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    }
                                })
                                if (rewardType == 0){
                                    refreshRewardBubble()
                                }
                                reloadBubbles()
                            }
                            -3 ->{
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            else -> {}
                        }
                    }
                })
    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }

    }

    //虚拟任务
    fun loadVirtualTask(type:String, iRewardId:Int) {

        val body = RetrofitManager.getInstance().getParams(null)
        val bodyParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val encode = MD5Coder.encode( body + body.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(encode, bodyParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                        if (dto.data.busData.task.package_name.isNotEmpty()) {
                            SkinCpaManager.showSkinCpaDialog(requireContext(), dto.data.busData.task)
                        }else{
                            ToastUtil.showToast("没有"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"了！")
                        }
                    }
                })
    }

    fun requestSkinAward(type:String,iRewardId: Int) {

        val body = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, iRewardId))
        val bodyParams = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)

        val encode = MD5Coder.encode( body + body.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).skinCanGetAward(encode, bodyParams)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CanAwardSubscriber())
    }

    class CanAwardSubscriber : BaseObserver<RespDTO<WelfareStatusInfoData>>() {
        override fun onNext(dto: RespDTO<WelfareStatusInfoData>) {
            when (dto.data.busData.rewards_status) {
                -3 -> {
                    if (!TextUtils.equals("视频激励任务不存在", dto.data.msg) && !TextUtils.equals("成功", dto.data.msg)) {
                        ToastUtil.showToast(dto.data.msg)
                    }

                }
                else -> {
                }
            }
        }
    }


}

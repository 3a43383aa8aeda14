package com.zaltavia.module_mine.fragment

import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.dinuscxj.progressbar.CircleProgressBar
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
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import app.common.base.core.router.RouteNavigator
import app.common.base.core.observer.BaseObserver
import welfare.ad.dialog.SkinCpaManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var disposable: Disposable? = null

    private var floatView: View? = null

    private var currentPosition = 0
    private var elapsedSeconds = 0

    var isCoinReady = false
    var isStarted = false
    var startOffset = 0
    var endOffset = 0
    var translateAnimation: TranslateAnimation? = null

    companion object {

        @JvmStatic //就是在kotlin里面加了这行就会在java里面生成该方法的静态方法
        fun newInstance(): SkinHomePage11_1Fragment = SkinHomePage11_1Fragment().apply {

        }
    }

    private fun loadBubbleConfig(position: Int) {
        val params: String = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .acquireBubbleConfig(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(data: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val busData = data.data.busData

                        Log.e("XXXXXXXXXX111",busData.rewardType.toString())


                        when(busData.rewardType){
                            -1->{
                                //跳转R1
                                forwardToR1(requireActivity(), false, position, 1)
                            }

                            0->{
                                //这是直接领
                                if (DoubleClick.isFastClick()) {
                                    completeBubble("0", position, 0, busData.rewardType)
                                }

                            }

                            1->{
                                //跳r1
                                forwardToR1(requireActivity(), true, position, busData.rewardType)

                            }
                            2->{
                                //跳 新页面
                                RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")

                            }

                            3->{
                                //跳 新页面
                                RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")

                            }

                            4->{
                                if(AppOpenUtils.hasFloatingPermission(requireContext())){
                                    val params1: String = RetrofitManager.getInstance().getParams(null)
                                    val requestBody1: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
                                    val sign1 = MD5Coder.encode(params1 + params1.length)
                                    RetrofitManager.getInstance()
                                            .getmRetrofit()
                                            .g(CommonService::class.java)
                                            .getAdAwardNewConfig(sign1, (requestBody1))
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                override fun onNext(data: RespDTO<WelfareInfoData>) {
                                                    setPendingStatus(data.data.busData.basic_config.tan_tan_zhuan.duration_per)
                                                    setAwardCount(data.data.busData.basic_config.tan_tan_zhuan.complete_count)
                                                    for (reward in data.data.busData.rewards) {
                                                        when (reward.type_id) {
                                                            4 -> when (reward.ad_id) {
                                                                1 -> {
                                                                    when (reward.can) {
                                                                        0 -> {
                                                                            startTtzFloatSequence()
                                                                        }
                                                                        1, 3 -> {
                                                                            ToastUtil.showToast("请休息" + reward.count_down + "s后再领取")
                                                                        }
                                                                        2 -> ToastUtil.showToast("今日已抢完，请明日再来")
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }


                                            })



                                }else{
                                    RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")

                                }


                            }


                            5->{
                                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                            }
                        }


                    }


                })

    }




    private fun startCountdown(): Disposable {

        elapsedSeconds = 0
        val flProgress = floatView?.findViewById<FrameLayout>(R.id.fl_progress)
        val circleProgressBar = floatView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = floatView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = floatView?.findViewById<TextView>(R.id.tv_tips)
        circleProgressBar?.setMax(currentPosition)
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    elapsedSeconds++
                    if (elapsedSeconds == currentPosition) {
                        isCoinReady = true
                        circleProgressBar?.setProgress(elapsedSeconds)
                        flProgress?.visibility = View.GONE
                        ivNotes?.visibility = View.VISIBLE
                        tvTips?.text = "点击广告\n再返回领奖"
                        startTextPulse(tvTips!!)
                        this.disposable?.dispose()
                    } else {
                        flProgress?.visibility = View.VISIBLE
                        ivNotes?.visibility = View.GONE
                        circleProgressBar?.setProgress(elapsedSeconds)
                        tvTips?.text = "等待计时完成"
                    }
                    Log.e("XXXXXX", it.toString())
                }
                .doOnComplete {
                    //任务完成
                }
                .doOnError(Consumer<Throwable> {

                })
                .subscribe()
        return disposable
    }


    fun completeBubble(ad_id:String,position1: Int, is_all: Int, rewardType:Int) {
        val params: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position1,rewardType,ad_id,is_all))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .completeBubbleAward(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                        val busData1 = data.data.busData

                        when (busData1.coin_status) {
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -2, 0 -> {
                                //显示积分弹窗
                                AccountDialog3_2.show(
                                        requireContext(),
                                        1,
                                        busData1.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                            ) {
                                                loadNativeExpressAdsFor(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {

                                            }

                                        })

                                if(rewardType==0){
                                    forwardToS1()
                                }
                                loadBubbleConfig()
                            }

                        }

                    }
                })

    }


    fun loadVirtualTask(type: String, index: Int) {
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .getVirtualTask(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(data: RespDTO<SkinCpaTaskData>) {
                        if (data.data.busData.task.package_name.isNotEmpty()) {
                            SkinCpaManager.startTask(requireContext(), data.data.busData.task)
                        } else {
                            ToastUtil.showToast("没有任务了！")
                        }
                    }
                })
    }


    fun checkCanGetAward(type: String, index: Int) {
        val params: String = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, index))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .skinCanGetAward(sign, (requestBody))
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(data: Any) {

                    }
                })
    }



}

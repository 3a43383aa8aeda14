package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.shared.base.common.net.BaseObserver
import app.shared.base.common.router.RouterHelper
import app.shared.task.helper.CpaTaskHelper
import com.dinuscxj.progressbar.CircleProgressBar
import com.fendasz.moku.planet.entity.ClientSampleTaskData
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.interfaces.ApiDataCallBack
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
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Skin home page fragment that routes bubble rewards by the server's rewardType and drives the
 * floating-window countdown for the reward-type 4 flow.
 */
class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var clickTarget: Int = 0
    private var duration: Int = 0
    private var disposable: Disposable? = null
    private var adShown: Boolean = false

    private var floatView: View? = null
    private var floatWindow: FloatingWindow1? = null
    private var adInProgress: Boolean = false
    private var pendingCount: Int = 0
    private var countDownTimer: BlinkTimer? = null

    var translateAnimation: TranslateAnimation? = null
    var offsetX: Int = 0
    var offsetY: Int = 0

    private fun loadBubbleConfig(position: Int) {
        val bubbleTypeReq = BubbleTypeReq(flag = 1)
        val toJson = RetrofitManager.getInstance().getParams(bubbleTypeReq)
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), toJson)
        // The header is the MD5 of the JSON body followed by its length, so a 20-character body is
        // hashed as body + "20". It must be built from the same string that goes into the request
        // body.
        val formatHead = MD5Coder.encode(toJson + toJson.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .acquireBubbleConfig(formatHead, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(booleanRespDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        booleanRespDTO.run {
                            data.busData.run {
                                // For -1, forwardS1 gets false and a fixed type of 1. For 1, it
                                // gets true and the server's own rewardType. For 0, the award is
                                // claimed directly with ad id "0" and is_all 0. Unlisted values do
                                // nothing.
                                when (rewardType) {
                                    -1 -> forwardS1(requireActivity(), false, position, 1)
                                    0 -> {
                                        completeBubbleAward10("0", position, 0, rewardType)
                                    }
                                    1 -> forwardS1(requireActivity(), true, position, this.rewardType)
                                    2 -> RouterHelper.navigate("/moduleMine/SkinBubbleJszActivity")
                                    3 -> RouterHelper.navigate("/moduleMine/SkinBubbleDdzActivity")
                                    4 -> {
                                        // Without overlay permission, type 4 opens its own
                                        // activity rather than the floating-window flow.
                                        if (!AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            RouterHelper.navigate("/moduleMine/SkinBubbleTtzActivity")
                                        } else {
                                            val params = RetrofitManager.getInstance().getParams(null)
                                            val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                            val header = MD5Coder.encode(params + params.length)
                                            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAdAwardNewConfig(header, build)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                        override fun onNext(welfareInfoDataRespDTO: RespDTO<WelfareInfoData>) {
                                                            // duration and clickTarget are stored before the
                                                            // rewards are scanned, so startTtzFlow and
                                                            // startProgressTimer read this response's values.
                                                            duration = welfareInfoDataRespDTO.data.busData.basic_config.tan_tan_zhuan.duration_per
                                                            clickTarget = welfareInfoDataRespDTO.data.busData.basic_config.tan_tan_zhuan.complete_count
                                                            welfareInfoDataRespDTO.data?.busData?.rewards?.forEach {
                                                                // Only the entry with type_id 4 and ad_id 1 counts.
                                                                // A can of 0 starts the flow, 1 or 3 shows the
                                                                // cooldown in count_down seconds, and 2 means
                                                                // today's quota is gone. Any other value is ignored.
                                                                if (it.type_id == 4 && it.ad_id == 1) {
                                                                    when (it.can) {
                                                                        0 -> {
                                                                            startTtzFlow()
                                                                        }
                                                                        1, 3 -> {
                                                                            ToastUtil.showToast("请休息${it.count_down}s后再领取")
                                                                        }
                                                                        2 -> {
                                                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    })
                                        }
                                    }
                                    5 -> RouterHelper.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                })

    }

    @Throws(MokuException::class)
    fun fetchTaskList() {
        // The task list is requested only when at least one device identifier, the OAID or the
        // device id, is non-empty.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskList: List<ClientSampleTaskData>? = null
            ApiDataHelper.getInstance(Utils.getAppContext())
                    .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<List<ClientSampleTaskData>> {
                        override fun success(code: Int, data: List<ClientSampleTaskData>?) {
                            taskList = data
                        }

                        override fun error(code: Int, message: String?) {
                        }
                    })
        }
    }

    fun completeBubbleAward10(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        val bubbleCompleteReq = BubbleCompleteReq(position = position, type = rewardType, targetId = ad_id, is_all = is_all)
        val toJson = RetrofitManager.getInstance().getParams(bubbleCompleteReq)
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), toJson)
        val formatHead = MD5Coder.encode(toJson + toJson.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .completeBubbleAward(formatHead, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(booleanRespDTO: RespDTO<WelfareResultInfoData>) {
                        booleanRespDTO.run {
                            // A coin_status of -2 and one of 0 both count as success and show the
                            // coin dialog. -3 means sold out for today, -1 means not configured,
                            // and anything else is silent.
                            when (data.busData.coin_status) {
                                -3 -> {
                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                }
                                -2, 0 -> {
                                    //领取成功弹窗
                                    AccountDialog3_2.show(requireContext(), 1, data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadDialogNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {
                                        }

                                    })
                                    // Only a direct claim, rewardType 0, continues to forwardT1
                                    // after the dialog.
                                    if (rewardType == 0) {
                                        forwardT1()
                                    }

                                    loadBubbleConfig()

                                }
                                -1 -> {
                                    ToastUtil.showToast("未配置")
                                }
                                else -> {
                                }
                            }
                        }
                    }
                })
    }

    fun isClaiming(): Boolean {
        return adInProgress
    }

    fun isAdShown(): Boolean {
        return adShown
    }


    fun fetchVirtualTask(type: String, position: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(header, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                        val task = t.data.busData.task
                        // An empty package_name is the server's way of saying no task is left.
                        if (task.package_name.isNotEmpty()) {
                            CpaTaskHelper.startTask(requireContext(), task)
                        } else {
                            ToastUtil.showToast("没有任务了！")
                        }
                    }
                })
    }

    fun skinCanGetAward(type: String, position: Int) {
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, position))
        val build = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).skinCanGetAward(header, build)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                    }
                })
    }

    /**
     * Ticks once per second until pendingCount reaches duration, updating the floating view. The
     * caller owns the returned subscription and must dispose of it.
     */
    private fun startProgressTimer(): Disposable {
        // The counter restarts from zero on every call. Completion is an exact match, so a counter
        // left above duration would never finish. For the same reason, a duration of 0 or less
        // never finishes.
        pendingCount = 0
        val fl_progress = floatView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = floatView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes = floatView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = floatView?.findViewById<TextView>(R.id.tv_tips)

        // The bar's max equals duration, so each tick fills one step. With a duration of 15, the
        // bar is full on the 15th second.
        progress?.max = duration
        return Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { x ->
                    pendingCount = pendingCount + 1
                    // On the final tick, the progress ring is swapped for the notes icon and the
                    // click prompt.
                    if (pendingCount == duration) {
                        sequence_finished = true
                        progress?.progress = pendingCount
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.text = "点击广告\n再返回领奖"
                        startTextScale(tv_tips!!)
                        // This stops further ticks only while disposable holds this subscription.
                        // Otherwise the else branch would overwrite the finished state on the next
                        // second.
                        disposable?.dispose()
                    } else {
                        fl_progress?.visibility = View.VISIBLE
                        iv_notes?.visibility = View.GONE
                        progress?.progress = pendingCount
                        tv_tips?.text = "等待计时完成"
                    }
                    // x is interval's own index and starts at 0, so it trails pendingCount by one.
                    Log.e("XXXXXX", x.toString())
                }.doOnComplete {
                }.doOnError {
                    Log.e("doOnError", "doOnError", it)
                }
                .subscribe()
    }

    // Hides the view while counting down and shows it again when finished.
    class BlinkTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // CountDownTimer also calls onTick right after start, so the view disappears
            // immediately and stays gone for the whole countdown.
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage7Fragment {
            return SkinHomePage7Fragment()
        }
    }
}

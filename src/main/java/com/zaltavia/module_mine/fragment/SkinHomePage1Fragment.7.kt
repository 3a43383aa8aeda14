package com.zaltavia.module_mine.fragment

import android.text.TextUtils
import android.util.Log
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import app.base.frame.common.http.BaseObserver
import app.base.frame.common.router.RouteNavigator
import welfare.ad.dialog.SkinCpaManager
import app.task.api.ZbSdk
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
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment: BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var adInProgress = false
    private var adEnabled = false
    private var slideAnimation: TranslateAnimation? = null
    private var durationPer = 0
    private var completeCount = 0

    companion object {
        @JvmStatic
        fun forwardNativeExpress(fragment: SkinHomePage1Fragment, flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
            fragment.showNativeExpressAds(flLayout, flContainer, flLayoutCsj, flContainerCsj)
        }

        @JvmStatic
        fun forwardNativeContainer(fragment: SkinHomePage1Fragment, flCsjContainer: FrameLayout) {
            fragment.startTranslateAnimation(flCsjContainer)
        }

        @JvmStatic
        fun requestBubbleConfig(fragment: SkinHomePage1Fragment, position: Int) {
            fragment.loadBubbleConfig(position)
        }
    }

    private fun loadBubbleConfig(position: Int) {
        val reqData = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val body: RequestBody? = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqData)
        // request signature: MD5 of the params followed by their length
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).acquireBubbleConfig(token, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<BubbleConfigData>>) {
                        val data = respDTO.data.busData
                        Log.e("XXXXXXXXXX111", data.rewardType.toString())
                        when (data.rewardType) {
                            -1 -> {
                                showRewardDialog(this@SkinHomePage1Fragment, requireActivity(), false, position, 1)
                            }

                            0 -> { //红包
                                if (DoubleClick.isFastClick()) {
                                    completeBubbleAward8("0", position, 0, data.rewardType)
                                }
                            }
                            1 -> { //广告看视频红包
                                showRewardDialog(this@SkinHomePage1Fragment, requireActivity(), true, position, data.rewardType)
                            }

                            2 -> {//极速赚
                                RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                            }

                            3 -> {//斗地主
                                RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                            }

                            4 -> {//弹弹赚
                                if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                    val reqData = RetrofitManager.getInstance().getParams(null)
                                    val body: RequestBody? = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                            reqData)
                                    val token = MD5Coder.encode(reqData + reqData.length)
                                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAdAwardNewConfig(token, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                                override fun onNext(respDTO: RespDTO<WelfareInfoData>) {
                                                    setDurationPer(this@SkinHomePage1Fragment, respDTO.data.busData.basic_config.tan_tan_zhuan.duration_per)
                                                    setCompleteCount(this@SkinHomePage1Fragment, respDTO.data.busData.basic_config.tan_tan_zhuan.complete_count)
                                                    for (data: WelfareInfoData.Rewards in respDTO.data.busData.rewards) {
                                                        if (data.type_id == 4 && data.ad_id == 1) {//弹弹赚
                                                            when (data.can) {
                                                                0 -> {
                                                                    startFloatingWindowFlow()
                                                                }

                                                                1 -> {
                                                                    ToastUtil.showToast("请休息${data.count_down}s后再领取")
                                                                }

                                                                2 -> {
                                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                                }

                                                                3 -> {
                                                                    ToastUtil.showToast("请休息${data.count_down}s后再领取")
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            })
                                } else {
                                    RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                                }
                            }

                            5 -> {//短视频
                                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                            }
                        }
                    }
                })
    }

    fun uploadUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), TokenLoginCallback)
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // holder shared with the task list callback
            val browserDownload = Ref.ObjectRef<Any?>()
            browserDownload.element = null
            ApiDataHelper.getInstance(Utils.getAppContext())
                    .getTaskList(Utils.getAppContext(), 1, 100, RandomCpaTaskCallback(browserDownload))
        }
    }

    fun completeBubbleAward8(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        val reqData = RetrofitManager.getInstance().getParams(BubbleCompleteReq(position, rewardType, ad_id, is_all))
        val body: RequestBody? = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqData)
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).completeBubbleAward(token, body).compose(
                RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                        when (respDTO.data.busData.coin_status) {
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }

                            -2, 0 -> {
                                AccountDialog3_2.show(requireContext(), 1, respDTO.data.busData.coin, object
                                    : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                        forwardNativeExpress(this@SkinHomePage1Fragment, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    }

                                    override fun complete() {
                                    }
                                })
                                if (rewardType == 0) {
                                    resetAdCounter(this@SkinHomePage1Fragment)
                                }
                                loadBubbleList()
                            }

                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                        }

                    }
                })
    }

    fun getTaskEnabled(): Boolean {
        return this.adInProgress
    }

    fun getAdEnabled(): Boolean {
        return this.adEnabled
    }

    fun loadVirtualTask(rewardType: String, position: Int) {
        val reqData = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody? = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                reqData)
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(respDTO: RespDTO<SkinCpaTaskData>) {
                        if (respDTO.data.busData.task.package_name.isNotEmpty()) {
                            SkinCpaManager.showSkinCpaDialog(requireContext(), respDTO.data.busData.task)
                        } else {
                            ToastUtil.showToast("没有${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}了！")
                        }
                    }
                })
    }

    fun getDurationPer(): Int {
        return this.durationPer
    }

    fun getCompleteCount(): Int {
        return this.completeCount
    }

    fun getSlideAnimation(): TranslateAnimation? {
        return this.slideAnimation
    }

    fun requestSkinAward(rewardType: String, position: Int) {
        val reqData = RetrofitManager.getInstance().getParams(SkinCanAwardReq(rewardType, position))
        val body: RequestBody? = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                reqData)
        val token = MD5Coder.encode(reqData + reqData.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).skinCanGetAward(token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CanAwardObserver())
    }
}

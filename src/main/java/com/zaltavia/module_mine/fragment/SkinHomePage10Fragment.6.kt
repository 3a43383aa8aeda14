package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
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
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import app.core.base.common.router.RouteNavigator
import app.core.base.common.observer.BaseObserver
import app.task.api.ZbSdk
import welfare.ad.dialog.SkinCpaManager
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage10Fragment :
    BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    var durationPer = 0
    var completeCount = 0


    var bubbleShown = false

    var awardShown = false

    var translateAnimation: TranslateAnimation? = null

    // Keeps the view hidden while counting down and shows it again when finished
    class HideViewTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }


    private fun loadBubbleConfig(position: Int) {
        val req = BubbleTypeReq(1)
        val ops = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), ops)
        // Requests are signed with the MD5 of the payload followed by its length
        val secondSign = MD5Coder.encode(ops + ops.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .acquireBubbleConfig(secondSign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<BubbleConfigData>>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    val data = dto.data.busData
                    Log.e("XXXXXXXXXX111", "${data.rewardType}")
                    when (data.rewardType) {
                        -1 -> {
                            showBubbleRewardDialog(requireActivity(), false, position, 1)
                        }

                        1 -> {
                            showBubbleRewardDialog(requireActivity(), true, position, data.rewardType)
                        }

                        0 -> {
                            if (DoubleClick.isFastClick()) {
                                completeBubbleAward7("0", position, 0, data.rewardType)
                            }

                        }
                        2 -> {
                            //极速赚
                            RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                        }
                        3 -> {
                            //斗地主
                            RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                        }
                        4 -> {
                            if (AppOpenUtils.hasFloatingPermission(requireContext())) {
                                val req = null
                                val ops = RetrofitManager.getInstance().getParams(req)
                                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), ops)
                                val secondSign = MD5Coder.encode(ops + ops.length)
                                RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                                    .getAdAwardNewConfig(secondSign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareInfoData>>())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                                            setRewardCount(dto.data.getBusData().getBasic_config().getTan_tan_zhuan().getDuration_per())
                                            setRewardLimit(dto.data.getBusData().getBasic_config().getTan_tan_zhuan().getComplete_count())
                                            for (item in dto.data.getBusData().getRewards()){
                                                if (item.getType_id() == 4 && item.getAd_id() == 1){
                                                    when (item.getCan()) {
                                                        0 -> { //可领取
                                                            startRedPacketFlow()
                                                        }
                                                        2 -> {
                                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                                        }
                                                        1, 3 -> //未到领取时间
                                                            ToastUtil.showToast("请休息" + item.getCount_down() + "s后再领取")
                                                    }
                                                }
                                            }
                                        }
                                    })
                            } else
                                RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                        }
                        5 -> {
                            //短视频
                            RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                        }

                    }

                }
            })
    }



    fun startReportUserInfo() {

        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())


        ZbSdk.getInstance().loadUserInfoWithCallback(
            jsonObject.toString(),
            { }
        )
    }


    @Throws(MokuException::class)
    fun startLoadTaskList() {
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(
                DeviceUtils.getDeviceId()
            )
        ) {
            var taskList: Any? = null
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100
            ) { tasks ->
                taskList = tasks
            }

        }

    }

    fun completeBubbleAward7(ad_id: String, position: Int, is_all: Int, rewardType: Int) {
        val req = BubbleCompleteReq(position, rewardType, ad_id, is_all)
        val ops = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), ops)
        val secondSign = MD5Coder.encode(ops + ops.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .completeBubbleAward(secondSign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {


                    when (dto.data.getBusData().getCoin_status()) {
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                        0, -2 -> {
                            AccountDialog3_2.show(
                                requireContext(),
                                1,
                                dto.data.getBusData().getCoin(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        callLoadNativeExpressAds(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    override fun complete() {

                                    }

                                })

                            if (rewardType == 0) {
                                handleFreeBubbleAward()
                            }

                            reloadBubbles()

                        }
                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }
                    }
                }

            })


    }


    fun fetchVirtualTask(type: String, awardType: Int) {
        val payload = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), payload)
        val signature = MD5Coder.encode(payload + payload.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java)
            .getVirtualTask(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    val task = dto.data.getBusData().getTask()
                    if (task.getPackage_name().length > 0) {
                        SkinCpaManager.showSkinCpaDialog(requireContext(), dto.data.getBusData().getTask())
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }



    fun requestSkinAward(type: String, awardType: Int) {
        val body = SkinCanAwardReq(type, awardType)
        val payload = RetrofitManager.getInstance().getParams(body)
        val reqBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), payload)
        val signature = MD5Coder.encode(payload + payload.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java)
            .skinCanGetAward(signature, reqBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinCanAwardSubscriber())
    }
}

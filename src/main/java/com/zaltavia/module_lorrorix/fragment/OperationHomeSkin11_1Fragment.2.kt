package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.duoyou.task.openapi.DyAdApi
import com.ut.device.UTDevice
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

@SuppressLint("CheckResult")
class OperationHomeSkin11_1Fragment : Fragment(){

    /**
     * 领取奖励弹窗点击：发送17001事件
     */
    class AwardClickListener : OperationTaskAcquireAwardDialog.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * 完成任务弹窗点击：跳转现金包页面
     */
    class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigateTo("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
        }
    }

    /**
     * 获取任务列表
     */
    private fun retryDyRecommend(bigType: Int) {
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).dyTaskList(
            YjDeviceUtils.getAndroidId(context),
            YjDeviceUtils.getOAIDApi(context),
            TokenManager.getToken(),
            YjDeviceUtils.getOAIDApi(context), 0
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(bigType))
    }

    /**
     * 从未参与的任务中随机取一个，按类型计算金额后弹出领取任务弹窗
     */
    private inner class TaskListObserver(private val type: Int) : BaseObserver<DyTaskData>() {
        override fun onNext(dto: DyTaskData) {
            if (dto.data.isNotEmpty()) {
                var randomNum = 0
                val mTaskList = mutableListOf<DyTaskData.BusData>()
                dto.data.forEach {
                    if (it.attending == 0) {
                        mTaskList.add(it)
                    }
                }
                if (mTaskList.isNotEmpty()) {
                    randomNum = (0 until mTaskList.size).random()
                    val task = mTaskList[randomNum]
                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                        OperationGetTaskDialog.dialog!!.dismiss()
                    }
                    var one_two = ""
                    var two = ""
                    var default_bonus = ""
                    var title = ""
                    var desc = ""
                    when (type) {
                        0 -> {
                            one_two = task.first_trial.member_income_desc
                            two = task.first_trial.member_income_desc
                            default_bonus = BigDecimal(one_two).subtract(BigDecimal(two)).toString()
                        }
                        1 -> {
                            one_two = amount
                            two = task.first_trial.member_income_desc
                            default_bonus = BigDecimal(one_two).subtract(BigDecimal(two)).toString()
                            title = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                "jl_l")}"
                            desc = "新用户补贴"
                        }
                        3 -> {
                            one_two = BigDecimal(amount).add(BigDecimal(task.first_trial.member_income_desc)).toString()
                            two = task.first_trial.member_income_desc
                            default_bonus = amount
                            title = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText(
                                "jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            desc = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                        4 -> {
                            one_two = task.first_trial.member_income_desc
                            two = task.first_trial.member_income_desc
                            default_bonus = BigDecimal(one_two).subtract(BigDecimal(two)).toString()
                        }
                    }
                    OperationGetTaskDialog.show(requireContext(), type, 3, task.product_icon, task.title,
                        one_two.toString(), one_two.toString(), true, object : OperationGetTaskDialog.OnClick {
                            override fun acquire() {
                                when (type) {
                                    0, 4 -> {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog!!.dismiss()
                                        }
                                        DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.getUseID().toString(), task.advert_id)
                                    }
                                    else -> {
                                        if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog!!.isShowing) {
                                            YwCplTaskTipsDialog.dialog!!.dismiss()
                                        }
                                        YwCplTaskTipsDialog.show(requireContext(),
                                            one_two,
                                            two,
                                            default_bonus,
                                            title,
                                            desc,
                                            object : YwCplTaskTipsDialog.MoguTipsDialog {
                                                override fun onclick() {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog!!.dismiss()
                                                    }
                                                    DyAdApi.getDyAdApi().jumpAdDetail(requireContext(),
                                                        TokenManager.getUseID().toString(),
                                                        task.advert_id)
                                                }

                                                override fun getBanner(fl_banner: FrameLayout) {

                                                }
                                            })
                                    }
                                }
                            }

                            override fun exchange() {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog!!.dismiss()
                                }
                                retryDyRecommend(type)
                            }
                        })
                } else {
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                }
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast(
                "暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                    "rw_w"
                )}，请稍后再来"
            )
        }
    }

    /**
     * 随机取一道菜谱跳转详情
     */
    private inner class CategoryObserver : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(dto: RespDTO<CategoryData>) {
            val busData = dto.data.busData.shuffled().take(1)[0]
            val bd = CategoryData.BusData(contentFoodClassify = busData.contentFoodClassify,
                recipeStep = busData.recipeStep,
                likeCount = busData.likeCount,
                title = busData.title,
                imageUrl = busData.imageUrl)
            RouteNavigator.navigateTo("/moduleCaipu/MenuDetailsActivity", bd)
        }
    }

    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    inner class WechatAuthListener(val userId: Long, val extra: String) : UMAuthListener {

        override fun onStart(p0: SHARE_MEDIA?) {

        }

        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
            val openID = data["openid"]
            val name = data["name"]
            val iconUrl = data["profile_image_url"]
            val gender = when (data["gender"]) {
                "男" -> 1
                else -> 2
            }
            val unionid = data["unionid"]
            val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openID, name, iconUrl, gender, unionid))
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(BindWechatObserver(this, iconUrl, openID))
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

        }
    }

    /**
     * 绑定微信结果：需要重新加载时清空token并重新进入，否则刷新用户信息并登录
     */
    private inner class BindWechatObserver(private val authListener: WechatAuthListener, private val imageUrl: String?, private val openId: String?) :
        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

        override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (dto.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigateTo("/zaltavia/LucencyActivity")
                requireActivity().finish()
            } else {
                getHomeViewModel().loadUserBaseInfo()
                getHomeViewModel().loadLoginZb(authListener.userId.toInt(),
                    authListener.extra,
                    ZbConfigManager.versionCode,
                    imageUrl.orEmpty(),
                    YjDeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(authListener.userId.toInt(), ZbConfigManager.versionCode, ZbConfigManager.secret),
                    openId.orEmpty())
            }
        }
    }

    private inner class BindWechatAltObserver(private val authListener: PublishNoticeCompleteListener.WechatAuthListener, private val imageUrl: String?, private val openId: String?) :
        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

        override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (dto.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigateTo("/zaltavia/LucencyActivity")
                requireActivity().finish()
            } else {
                getHomeViewModel().loadUserBaseInfo()
                getHomeViewModel().loadLoginZb(authListener.publishListener.userId.toInt(),
                    authListener.publishListener.extra,
                    ZbConfigManager.versionCode,
                    imageUrl.orEmpty(),
                    YjDeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(authListener.publishListener.userId.toInt(), ZbConfigManager.versionCode, ZbConfigManager.secret),
                    openId.orEmpty())
            }
        }
    }
}

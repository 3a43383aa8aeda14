package com.zaltavia.module_mine.fragment

import android.view.View
import androidx.lifecycle.Observer
import app.core.base.common.observer.BaseObserver
import app.report.ReportManager
import app.core.base.common.router.RouteNavigator
import app.core.ad.loader.AdLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage11_2Fragment : SkinPageFragment() {
    override fun getAdName(): String {
        return "点餐"
    }

    override fun getXuanFuColor(): Int {
        return R.drawable.xuanfu_btn5_shape
    }

    class SkinAwardSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(info: RespDTO<SkinCanAwardData>) {
            when (info.data.busData.can) {
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    class AdAwardSubscriber(
        private val fragment: SkinHomePage11_2Fragment,
        private val type: String,
        private val index: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(info: RespDTO<SkinCanAwardData>) {
            when (info.data.busData.can) {
                0 -> {
                    LoadingDialog.show(fragment.requireContext())
                    val loader = AdLoader(fragment.requireActivity())
                    loader.setLoadListener(AdLoadListener())
                    loader.setShowListener(AdRewardListener(this))
                    loader.load()
                }

                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }

        class AdLoadListener : AdLoader.AdLoadListener {
            override fun onLoad(adId: String?) {
                ReportManager.reportAdRequest(adId!!, 1)
            }
        }

        class AdRewardListener(
            private val subscriber: AdAwardSubscriber
        ) : AdLoader.ShowListener {
            private var rewarded = false

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjSuccess() {
                ReportManager.reportAdComplete("1", 1)
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onSigmobSuccess() {
                ReportManager.reportAdComplete("3", 1)
            }

            override fun onGdtSuccess() {
                ReportManager.reportAdComplete("2", 1)
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onRsSuccess() {
                ReportManager.reportAdComplete("4", 1)
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onRsShow() {
                LoadingDialog.cancel()
                subscriber.fragment.requestAwardFor(rewarded, subscriber.type, subscriber.index)
            }

            override fun onReward() {
                rewarded = true
            }

            override fun fail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        }
    }

    class EmptyNativeAdLoadListener: DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(adId: String?) {

        }
    }

    class EmptyNativeAdCallback: DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun onGdtSuccess() {
        }

        override fun fail() {
        }
    }

    class RandomCategorySubscriber : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(info: RespDTO<CategoryData>) {
            info.data.busData.shuffled().take(1)[0].run {
                RouteNavigator.navigateWithData(
                    "/moduleCaipu/MenuDetailsActivity",
                    CategoryData.BusData(
                        imageUrl = imageUrl,
                        likeCount = likeCount,
                        title = title,
                        contentFoodClassify = contentFoodClassify,
                        recipeStep = recipeStep
                    )
                )
            }
        }
    }

    class UserInfoClickListener(private val fragment: SkinHomePage11_2Fragment) :
        PublishTask2FloatWnd.ClickListener {

        override fun click() {
            val param = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)

            val encode = MD5Coder.encode(param + param.length)
            RetrofitManager.getInstance().commonService.getUserBaseInfo(
                encode,
                body
            ).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber(this))
        }

        class UserInfoSubscriber(
            private val listener: UserInfoClickListener
        ) : BaseObserver<RespDTO<UserBaseInfoRsp.BusData>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp.BusData>) {
                when (t.data.busData.loginZbStatus) {
                    1, 2 -> {
                        RouteNavigator.navigateWithUrl(
                            "/moduleInvitation/ZbPublishActivity",
                            "http://tasks.example/publish?a=1"
                        )
                    }

                    else -> {
                        listener.fragment.apply {
                            TokenManager.openObserver(requireContext(), viewLifecycleOwner)
                                .token.observe(viewLifecycleOwner, TokenSaveObserver)
                        }
                    }
                }
            }
        }
    }

    object EmptyUserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
        override fun onChanged(t: UserBaseInfoRsp.BusData?) {
        }
    }

    object TokenSaveObserver : Observer<LoginZbData> {
        override fun onChanged(t: LoginZbData) {
            TokenManager.saveZBToken(t.token)
            TokenManager.saveZBUserID(t.info.id)
            RouteNavigator.navigateWithUrl(
                "/moduleInvitation/ZbPublishActivity",
                "http://tasks.example/publish?a=1"
            )
        }
    }

    object SignedInClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.showToast("今日已签到")
        }
    }

    class SkinTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(info: RespDTO<SkinTokenData>) {
            val token = MD5Coder.getSHA256StrJava(info.data.busData.token).substring(10, 40)
            val excitationToken = MD5Coder.getSHA256StrJava(token).substring(10, 50);

            val req = WelfareNewAwardReq("6", "1", "", excitationToken, 0, 0)
            val param1 = RetrofitManager.getInstance().getParams(req)
            val body1 = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                param1
            )

            val requestKey1 = MD5Coder.encode(param1 + param1.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(requestKey1, body1)
                .compose(RxAdapter.schedulersTransformer<WelfareResultInfoData>())
                .compose(RxAdapter.exceptionTransformer<WelfareResultInfoData>())
                .subscribe(WelfareAwardSubscriber())
        }

        class WelfareAwardSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(info: RespDTO<WelfareResultInfoData>) {
                when (info.data.busData.coin_status) {
                    -1 -> {
                        ToastUtil.showToast("未配置")
                    }

                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
            }
        }
    }
}

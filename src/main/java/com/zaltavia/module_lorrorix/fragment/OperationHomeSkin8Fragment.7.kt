package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.task.manager.JumpManager
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask8FloatWnd
import kotlinx.android.synthetic.main.fragment_operation_home_skin8.*
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var svgaParser: SVGAParser? = null
    private var svgaParser2: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    var jumpId1 = 0
    var jumpId2 = 0
    var jumpId3 = 0
    var jumpId4 = 0
    var jumpId5 = 0
    var currentPosition = 0
    var jumpId6 = 0
    var jumpId7 = 0
    var jumpId8 = 0
    var jumpId9 = 0
    var jumpId10 = 0
    var jumpId11 = 0
    var canVideo = false
        private set
    var needRefresh = false
    var selectedType = 0

    // 0: virtual task, 1: Moku SDK, 2: other CPA task
    var cpaType = 0
    var isFirstLoad = true
    private var canCashReward = false
    var topJumpId1 = 0
    var topJumpId2 = 0
    var topJumpId3 = 0
    var topJumpId4 = 0
    val adTypeList = ArrayList<WelfareAdTypeData>()
    lateinit var titles: Array<String>
        private set
    private lateinit var permissions: Array<String>

    companion object {
        var currentIndex = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }
    }

    private fun initAdLayouts(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val nativeAdManger22 = app.core.ad.loader.widget.NativeAdManger2(requireActivity())
        nativeAdManger22.setNativeAdListener(object : app.core.ad.loader.clicklistener.OnNativeAdListener() {

            override fun onGdtAdShowListener(width: Int, height: Int) {
                super.onGdtAdShowListener(width, height)
                val layoutParams = fl_container.layoutParams
                layoutParams.height = height
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                fl_container.layoutParams = layoutParams
            }

            override fun onCsjAdShowListener(width: Int, height: Int) {
                super.onCsjAdShowListener(width, height)
                val layoutParams = fl_container.layoutParams
                layoutParams.height = height
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                fl_container.layoutParams = layoutParams
            }

        })
        nativeAdManger22.loadNativeAd(fl_layout_csj, fl_container_csj, fl_layout, fl_container)
    }

    class FragmentRewardAdLoadListener : AdLoader.RewardAdLoadListener() {

        override fun onGdtAwardEvent() {
            ToastUtil.showToast("完整看完视频后即可领取！")
            LoadingDialog.cancel()
        }

        override fun onCsjAwardEvent() {
            ToastUtil.showToast("完整看完视频后即可领取！")
            LoadingDialog.cancel()
        }

        override fun onBaiDuAwardEvent() {
            ToastUtil.showToast("完整看完视频后即可领取！")
            LoadingDialog.cancel()
        }

    }

    class WelfareAwardRequester : BaseObserver<RespDTO<Any>>() {

        override fun onNext(dto: RespDTO<Any>) {
        }
    }

    private fun showSignDialog(toString: String) {
        if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
            OperationTomorrowSignDialog.dialog?.dismiss()
        OperationTomorrowSignDialog.show(requireContext(), toString, object :OperationTomorrowSignDialog.OnClick {
            override fun big() {
                LoadingDialog.show(requireContext())
                val mRewardAdCtrl = AdLoader(requireActivity())
                mRewardAdCtrl.setAdLoadListener(FragmentRewardAdLoadListener())
                var rewarded = false
                mRewardAdCtrl.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()


                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()

                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        rewarded = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }

                    override fun onGdtReward() {
                        rewarded = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onBaiduVideoComplete() {
                    }

                    override fun onBaiduVideoClick() {
                    }

                    override fun onBaiduReward() {
                        rewarded = true
                    }

                    override fun onFail() {
                        if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        mViewModel.loadBigSignVideo()
                    }

                    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                        rewarded = windRewardInfo?.isReward!!
                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()

                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()

                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsReward() {
                        rewarded = true
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            if (OperationTomorrowSignDialog.dialog != null && OperationTomorrowSignDialog.dialog!!.isShowing)
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                })
                mRewardAdCtrl.loadRewardVideo()
            }

        })
    }

    private fun checkNextDialog() {
        DialogChecker.next()
    }

    fun loadVirtualTask(type: String, id: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), dto.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    fun jumpTo(jump_id: Int) {
        when (jump_id) {
            39 -> loadAdVideoTask("ad", 10)
            47 -> showWelfareTask()
            54 -> when (cpaType) {
                0 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe { granted ->
                    if (granted) {
                        loadVirtualTask("reward", 54)
                    }
                }
                1 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe { granted ->
                    if (granted) {
                        val options = MokuOptions()
                        options.putString("userId", TokenManager.getUseID().toString())
                        options.putString("appId", ConfigManager.mogu_appid)
                        options.putString("appSecret", ConfigManager.mogu_key)
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.getDeviceId())
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        openMokuTask()
                    }
                }
                2 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe { granted ->
                    if (granted) {
                        startCpaTask()
                    }
                }
            }
            58 -> VoiceRewardManager.start(0, object : VoiceRewardManager.Listener {
                override fun onRequestToken() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WelfareAwardRequester())
                }

                override fun onReward(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            initAdLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {}
                    })
                }
            })
            59 -> loadAdTask("ad", 8)
            else -> JumpManager.jump(jump_id)
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_operation_home_skin8
    }

    override fun onInvisible() {
        super.onInvisible()
        PublishTask8FloatWnd.setVisible(View.GONE)
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val integer = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        if (isSkin&&integer!=null&&integer==1) {
            PublishTask8FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }

        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home5.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {}

        })
        svg.setOnClickListener{
            canCashReward = true
            canVideo = true
            mViewModel.loadCashSkinIndex()
        }

        svgaParser2 = SVGAParser(requireContext())
        svgaParser2?.decodeFromAssets("operation_home5_1.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg1 != null) {
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, true)
                }
            }

            override fun onError() {}

        })
        svg1.setOnClickListener{
            canCashReward = true
            canVideo = true
            mViewModel.loadCashSkinIndex()
        }
        DialogChecker.start()

    }

    class UserInfoClickListener(val fragment: OperationHomeSkin8Fragment) : OnFloatVisiblityChangeListener {

        override fun onClickCloseBtn() {
            val popFragment= PopFragment()
            popFragment.setiPopdismis(this@UserInfoClickListener)
            popFragment.show(fragment.requireActivity().supportFragmentManager,"PopFragment8")
        }

        override fun dismis() {
            SPUtils.getInstance().put("is_skin",false)
            PublishTask8FloatWnd.setVisible(View.GONE)
            fragment.mViewModel.loadConfig(false)
        }

    }
}

package com.zaltavia.module_lorrorix.fragment

import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask5FloatWnd
import kotlinx.android.synthetic.main.fragment_operation_home_skin5.*
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var awaitingAward = false

    private var game_2: SVGAParser? = null
    private var game_1: SVGAParser? = null

    private var cashIndexData: YwCashIndexData? = null
    private var cashRewarded = false
    private var autoShow = true

    var skinPending = false
    var page = 0
    private var adLoading = false
    private var gdtLoaded = false

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        val navPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isTiming: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (isTiming && navPublish == 1) {
            PublishTask5FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }

        game_1 = SVGAParser(requireContext())
        game_1?.let {
            it.decodeFromAssets(
                "operation_home5.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg != null) {
                            svg.setVideoItem(videoItem)
                            svg.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {

                    }
                })
        }

        svg.setOnClickListener {
            cashRewarded = true
            autoShow = true
            homeViewModel.loadCashSkinIndex()
        }

        game_2 = SVGAParser(requireContext())
        game_2?.let {
            it.decodeFromAssets(
                "operation_home5_1.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg1 != null) {
                            svg1.setVideoItem(videoItem)
                            svg1.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {

                    }
                })
        }

        svg1.setOnClickListener {
            cashRewarded = true
            autoShow = true
            homeViewModel.loadCashSkinIndex()
        }

        homeViewModel.loadHomeData()


    }

    override fun onVisibleResume(isViewDestroyed: Boolean?) {
        super.onVisibleResume(isViewDestroyed)
        loadSkinConfig()
        PublishTask5FloatWnd.setVisible(0)
        // 非首次显示且没有弹窗在显示时刷新数据
        if (adCount != 0) {
            if (!adLoading && OperationInvitationDialog.getDialog()?.isShowing != true && OperationGetTaskDialog.getDialog()?.isShowing != true && OperationNewerDialog.getDialog()?.isShowing != true && OperationCashPackageNewDialog.getDialog()?.isShowing != true && OperationGetTaskIngDialog.getDialog()?.isShowing != true && OperationGetTaskIngDialog1.getDialog()?.isShowing != true && OperationCompleteTaskDialog.getDialog()?.isShowing != true && OperationTomorrowCashDialog.getDialog()?.isShowing != true && OperationTaskAcquireAwardDialog.getDialog()?.isShowing != true && OperationReallyAwardDialog.getDialog()?.isShowing != true && OperationDoubleCardDialog.getDialog()?.isShowing != true && OperationDoubleCardResultSkinDialog.getDialog()?.isShowing != true && OperationDoubleCardAwardDialog.getDialog()?.isShowing != true && OperationTomorrowSignDialog.getDialog()?.isShowing != true && OperationNewerResultDialog.getDialog()?.isShowing != true && OperationSkinHomeWithdrawDialog.getDialog()?.isShowing != true && OperationSkinHomeRealnameDialog.getDialog()?.isShowing != true && OperationSkinReallyAwardDialog.getDialog()?.isShowing != true && OperationOpenPermissionDialog.getDialog()?.isShowing != true && OperationOpenPermission2Dialog.getDialog()?.isShowing != true && OperationCsjDdzDialog.getDialog()?.isShowing != true && OperationCsjJszDialog.getDialog()?.isShowing != true && OperationGdtDdzDialog.getDialog()?.isShowing != true && OperationGdtJszDialog.getDialog()?.isShowing != true && OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing != true && OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing != true) {
                if (!awaitingAward) {
                    homeViewModel.loadCashSkinIndex()
                }
            }
            awaitingAward = false
        }

        // 增加计数
        adCount++
    }

    /**
     * 请求皮肤领取
     */
    fun requestSkinAward(type: String, num: Int) {
        val paramsT = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, num))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsT)
        var dataEncode = MD5Coder.encode(paramsT + paramsT.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .g(CommonService::class.java).skinCanGetAward(dataEncode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardToastSubscriber())

    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask5FloatWnd.destroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any?>) {
        if (message.code == 17001) {
            homeViewModel?.loadCashSkinIndex()
        }
        if (message.code == 17003) {
            cashRewarded = true
            homeViewModel?.loadCashSkinIndex()
        }
        if (message.code == 17007) {
            autoShow = gdtLoaded
            homeViewModel?.loadCashSkinIndex()
        }

        if (message.code == 3008) {
            loadSkinConfig()
        }
    }

    fun loadSkinConfig() {
        var params = RetrofitManager.getInstance().getParams(ZbIdReq("91"))
        var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        var dataEncode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java).getSkinHomeConfig(dataEncode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(respDTO: RespDTO<SkinConfigData>) {
                    val busData = respDTO.data.busData
                    currentJump = respDTO.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", currentJump)
                    permissionStep = respDTO.data.busData.task_step
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[5].img,
                        iv5
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[6].img,
                        iv6
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[7].img,
                        iv7
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[8].img,
                        iv8
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[9].img,
                        iv9
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[10].img,
                        iv10
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[11].img,
                        iv11
                    )

                    iv5.setOnClickListener {
                        onJump(busData.rule_menu[5].jump_id)
                    }
                    iv6.setOnClickListener {
                        onJump(busData.rule_menu[6].jump_id)
                    }
                    iv7.setOnClickListener {
                        onJump(busData.rule_menu[7].jump_id)
                    }
                    iv8.setOnClickListener {
                        onJump(busData.rule_menu[8].jump_id)
                    }
                    iv9.setOnClickListener {
                        onJump(busData.rule_menu[9].jump_id)
                    }
                    iv10.setOnClickListener {
                        onJump(busData.rule_menu[10].jump_id)
                    }
                    iv11.setOnClickListener {
                        onJump(busData.rule_menu[11].jump_id)
                    }

                }

            })
    }

    private var adCount = 0
    private var isReward = false
}

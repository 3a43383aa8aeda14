package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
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
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import app.util.BatteryUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import java.net.URL
import support.bus.annotation.EventSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var adReady = false
    private var svgaParser: SVGAParser? = null
    private var visibleCount = 0

    companion object {
        var awardLimit = 0

        @JvmStatic
        fun newInstance(): RechargeMainFragment {
            return RechargeMainFragment()
        }
    }

    private val labels: Array<String> = arrayOf()
    private var skinIndexData: YwCashSkinIndexData? = null
    private var dialogShown = false
    var isSkinReady: Boolean = false
    private var isFirstLoad = true
    private var fastAwardAdapter: OperationFastAwardSkinAdapter? = null
    private var fastAwardLoaded = false
    private var fastAwardIndex = 0

    fun requestSkinHomeConfig() {
        // 获取皮肤首页随机配置
        val skinHomeConfigParams = ZbIdReq("88") // 后端id
        val skinHomeConfigJson = RetrofitManager.getInstance().getParams(skinHomeConfigParams)
        val skinHomeConfigBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), skinHomeConfigJson)
        // 生成签名（JSON body 追加长度）
        val bodyLen = skinHomeConfigJson.length
        val sign = MD5Coder.encode(skinHomeConfigJson + bodyLen)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getSkinHomeConfig(sign, skinHomeConfigBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    currentStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", currentStep)
                }
            })
    }

    var offsetY: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_main
    }

    // 在 Fragment 中定义一个成员变量来保存动画对象
    var floatAnimation: TranslateAnimation? = null
    override fun onInvisible() {
        super.onInvisible()
        PublishTask3FloatWnd.setVisible(View.GONE)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // 设置状态栏为透明
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // 提现按钮文字
        val withdraw = requireView().findViewById<TextView>(R.id.tv_withdraw)
        withdraw.text = ReplaceLetterUtils.replaceText("tx_t")+ ReplaceLetterUtils.replaceText("tx_x")
        svgaParser = SVGAParser(requireContext())
        //动效
        svgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/wai.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view?.findViewById<SVGAImageView>(R.id.svg)!=null) {
                    if (BatteryUtil.isCharging()) {
                        requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "充电中 ${BatteryUtil.getBatteryLevel()}%"
                        requireView().findViewById<SVGAImageView>(R.id.svg).videoItem = videoItem
                        requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true) // 播放第0帧
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "${BatteryUtil.getBatteryLevel()}%"
                        requireView().findViewById<SVGAImageView>(R.id.svg).videoItem = videoItem
                        if (BatteryUtil.getBatteryLevel() >= 100)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(BatteryUtil.getBatteryLevel().toDouble() / 100, false)
                        else if (BatteryUtil.getBatteryLevel() >= 80)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.5, false)
                        else if (BatteryUtil.getBatteryLevel() >= 60)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.4, false)
                        else if (BatteryUtil.getBatteryLevel() >= 50)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.3, false)
                        else if (BatteryUtil.getBatteryLevel() >= 40)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.2, false)
                        else if (BatteryUtil.getBatteryLevel() >= 30)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.1, false)
                        else if (BatteryUtil.getBatteryLevel() >= 20)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.05, false)
                        else
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.01, false)

                    }
                }
            }

            override fun onError() {

            }
        })

        startPulseAnimation(requireView().findViewById<ImageView>(R.id.iv_acquire))

        receiver.register()
        refreshRechargeIcons()
        viewModel.loadPageData()
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener.getInstance()) // 提现
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener(ExchangeCoinClickListener.getInstance()) // 兑换

        requireView().findViewById<ImageView>(R.id.iv_acquire).setOnClickListener {
            val watchVideo: Boolean = SPUtils.getInstance().get("key_recharge_watch_video", false) as Boolean
            if (watchVideo) {
                isRechargeShown = true
                isFirstLoad = true
                viewModel.loadCashSkinIndex()
            } else {
                runRequestGromoreAwardWithVideo(this)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_sqhb).setOnClickListener { runRequestGromoreAward(this)}
        requireView().findViewById<ImageView>(R.id.iv_cdhb).setOnClickListener { runRequestGromoreAward(this)}
        requireView().findViewById<ImageView>(R.id.iv_kshb).setOnClickListener { runRequestGromoreAward(this)}
        requireView().findViewById<FrameLayout>(R.id.fl_pm).setOnClickListener(RechargeOptimizeType1ClickListener.getInstance())
        requireView().findViewById<FrameLayout>(R.id.fl_ly).setOnClickListener(RechargeOptimizeType2ClickListener.getInstance())
        requireView().findViewById<FrameLayout>(R.id.fl_mkf).setOnClickListener(RechargeOptimizeType3ClickListener.getInstance())
        requireView().findViewById<FrameLayout>(R.id.fl_wx).setOnClickListener(OptimizeActivityClickListener4)
        requireView().findViewById<FrameLayout>(R.id.fl_gps).setOnClickListener(OptimizeActivityClickListener5)
        requireView().findViewById<FrameLayout>(R.id.fl_clq).setOnClickListener(OptimizeActivityClickListener6)
        requireView().findViewById<ImageView>(R.id.iv_yd).setOnClickListener(EarnHealthClickListener)
        requireView().findViewById<ImageView>(R.id.iv_csj).setOnClickListener(DebrisClickListener)
        requireView().findViewById<ImageView>(R.id.iv_dk).setOnClickListener(CardClickListener)
        requireView().findViewById<ImageView>(R.id.iv_xh).setOnClickListener(SkinJokeClickListener.getInstance())
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean?) {
        super.onVisibilityChanged(isVisibleToUser)
        PublishTask3FloatWnd.setVisible(View.VISIBLE)
        refreshRechargeIcons()
        if (view?.findViewById<ImageView>(R.id.iv_sqhb) !=null)
            startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_sqhb))
        if (view?.findViewById<ImageView>(R.id.iv_cdhb) !=null)
            startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_cdhb))
        if (view?.findViewById<ImageView>(R.id.iv_kshb) !=null)
            startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_kshb))

        // 首次显示之后，没有任何运营弹框显示时才刷新皮肤首页数据
        if (visibleCount != 0) {
            if (dialogShown) {
                adReady = false
                ++visibleCount
                return
            }
            if ((OperationInvitationDialog.dialog  ?. isShowing != true)
                && (OperationGetTaskDialog.dialog  ?. isShowing != true)
                && (OperationNewerDialog.dialog  ?. isShowing != true)
                && (OperationCashPackageNewDialog.dialog  ?. isShowing != true)
                && (OperationGetTaskIngDialog.dialog  ?. isShowing != true)
                && (OperationGetTaskIngDialog1.dialog  ?. isShowing != true)
                && (OperationCompleteTaskDialog.dialog  ?. isShowing != true)
                && (OperationTomorrowCashDialog.dialog  ?. isShowing != true)
                && (OperationTaskAcquireAwardDialog.dialog  ?. isShowing != true)
                && (OperationReallyAwardDialog.dialog  ?. isShowing != true)
                && (OperationDoubleCardDialog.dialog  ?. isShowing != true)
                && (OperationDoubleCardResultSkinDialog.dialog  ?. isShowing != true)
                && (OperationDoubleCardAwardDialog.dialog  ?. isShowing != true)
                && (OperationTomorrowSignDialog.dialog  ?. isShowing != true)
                && (OperationNewerResultDialog.dialog  ?. isShowing != true)
                && (OperationSkinHomeWithdrawDialog.dialog  ?. isShowing != true)
                && (OperationSkinHomeRealnameDialog.dialog  ?. isShowing != true)
                && (OperationSkinReallyAwardDialog.dialog  ?. isShowing != true)
                && (OperationOpenPermissionDialog.dialog  ?. isShowing != true)
                && (OperationOpenPermission2Dialog.dialog  ?. isShowing != true)
                && (OperationCsjDdzDialog.dialog  ?. isShowing != true)
                && (OperationCsjJszDialog.dialog  ?. isShowing != true)
                && (OperationGdtDdzDialog.dialog  ?. isShowing != true)
                && (OperationGdtJszDialog.dialog  ?. isShowing != true)
                && (OperationPreTaskAcquireAwardDialog.dialog  ?. isShowing != true)
                && (OperationPreWithdrawTaskAwardDialog.dialog  ?. isShowing != true)
                && !adReady
            ) {
                viewModel.loadCashSkinIndex()
            }
            adReady = false
        }
        ++visibleCount
    }


    private var awaitingDoubleCard = false

    private var isAwaitingResult = false
    fun setAwaitingResult(isAwaiting: Boolean) {
        this.isAwaitingResult = isAwaiting
    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask3FloatWnd.destroy()
        receiver.unregister()
    }


    private var isDisplayed = false
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessage<Any>) {
        if (messageEvent.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }

        if (messageEvent.code == 17003) {
            awaitingDoubleCard = true
            viewModel?.loadCashSkinIndex()
        }

        if (messageEvent.code == 17007) {
            isFirstLoad = isDisplayed
            viewModel?.loadCashSkinIndex()
        }
    }

    private var pendingCount2 = 0
    fun setPendingCount2(pendingCount: Int) {
        this.pendingCount2 = pendingCount
    }

    private var hasSkinChange = false
    fun setHasSkinChange(hasSkinChange: Boolean) {
        this.hasSkinChange = hasSkinChange
    }

    private var autoPlay:Boolean = true
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }
}

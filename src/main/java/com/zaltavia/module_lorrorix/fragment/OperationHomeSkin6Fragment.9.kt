package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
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
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import n.a.a.m_2
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var resumeCount = 0
    private var hasLoaded = false

    private var svgaParser: SVGAParser? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    // 为 true 时，下次可见不刷新首页数据
    private var adShownFlag = false

    private var adLoadedFlag = false

    private var awardFlag = false

    private var awardClickable = false

    private var adState = 0

    private var canRefresh = true
    override fun onFragmentVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onFragmentVisibilityChanged(isViewDestroyed)
        loadSkinHomeConfig()
        PublishTask6FloatWnd.setVisible(View.VISIBLE)
        if (resumeCount == 0) {
            // 首次进入，不刷新首页数据
            resumeCount++
            return
        }
        resumeCount++
        val skipRefresh = adShownFlag
        adShownFlag = false
        if (hasLoaded) return
        if (OperationInvitationDialog.getDialog()?.isShowing == true) return
        if (OperationGetTaskDialog.getDialog()?.isShowing == true) return
        if (OperationNewerDialog.getDialog()?.isShowing == true) return
        if (OperationCashPackageNewDialog.getDialog()?.isShowing == true) return
        if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) return
        if (OperationGetTaskIngDialog1.getDialog()?.isShowing == true) return
        if (OperationCompleteTaskDialog.getDialog()?.isShowing == true) return
        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) return
        if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing == true) return
        if (OperationReallyAwardDialog.getDialog()?.isShowing == true) return
        if (OperationDoubleCardDialog.getDialog()?.isShowing == true) return
        if (OperationDoubleCardResultSkinDialog.getDialog()?.isShowing == true) return
        if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) return
        if (OperationTomorrowSignDialog.getDialog()?.isShowing == true) return
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) return
        if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) return
        if (OperationSkinHomeRealnameDialog.getDialog()?.isShowing == true) return
        if (OperationSkinReallyAwardDialog.getDialog()?.isShowing == true) return
        if (OperationOpenPermissionDialog.getDialog()?.isShowing == true) return
        if (OperationOpenPermission2Dialog.getDialog()?.isShowing == true) return
        if (OperationCsjDdzDialog.getDialog()?.isShowing == true) return
        if (OperationCsjJszDialog.getDialog()?.isShowing == true) return
        if (OperationGdtDdzDialog.getDialog()?.isShowing == true) return
        if (OperationGdtJszDialog.getDialog()?.isShowing == true) return
        if (OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing == true) return
        if (OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing == true) return
        if (skipRefresh) {
            // 不刷新
            return
        }
        viewModel!!.loadCashSkinIndex()
    }

    fun requestSkinAward(type: String, awardIndex: Int) {
        val mapper =
            RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, awardIndex))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mapper)
        val sign = MD5Coder.encode(mapper + mapper.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardStatusSubscriber())
    }

    companion object {
        private var defaultCount = 30
    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask6FloatWnd.destroy()
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            adLoadedFlag = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            canRefresh = awardFlag
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 3008) {
            loadSkinHomeConfig()
        }
    }

    override fun initData() {
        val activity: FragmentActivity = requireActivity()
        StatusBarUtils.transparencyBar(activity, false)

        val funSwitch: Int? =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val skin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (skin && funSwitch == 1) {
            PublishTask6FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }

        //添加 svga 动画
        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home6.svga",object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // 视图已销毁时跳过
                if (view?.findViewById<SVGAImageView>(R.id.svg) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg)
                        .setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg)
                        .stepToFrame(0, true)
                }
            }

            override fun onError() {}

        })

        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                adLoadedFlag = true

                canRefresh = true
                viewModel!!.loadCashSkinIndex()
            }
        })
        viewModel!!.loadInitData()
    }

    /**
     * 加载皮肤首页资源位
     */
    fun loadSkinHomeConfig() {
        val mapper =
            RetrofitManager.getInstance().getParams(ZbIdReq("92"))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mapper)
        val sign = MD5Coder.encode(mapper + mapper.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(response: RespDTO<SkinConfigData>) {
                    val data: SkinConfigData.BusData = response.data.busData

                    this@OperationHomeSkin6Fragment.setDayIndex(response.data.busData.rule_step)
                    SPUtils.getInstance().put("skin_current_step", getDayIndex())
                    this@OperationHomeSkin6Fragment.setJumpType(response.data.busData.task_step)
                    getDayIndex()
                    getDayIndex()
                    getDayIndex()

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[6].img,
                        requireView().findViewById<ImageView>(R.id.iv6)
                    )

                    requireView().findViewById<TextView>(R.id.tv6).setText(data.rule_menu[6].name)

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[7].img,
                        requireView().findViewById<ImageView>(R.id.iv7)
                    )

                    requireView().findViewById<TextView>(R.id.tv7).setText(data.rule_menu[7].name)

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[8].img,
                        requireView().findViewById<ImageView>(R.id.iv8)
                    )

                    requireView().findViewById<TextView>(R.id.tv8).setText(data.rule_menu[8].name)

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[9].img,
                        requireView().findViewById<ImageView>(R.id.iv9)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[10].img,
                        requireView().findViewById<ImageView>(R.id.iv10)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[11].img,
                        requireView().findViewById<ImageView>(R.id.iv11)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[12].img,
                        requireView().findViewById<ImageView>(R.id.iv12)
                    )

                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[6].jump_id)
                        }
                    })

                    requireView().findViewById<LinearLayout>(R.id.ll7)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[7].jump_id)
                            }
                        })

                    requireView().findViewById<LinearLayout>(R.id.ll8)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[8].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv9)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[9].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv10)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[10].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv11)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[11].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv12)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[12].jump_id)
                            }
                        })
                }
            })

    }

    fun setAwardClickable(flag: Boolean) {
        awardClickable = flag
    }

    private var adState1 = 0

    fun setCurrentStep(currentStep: Int) {
        this.adState = currentStep
    }

}

package com.zaltavia.module_lorrorix.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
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
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import kotlinx.android.synthetic.main.operation_third_fg_home_skin11_1.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    var clickCount = 0
    var jumpType = 0

    private var isPaused = false



    private var coinBalance = 0
    private var currentTaskStep = 0


    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var doubleCardPending = false

    private var adLoaded = false
    private var resumeCount = 0


    private var dialogsSuppressed = false

    private var adAllowed: Boolean = true
    private var dialogShown: Boolean = false
    //SVGA


    private lateinit var svgaParser: SVGAParser

    companion object {
        private var countdownSeconds2 = 30
    }

    override fun getLayoutId() = R.layout.operation_third_fg_home_skin11_1

    override fun getViewModel() = HomeViewModel()

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val configNavigationMinePublish =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (isSkin && configNavigationMinePublish==1) {
            PublishTask2FloatWnd.addToWindow(requireContext(),UserInfoClickListener(this))
        }
        //初始化SVGAParser
        svgaParser = SVGAParser(requireContext())
        //assets下的动画文件
        svgaParser.decodeFromAssets("operation_home6.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                //这里回调加载完成事件， 记得，一定要像我这里一样，把videoItem赋值给SVGAImage
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {
            }
        })
        svg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isSkinAnimPlayed = true
                isPlayedThisTime = true
                mViewModel.loadCashSkinIndex()
            }

        })
        mViewModel.loadInitData()
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        loadSkinHomeConfig()
        PublishTask2FloatWnd.setVisible(View.VISIBLE)
        if (resumeCount != 0) {
            if (!dialogsSuppressed) {
                // 没有弹窗显示时重新加载
                if (!(OperationInvitationDialog.getDialog()?.isShowing==true
                    || OperationGetTaskDialog.getDialog()?.isShowing==true
                    ||OperationNewerDialog.getDialog()?.isShowing==true
                    || OperationCashPackageNewDialog.getDialog()?.isShowing==true
                    ||OperationGetTaskIngDialog.getDialog()?.isShowing==true
                    || OperationGetTaskIngDialog1.getDialog()?.isShowing==true
                    || OperationCompleteTaskDialog.getDialog()?.isShowing==true
                    ||OperationTomorrowCashDialog.getDialog()?.isShowing==true
                    ||OperationTaskAcquireAwardDialog.getDialog()?.isShowing==true
                    ||OperationReallyAwardDialog.getDialog()?.isShowing==true
                    ||OperationDoubleCardDialog.getDialog()?.isShowing==true
                    || OperationDoubleCardResultSkinDialog.getDialog()?.isShowing ==true
                    ||OperationDoubleCardAwardDialog.getDialog()?.isShowing ==true
                    ||OperationTomorrowSignDialog.getDialog()?.isShowing ==true
                    ||OperationNewerResultDialog.getDialog()?.isShowing==true
                    || OperationSkinHomeWithdrawDialog.getDialog()?.isShowing ==true
                    || OperationSkinHomeRealnameDialog.getDialog()?.isShowing==true
                    || OperationSkinReallyAwardDialog.getDialog()?.isShowing==true
                    || OperationOpenPermissionDialog.getDialog()?.isShowing==true
                    || OperationOpenPermission2Dialog.getDialog()?.isShowing==true
                    || OperationCsjDdzDialog.getDialog()?.isShowing==true
                    || OperationCsjJszDialog.getDialog()?.isShowing==true
                    || OperationGdtDdzDialog.getDialog()?.isShowing==true
                    || OperationGdtJszDialog.getDialog()?.isShowing==true
                    || OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing==true
                    || OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing==true)
                    && !adLoaded
                ) {
                    mViewModel.loadCashSkinIndex()
                }
            }
            adLoaded = false
        }
        resumeCount++
    }



    fun requestSkinCanAward(type: String, step: Int) {
        val str = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, step))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            str
        )
        val sign = MD5Coder.encode(str + str.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask2FloatWnd.destroy()
    }

    /**
     * 接收eventBus传过来的事件进行处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 17001) {
            mViewModel?.loadCashSkinIndex()
        }
        if (message.code == 17003) {
            doubleCardPending = true
            mViewModel?.loadCashSkinIndex()
        }
        if (message.code == 17007) {
            adAllowed = dialogShown
            mViewModel?.loadCashSkinIndex()
        }

        if(message.code ==3008){
            loadSkinHomeConfig()
        }
    }

    fun loadSkinHomeConfig(){
        val str = RetrofitManager.getInstance().getParams(ZbIdReq("139"))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            str
        )
        val sign = MD5Coder.encode(str + str.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val data = t.data.busData
                    clickCount = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step",clickCount)
                    jumpType = t.data.busData.task_step
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[0].img,iv1)
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[1].img,iv2)
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[2].img,iv3)
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[3].img,iv4)
                    iv1.setOnClickListener {
                        handleJump(data.rule_menu[0].jump_id )
                    }
                    iv2.setOnClickListener {
                        handleJump(data.rule_menu[1].jump_id )
                    }
                    iv3.setOnClickListener {
                        handleJump(data.rule_menu[2].jump_id )
                    }
                    iv4.setOnClickListener {
                        handleJump(data.rule_menu[3].jump_id )
                    }
                }

            })
    }

    fun setStepDone(done: Boolean) {
        isPaused = done
    }

    fun setCurrentTaskStep(step: Int) {
        currentTaskStep = step
    }

}

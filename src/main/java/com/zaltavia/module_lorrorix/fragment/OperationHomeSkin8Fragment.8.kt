package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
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
import com.zaltavia.view.floatView.PublishTask8FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import n.a.a.m_2
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var pageOffset = 0
    private var lastStep = 0
    private var adLoaded = false
    private var adShown = false
    private var cashClaimed = false
    private var autoShowDialog = true
    private var dialogShown = false
    private var awardEnabledNext = false

    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        loadSkinConfig()
        PublishTask8FloatWnd.setVisible(0)
        if (pageOffset != 0) {
            // Refresh the skin index only when no other operation dialog is on screen.
            if (!dialogShown && OperationInvitationDialog.dialog?.isShowing != true && OperationGetTaskDialog.dialog?.isShowing != true && OperationNewerDialog.dialog?.isShowing != true && OperationCashPackageNewDialog.dialog?.isShowing != true && OperationGetTaskIngDialog.dialog?.isShowing != true && OperationGetTaskIngDialog1.dialog?.isShowing != true && OperationCompleteTaskDialog.dialog?.isShowing != true && OperationTomorrowCashDialog.dialog?.isShowing != true && OperationTaskAcquireAwardDialog.dialog?.isShowing != true && OperationReallyAwardDialog.dialog?.isShowing != true && OperationDoubleCardDialog.dialog?.isShowing != true && OperationDoubleCardResultSkinDialog.dialog?.isShowing != true && OperationDoubleCardAwardDialog.dialog?.isShowing != true && OperationTomorrowSignDialog.dialog?.isShowing != true && OperationNewerResultDialog.dialog?.isShowing != true && OperationSkinHomeWithdrawDialog.dialog?.isShowing != true && OperationSkinHomeRealnameDialog.dialog?.isShowing != true && OperationSkinReallyAwardDialog.dialog?.isShowing != true && OperationOpenPermissionDialog.dialog?.isShowing != true && OperationOpenPermission2Dialog.dialog?.isShowing != true && OperationCsjDdzDialog.dialog?.isShowing != true && OperationCsjJszDialog.dialog?.isShowing != true && OperationGdtDdzDialog.dialog?.isShowing != true && OperationGdtJszDialog.dialog?.isShowing != true && OperationPreTaskAcquireAwardDialog.dialog?.isShowing != true && OperationPreWithdrawTaskAwardDialog.dialog?.isShowing != true) {
                if (!cashClaimed) {
                    viewModel!!.loadCashSkinIndex()
                }
            }
            cashClaimed = false
        }
        pageOffset++
    }

    fun requestSkinAward(type: String, step: Int) {
        val json = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, step))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardToastCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask8FloatWnd.destroy()
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            adLoaded = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            autoShowDialog = awardEnabledNext
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 3008) {
            loadSkinConfig()
        }
    }

    fun loadSkinConfig() {
        val json = RetrofitManager.getInstance().getParams(ZbIdReq("77"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(dto: RespDTO<SkinConfigData>) {
                    val busData = dto.data.busData
                    setPageIndex(dto.data.busData.rule_step)
                    SPUtils.getInstance().put("skin_current_step", getPageIndex())
                    setJumpState(dto.data.busData.task_step)
                    getPageIndex()
                    getPageIndex()
                    getPageIndex()
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[0].img,
                        findCachedView(R.id.iv0) as ImageView?
                    )
                    (findCachedView(R.id.tv0) as TextView).setText(busData.rule_menu[0].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[1].img,
                        findCachedView(R.id.iv1) as ImageView?
                    )
                    (findCachedView(R.id.tv1) as TextView).setText(busData.rule_menu[1].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[2].img,
                        findCachedView(R.id.iv2) as ImageView?
                    )
                    (findCachedView(R.id.tv2) as TextView).setText(busData.rule_menu[2].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[3].img,
                        findCachedView(R.id.iv3) as ImageView?
                    )
                    (findCachedView(R.id.tv3) as TextView).setText(busData.rule_menu[3].name)
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[5].img,
                        findCachedView(R.id.iv5) as ImageView?
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[6].img,
                        findCachedView(R.id.iv6) as ImageView?
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[7].img,
                        findCachedView(R.id.iv7) as ImageView?
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[8].img,
                        findCachedView(R.id.iv8) as ImageView?
                    )
                    (findCachedView(R.id.ll0) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[0].jump_id)
                        }
                    })
                    (findCachedView(R.id.ll1) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[1].jump_id)
                        }
                    })
                    (findCachedView(R.id.ll2) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[2].jump_id)
                        }
                    })
                    (findCachedView(R.id.ll3) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[3].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv5) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[5].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv6) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[6].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv7) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[7].jump_id)
                        }
                    })
                    (findCachedView(R.id.iv8) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dispatchJump(busData.rule_menu[8].jump_id)
                        }
                    })
                }
            })
    }

    fun setDialogPending(pending: Boolean) {
        adShown = pending
    }

    fun setLastStep(step: Int) {
        lastStep = step
    }
}

package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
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
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运营版首页 皮肤4
 */
class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var svgaParser: SVGAParser? = null
    private var pageIndex: Int = 0
    companion object {
        /**
         * Being in the companion, this value is shared by every instance of the fragment.
         */
        private var pageSize = 30
    }
    private var skinIndexData: YwCashSkinIndexData? = null
    private var hasMore = false
    private var hasPendingCash = false
    private var doubleCardPending = false
    private var cashRewardEnabled = false
    private var autoRefresh = true
    private var dayCount = 0

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        requireView().findViewById<TextView>(R.id.tv_zq1).text = "娱乐${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"
        requireView().findViewById<TextView>(R.id.tv_zq2).text = "轻松${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"

        val isShowTasks = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        // The float window is added only when is_skin is true and the navigation config equals 1.
        // The cast throws if is_skin is stored as a non-Boolean.
        if (SPUtils.getInstance().get("is_skin", false) as Boolean && isShowTasks == 1) {
            PublishTask4FloatWnd.addToWindow(requireContext(), PublishTaskClickListener(this))
        }
        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home2.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding finishes later, possibly after the view is gone. The safe call then
                // drops the result instead of crashing.
                view?.findViewById<SVGAImageView>(R.id.svg)?.let {
                    it.setVideoItem(videoItem)
                    // The animation restarts from frame 0 and plays. If decoding fails, onError
                    // leaves the view empty, but the click handler still works.
                    it.stepToFrame(0, true)
                }
            }

            override fun onError() {
            }
        })

        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener {
            // Both flags are set before the reload is requested, so they are already in place when
            // its result arrives.
            cashRewardEnabled = true
            autoRefresh = true
            viewModel.loadCashSkinIndex()
        }
        viewModel.loadHomeData()
    }

    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        loadSkinHomeConfig()
        PublishTask4FloatWnd.setVisible(View.VISIBLE)
        // The first resume follows initData, which has already requested home data, so it only
        // counts itself and skips the refresh. Later resumes go on to the dialog check.
        if (dayCount == 0) {
            dayCount += 1
            return
        }
        // Only refresh when no operation dialog is currently showing
        if (!hasPendingCash && OperationInvitationDialog.getDialog()?.isShowing?.not() != false
            && OperationGetTaskDialog.getDialog()?.isShowing?.not() != false
                && OperationNewerDialog.getDialog()?.isShowing?.not() != false
                && OperationCashPackageNewDialog.getDialog()?.isShowing?.not() != false
                && OperationGetTaskIngDialog.getDialog()?.isShowing?.not() != false
                && OperationGetTaskIngDialog1.getDialog()?.isShowing?.not() != false
                && OperationCompleteTaskDialog.getDialog()?.isShowing?.not() != false
                && OperationTomorrowCashDialog.getDialog()?.isShowing?.not() != false
                && OperationTaskAcquireAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationReallyAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationDoubleCardDialog.getDialog()?.isShowing?.not() != false
                && OperationDoubleCardResultSkinDialog.getDialog()?.isShowing?.not() != false
                && OperationDoubleCardAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationTomorrowSignDialog.getDialog()?.isShowing?.not() != false
                && OperationNewerResultDialog.getDialog()?.isShowing?.not() != false
                && OperationSkinHomeWithdrawDialog.getDialog()?.isShowing?.not() != false
                && OperationSkinHomeRealnameDialog.getDialog()?.isShowing?.not() != false
                && OperationSkinReallyAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationOpenPermissionDialog.getDialog()?.isShowing?.not() != false
                && OperationOpenPermission2Dialog.getDialog()?.isShowing?.not() != false
                && OperationCsjDdzDialog.getDialog()?.isShowing?.not() != false
                && OperationCsjJszDialog.getDialog()?.isShowing?.not() != false
                && OperationGdtDdzDialog.getDialog()?.isShowing?.not() != false
                && OperationGdtJszDialog.getDialog()?.isShowing?.not() != false
                && OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing?.not() != false
                && !hasMore
        ) {
            // Each dialog term is true when its dialog was never created (getDialog() is null) or
            // is hidden. Any showing dialog, hasPendingCash or hasMore cancels this reload.
            viewModel.loadCashSkinIndex()
        }
        // hasMore is cleared on every pass after the first, so a set flag blocks only the next
        // resume's reload.
        hasMore = false
        dayCount += 1
    }

    fun requestCanAward(type: String, time: Int) {
        // The same serialized params string is used for both the request body and the signature,
        // so the two always match.
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, time))
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of params followed by its length in decimal. For example, a
        // 12-character params string is hashed as params + "12".
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(
            MD5Coder.encode(
                params + params.length
            ), body
        ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(CanAwardSubscriber())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The float window was added from this fragment's context and is removed together with it.
        PublishTask4FloatWnd.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            // The flag is set before the reload is requested.
            doubleCardPending = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            // The value of autoRefresh follows cashRewardEnabled, which only a tap on the
            // animation sets to true.
            autoRefresh = cashRewardEnabled
            viewModel?.loadCashSkinIndex()
        }

        if (event.code == 3008) {
            loadSkinHomeConfig()
        }
    }
}

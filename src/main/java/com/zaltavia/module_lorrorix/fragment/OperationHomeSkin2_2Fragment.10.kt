package com.zaltavia.module_lorrorix.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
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
import java.util.ArrayList
import java.util.HashMap
import com.zaltavia.frame.common.event.EventMessage
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var clickCount: Int = 0
    private var hasAutoRefresh: Boolean = false
    private var svgaParser: SVGAParser? = null
    private var cashIndexData: YwCashIndexData? = null
    private var isLoading: Boolean = false
    private var adLoaded: Boolean = false
    private var autoScroll: Boolean = false
    private var viewCache: HashMap<Int, View>? = null
    private var adapter: OperationHomeSkin2_2Adapter = OperationHomeSkin2_2Adapter(ArrayList())
    private var canAward: Boolean = true
    private var svgaClicked: Boolean = false
    private var selectedPosition: Int = 0

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val recyclerView = findCachedView(R.id.mRecyclerView) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(11.0f)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                handleJump((adapter.data[position] as SkinConfigData.Rule_menu).jump_id)
            }
        })

        val navigation: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (isSkin && navigation != null && navigation == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), PublishFloatCallback(this))
        }

        val parser = SVGAParser(requireContext())
        svgaParser = parser
        parser.decodeFromAssets("operation_home2.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The view may already be gone when decoding finishes
                if (findCachedView(R.id.svg) as SVGAImageView? != null) {
                    (findCachedView(R.id.svg) as SVGAImageView).setVideoItem(videoItem)
                    (findCachedView(R.id.svg) as SVGAImageView).stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
        (findCachedView(R.id.svg) as SVGAImageView).setOnClickListener {
            svgaClicked = true
            adLoaded = true
            viewModel.loadCashSkinIndex()
        }
        viewModel.initSkinData()
    }

    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        loadSkinHomeConfig()
        PublishTask2FloatWnd.setVisible(View.VISIBLE)

        // Refresh only when no operation dialog is currently showing
        if (clickCount != 0 && !hasAutoRefresh) {
            val dialog = OperationInvitationDialog.getDialog()
            if (dialog == null || !dialog.isShowing()) {
                val dialog1 = OperationGetTaskDialog.getDialog()
                if (dialog1 == null || !dialog1.isShowing()) {
                    val dialog2 = OperationNewerDialog.getDialog()
                    if (dialog2 == null || !dialog2.isShowing()) {
                        val dialog3 = OperationCashPackageNewDialog.getDialog()
                        if (dialog3 == null || !dialog3.isShowing()) {
                            val dialog4 = OperationGetTaskIngDialog.getDialog()
                            if (dialog4 == null || !dialog4.isShowing()) {
                                val dialog5 = OperationGetTaskIngDialog1.getDialog()
                                if (dialog5 == null || !dialog5.isShowing()) {
                                    val dialog6 = OperationCompleteTaskDialog.getDialog()
                                    if (dialog6 == null || !dialog6.isShowing()) {
                                        val dialog7 = OperationTomorrowCashDialog.getDialog()
                                        if (dialog7 == null || !dialog7.isShowing()) {
                                            val dialog8 = OperationTaskAcquireAwardDialog.getDialog()
                                            if (dialog8 == null || !dialog8.isShowing()) {
                                                val dialog9 = OperationReallyAwardDialog.getDialog()
                                                if (dialog9 == null || !dialog9.isShowing()) {
                                                    val dialog10 = OperationDoubleCardDialog.getDialog()
                                                    if (dialog10 == null || !dialog10.isShowing()) {
                                                        val dialog11 = OperationDoubleCardResultSkinDialog.getDialog()
                                                        if (dialog11 == null || !dialog11.isShowing()) {
                                                            val dialog12 = OperationDoubleCardAwardDialog.getDialog()
                                                            if (dialog12 == null || !dialog12.isShowing()) {
                                                                val dialog13 = OperationTomorrowSignDialog.getDialog()
                                                                if (dialog13 == null || !dialog13.isShowing()) {
                                                                    val dialog14 = OperationNewerResultDialog.getDialog()
                                                                    if (dialog14 == null || !dialog14.isShowing()) {
                                                                        val dialog15 = OperationSkinHomeWithdrawDialog.getDialog()
                                                                        if (dialog15 == null || !dialog15.isShowing()) {
                                                                            val dialog16 = OperationSkinHomeRealnameDialog.getDialog()
                                                                            if (dialog16 == null || !dialog16.isShowing()) {
                                                                                val dialog17 = OperationSkinReallyAwardDialog.getDialog()
                                                                                if (dialog17 == null || !dialog17.isShowing()) {
                                                                                    val dialog18 = OperationOpenPermissionDialog.getDialog()
                                                                                    if (dialog18 == null || !dialog18.isShowing()) {
                                                                                        val dialog19 = OperationOpenPermission2Dialog.getDialog()
                                                                                        if (dialog19 == null || !dialog19.isShowing()) {
                                                                                            val dialog20 = OperationCsjDdzDialog.getDialog()
                                                                                            if (dialog20 == null || !dialog20.isShowing()) {
                                                                                                val dialog21 = OperationCsjJszDialog.getDialog()
                                                                                                if (dialog21 == null || !dialog21.isShowing()) {
                                                                                                    val dialog22 = OperationGdtDdzDialog.getDialog()
                                                                                                    if (dialog22 == null || !dialog22.isShowing()) {
                                                                                                        val dialog23 = OperationGdtJszDialog.getDialog()
                                                                                                        if (dialog23 == null || !dialog23.isShowing()) {
                                                                                                            val dialog24 = OperationPreTaskAcquireAwardDialog.getDialog()
                                                                                                            if (dialog24 == null || !dialog24.isShowing()) {
                                                                                                                val dialog25 = OperationPreWithdrawTaskAwardDialog.getDialog()
                                                                                                                if (dialog25 == null || !dialog25.isShowing()) {
                                                                                                                    if (!isLoading) {
                                                                                                                        viewModel.loadCashSkinIndex()
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (clickCount != 0) {
            isLoading = false
        }
        clickCount++
    }

    fun requestCanAward(type: String, scene: Int) {
        val request = SkinCanAwardReq(type, scene)
        val json: String = RetrofitManager.getInstance().getParams(request)

        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )

        // Signature: MD5 of the body followed by its length
        val time = json.length.toString()
        val sign: String = MD5Coder.encode(json + time)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask2FloatWnd.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code() == 17001) {
            if (viewModel != null) {
                viewModel.loadCashSkinIndex()
            }
        }

        if (event.code() == 17003) {
            adLoaded = true
            if (viewModel != null) {
                viewModel.loadCashSkinIndex()
            }
        }

        if (event.code() == 17007) {
            canAward = autoScroll
            if (viewModel != null) {
                viewModel.loadCashSkinIndex()
            }
        }

        if (event.code() == 3008) {
            loadSkinHomeConfig()
        }
    }

    companion object {
        private var countdownSeconds = 30
    }
}

package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.event.EventMessage
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashIndexData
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
import com.zaltavia.view.floatView.PublishTask7FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页皮肤7页面
 */
class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * SVGA 解析器
     */
    private var parser: SVGAParser? = null
    /**
     * SVGA 解析器
     */
    private var randomParser: SVGAParser? = null
    private var indexData: YwCashIndexData? = null

    /** 为 true 时本次懒加载不刷新首页数据 */
    private var _awardSkipped = false

    private var doubleCardPending = false

    /** 收到 17007 事件时赋给 isSwitch 的值 */
    private var savedSwitch = false

    private var hasAward = false

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // 赚${jb_j}${jb_b}专区
        (findCachedViewById(R.id.tv_jb) as TextView).text = "赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "专区"
        val navigationPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        if (SPUtils.getInstance()["is_skin", false] == true && navigationPublish == 1) {
            PublishTask7FloatWnd.addToWindow(
                requireContext(),
                UserInfoClickListener()
            )
        }

        parser = SVGAParser(requireContext())
        parser?.decodeFromAssets("operation_home5.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findCachedViewById(R.id.svg) as SVGAImageView? != null) {
                    (findCachedViewById(R.id.svg) as SVGAImageView).setVideoItem(videoItem)
                    (findCachedViewById(R.id.svg) as SVGAImageView).stepToFrame(0, true)
                }
            }
            override fun onError() {

            }
        })
        (findCachedViewById(R.id.svg) as SVGAImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                flagM = true
                flagN = true
                viewModel.loadCashSkinIndex()
            }
        })

        randomParser = SVGAParser(requireContext())
        randomParser?.decodeFromAssets("operation_home5_1.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findCachedViewById(R.id.svg1) as SVGAImageView? != null) {
                    (findCachedViewById(R.id.svg1) as SVGAImageView).setVideoItem(videoItem)
                    (findCachedViewById(R.id.svg1) as SVGAImageView).stepToFrame(0, true)
                }
            }
            override fun onError() {

            }
        })
        (findCachedViewById(R.id.svg1) as SVGAImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                flagM = true
                flagN = true
                viewModel.loadCashSkinIndex()
            }

        })
        viewModel.loadHomeData()
    }

    /**
     * 开关
     */
    private var isSwitch: Boolean = true

    /**
     * 是否正在加载
     */
    private var isLoading:Boolean = false


    /**
     * onLazyLoad 调用次数
     */
    private var pageCount = 0

    override fun onLazyLoad(isViewDestroyed: Boolean?) {
        super.onLazyLoad(isViewDestroyed)
        // 重新请求皮肤配置
        loadSkinHomeConfig()
        // 显示发布任务浮窗
        PublishTask7FloatWnd.setVisible(0)
        // 非首次加载时，没有弹窗显示才刷新首页数据
        if (pageCount != 0) {
            if (!isLoading) {
                if (OperationInvitationDialog.dialog == null || OperationInvitationDialog.dialog?.isShowing == false) {
                    if (OperationGetTaskDialog.dialog == null || OperationGetTaskDialog.dialog?.isShowing == false) {
                        if (OperationNewerDialog.dialog == null || OperationNewerDialog.dialog?.isShowing == false) {
                            if (OperationCashPackageNewDialog.dialog == null || OperationCashPackageNewDialog.dialog?.isShowing == false) {
                                if (OperationGetTaskIngDialog.dialog == null || OperationGetTaskIngDialog.dialog?.isShowing == false) {
                                    if (OperationGetTaskIngDialog1.dialog == null || OperationGetTaskIngDialog1.dialog?.isShowing == false) {
                                        if (OperationCompleteTaskDialog.dialog == null || OperationCompleteTaskDialog.dialog?.isShowing == false) {
                                            if (OperationTomorrowCashDialog.dialog == null || OperationTomorrowCashDialog.dialog?.isShowing == false) {
                                                if (OperationTaskAcquireAwardDialog.dialog == null || OperationTaskAcquireAwardDialog.dialog?.isShowing == false) {
                                                    if (OperationReallyAwardDialog.dialog == null || OperationReallyAwardDialog.dialog?.isShowing == false) {
                                                        if (OperationDoubleCardDialog.dialog == null || OperationDoubleCardDialog.dialog?.isShowing == false) {
                                                            if (OperationDoubleCardResultSkinDialog.dialog == null || OperationDoubleCardResultSkinDialog.dialog?.isShowing == false) {
                                                                if (OperationDoubleCardAwardDialog.dialog == null || OperationDoubleCardAwardDialog.dialog?.isShowing == false) {
                                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing == false) {
                                                                        if (OperationNewerResultDialog.dialog == null || OperationNewerResultDialog.dialog?.isShowing == false) {
                                                                            if (OperationSkinHomeWithdrawDialog.dialog == null || OperationSkinHomeWithdrawDialog.dialog?.isShowing == false) {
                                                                                if (OperationSkinHomeRealnameDialog.dialog == null || OperationSkinHomeRealnameDialog.dialog?.isShowing == false) {
                                                                                    if (OperationSkinReallyAwardDialog.dialog == null || OperationSkinReallyAwardDialog.dialog?.isShowing == false) {
                                                                                        if (OperationOpenPermissionDialog.dialog == null || OperationOpenPermissionDialog.dialog?.isShowing == false) {
                                                                                            if (OperationOpenPermission2Dialog.dialog == null || OperationOpenPermission2Dialog.dialog?.isShowing == false) {
                                                                                                if (OperationCsjDdzDialog.dialog == null || OperationCsjDdzDialog.dialog?.isShowing == false) {
                                                                                                    if (OperationCsjJszDialog.dialog == null || OperationCsjJszDialog.dialog?.isShowing == false) {
                                                                                                        if (OperationGdtDdzDialog.dialog == null || OperationGdtDdzDialog.dialog?.isShowing == false) {
                                                                                                            if (OperationGdtJszDialog.dialog == null || OperationGdtJszDialog.dialog?.isShowing == false) {
                                                                                                                if (OperationPreTaskAcquireAwardDialog.dialog == null || OperationPreTaskAcquireAwardDialog.dialog?.isShowing == false) {
                                                                                                                    if (OperationPreWithdrawTaskAwardDialog.dialog == null || OperationPreWithdrawTaskAwardDialog.dialog?.isShowing == false) {
                                                                                                                        if (!_awardSkipped) {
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
            _awardSkipped = false
        }
        pageCount++
    }


    fun requestSkinAward(type: String, num: Int) {
        val requestBody: RequestBody
        val reqBean = SkinCanAwardReq(type, num)
        val body = RetrofitManager.getInstance().getParams(reqBean)
        requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val sign: String = MD5Coder.encode(body + body.length)
        val home = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        home.skinCanGetAward(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardStatusSubscriber())
    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask7FloatWnd.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 17003) {
            doubleCardPending = true
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 17007) {
            isSwitch = savedSwitch
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 3008) {
            loadSkinHomeConfig()
        }
    }

}

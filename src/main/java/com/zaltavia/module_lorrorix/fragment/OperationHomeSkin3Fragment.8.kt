package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.zaltavia.utils.ReplaceLetterUtils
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
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import org.greenrobot.eventbus.Subscribe
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin3Fragment :

    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        /**
         * This lives in the companion object, so the value is shared by every instance and
         * survives fragment recreation.
         */
        var countdownSeconds = 30
    }

    private var resumeCount = 0

    private var svgaParser: SVGAParser? = null


    private var skinIndexData: YwCashSkinIndexData? = null

    private var cashPending = false

    private var gdtAdLoaded = false

    private var canShow = true

    var tabIndex = 0



    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        (findCachedViewById(R.id.tv_jb1) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        (findCachedViewById(R.id.tv_jb2) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        (findCachedViewById(R.id.tv_jb3) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        (findCachedViewById(R.id.tv_jb4) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        val style = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        as Boolean
        // The floating window is added only when the skin is enabled and the navigation style is
        // 1. `onDestroy` tears it down whether or not it was added.
        if(isSkin&&style==1){
            PublishTask3FloatWnd.addToWindow(requireContext(),
                UserInfoClickListener(this@OperationHomeSkin3Fragment)
            )
        }

        svgaParser = SVGAParser(requireContext())
        // Decoding is asynchronous, so the view is looked up again on completion and skipped if it
        // is no longer present.
        svgaParser?.decodeFromAssets("operation_home2.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findCachedViewById(R.id.svg) != null) {
                    (findCachedViewById(R.id.svg) as SVGAImageView)
                        .setVideoItem(videoItem)
                    (findCachedViewById(R.id.svg) as SVGAImageView)
                        .stepToFrame(0, true)
                }
            }

            // If decoding fails, the view keeps no animation, but the click handler below still
            // works.
            override fun onError() {

            }
        })
        (findCachedViewById(R.id.svg) as SVGAImageView).setOnClickListener {
            // This forces a loading state and re-enables showing before the reload, so a tap
            // always shows the result even if an event had turned `canShow` off.
            setLoading(true)
            setCanShow(true)
            viewModel.loadCashSkinIndex()
        }
        viewModel.loadUpdateVersion()

    }

    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        // The skin config is fetched on every visibility, the first one included, so the menu and
        // step always reflect the latest server state.
        loadSkinConfig()
        PublishTask3FloatWnd.setVisible(0)
        // The first visibility is skipped because the index is not reloaded there. Every later
        // visibility runs this block, and `cashPending` is always cleared afterwards, so a pending
        // cash flag suppresses at most one refresh.
        if (resumeCount != 0) {
            if (!adShown) {

                // The index is reloaded only when none of these dialogs is on screen. This keeps a
                // reload from stacking a second popup over one already shown. A dialog whose
                // `getDialog()` is null counts as not showing.
                if(OperationInvitationDialog.getDialog()?.isShowing != true
                    &&  OperationGetTaskDialog.getDialog()?.isShowing != true
                    &&  OperationNewerDialog.getDialog()?.isShowing != true
                    &&  OperationCashPackageNewDialog.getDialog()?.isShowing != true
                    &&  OperationGetTaskIngDialog.getDialog()?.isShowing != true
                    &&  OperationGetTaskIngDialog1.getDialog()?.isShowing != true
                    &&  OperationCompleteTaskDialog.getDialog()?.isShowing != true
                    &&  OperationTomorrowCashDialog.getDialog()?.isShowing != true
                    &&  OperationTaskAcquireAwardDialog.getDialog()?.isShowing != true
                    &&  OperationReallyAwardDialog.getDialog()?.isShowing != true
                    &&  OperationDoubleCardDialog.getDialog()?.isShowing != true
                    &&  OperationDoubleCardResultSkinDialog.getDialog()?.isShowing != true
                    &&  OperationDoubleCardAwardDialog.getDialog()?.isShowing != true
                    &&  OperationTomorrowSignDialog.getDialog()?.isShowing != true
                    &&  OperationNewerResultDialog.getDialog()?.isShowing != true
                    &&  OperationSkinHomeWithdrawDialog.getDialog()?.isShowing != true
                    &&  OperationSkinHomeRealnameDialog.getDialog()?.isShowing != true
                    &&  OperationSkinReallyAwardDialog.getDialog()?.isShowing != true
                    &&  OperationOpenPermissionDialog.getDialog()?.isShowing != true
                    &&  OperationOpenPermission2Dialog.getDialog()?.isShowing != true
                    &&  OperationCsjDdzDialog.getDialog()?.isShowing != true
                    &&  OperationCsjJszDialog.getDialog()?.isShowing != true
                    &&  OperationGdtDdzDialog.getDialog()?.isShowing != true
                    &&  OperationGdtJszDialog.getDialog()?.isShowing != true
                    &&  OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing != true
                    &&  OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing != true
                    &&!cashPending){
                viewModel.loadCashSkinIndex()

                }
            }
            // This is cleared whether or not the reload ran, so it only holds back the next
            // refresh.
            cashPending = false
        }
        // This counts every visibility, including the first, so it is never zero after `onVisible`
        // has run once.
        resumeCount++
    }
    private var adShown = false
    fun requestSkinAward(type: String, id: Int) {
        // The result is handled by `AwardStatusSubscriber`. The request is signed the same way as
        // the config request.
        val p = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        // The signature is the MD5 of the JSON params followed by their character count. For
        // example, a 20-character `p` is hashed as `p + "20"`. Any change to `p` after this line
        // would make the signature not match the body.
        val s = MD5Coder.encode(p + p.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java).skinCanGetAward(
                s,
                body
            )
            .compose(RxAdapter.schedulersTransformer()) // 线程调度
            .compose(RxAdapter.exceptionTransformer()) // 网络错误的异常转换
            .subscribe(AwardStatusSubscriber())
    }


    override fun onDestroy() {
        super.onDestroy()
        // The floating window is global to the app, so it is removed when the fragment itself is
        // destroyed, not when the fragment is hidden.
        PublishTask3FloatWnd.destroy()
    }
    private var awardPending = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        // Events arrive on the main thread, so the flags and view-model calls below need no extra
        // synchronization. Several codes lead to the same index reload. They differ only in which
        // flag is set first.
        if (eventMessage.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (eventMessage.code == 17003) {
            // The flag is set before the reload so it is already true when the index result comes
            // back.
            awardPending = true
            viewModel?.loadCashSkinIndex()
        }

        if (eventMessage.code == 17007) {
            // Showing is allowed on this reload only if the ad has already loaded.
            canShow = gdtAdLoaded
            viewModel?.loadCashSkinIndex()
        }

        // Only the config is refreshed here, not the cash index.
        if(eventMessage.code== 3008){
            loadSkinConfig()
        }

    }

    var autoRefresh = false
    fun setAwardReady(isReady: Boolean) {
        autoRefresh = isReady
    }


    fun loadSkinConfig() {
        val p = RetrofitManager.getInstance().getParams(ZbIdReq("89"))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        // The same signing rule applies here: MD5 of the params with their length appended.
        val s = MD5Coder.encode(p + p.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java).getSkinHomeConfig(
                s,
                body
            )
            .compose(RxAdapter.schedulersTransformer()) // 线程调度
            .compose(RxAdapter.exceptionTransformer()) // 网络错误的异常转换
            .subscribe(object :
                BaseObserver<RespDTO<SkinConfigData>>() {
                // `rule_menu` is read at indices 4 through 10, so the response must hold at least
                // 11 entries, or `get` throws. Indices 0 through 3 are not read here.
                override fun onNext(dto: RespDTO<SkinConfigData>) {
                    val data = dto.data.busData
                    tabIndex = dto.data.busData.rule_step
                    // The step is persisted so other screens can read the current step without
                    // this fragment.
                    SPUtils.getInstance().put("skin_current_step",tabIndex)
                    setPermissionStep(dto.data.busData.task_step)

                    when (tabIndex) {
                        0 -> {
                        }
                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                        }
                    }
                    when (tabIndex) {
                        0 -> {
                        }
                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                        }
                    }
                    when (tabIndex) {
                        0 -> {
                        }
                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                        }
                    }


                    // The image field is treated as a path and joined onto a fixed host prefix. A
                    // full URL in `img` would produce a broken address.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(4).img,
                        findCachedViewById(R.id.iv4) as ImageView)
                    (findCachedViewById(R.id.tv4) as TextView).text = data.rule_menu.get(4).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(5).img,
                        findCachedViewById(R.id.iv5) as ImageView)
                    (findCachedViewById(R.id.tv5) as TextView).text = data.rule_menu.get(5).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(6).img,
                        findCachedViewById(R.id.iv6) as ImageView)
                    (findCachedViewById(R.id.tv6) as TextView).text = data.rule_menu.get(6).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(7).img,
                        findCachedViewById(R.id.iv7) as ImageView)
                    (findCachedViewById(R.id.tv7) as TextView).text = data.rule_menu.get(7).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(8).img,
                        findCachedViewById(R.id.iv8) as ImageView)
                    (findCachedViewById(R.id.tv8) as TextView).text = data.rule_menu.get(8).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(9).img,
                        findCachedViewById(R.id.iv9) as ImageView)
                    (findCachedViewById(R.id.tv9) as TextView).text = data.rule_menu.get(9).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(10).img,
                        findCachedViewById(R.id.iv10) as ImageView)
                    (findCachedViewById(R.id.tv10) as TextView).text = data.rule_menu.get(10).name
                    (findCachedViewById(R.id.ll4) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            // The listener captures `data` from this response, so each tap jumps
                            // by the menu that set the listener. A later config load replaces it.
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(4).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.ll5) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(5).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.ll6) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(6).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.ll7) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(7).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.tv_go8) as TextView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(8).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.tv_go9) as TextView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(9).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.tv_go10) as TextView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dispatchJump(data.rule_menu.get(10).jump_id)
                            }
                        })
                }


            })
    }

    var pageNumber:Int = 0
    fun setStepIndex(stepIndex : Int) {
        pageNumber = stepIndex
    }
}

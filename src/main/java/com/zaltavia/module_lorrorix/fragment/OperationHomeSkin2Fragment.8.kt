package com.zaltavia.module_lorrorix.fragment

import android.view.View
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
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.observer.BaseObserver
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
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var svgaParser: SVGAParser? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    private var feedShown = false
    private var gdtAdShown = false
    private var canRefresh = false
    private var refreshing = false
    private var lastAction = 0
    private var autoPlay2 = true
    private var lastSkinId = 0

    /**
     * Counts how many times the page has been shown. The zero check above depends on it.
     */
    var resumeCount = 0
    var adLoaded = false

    companion object {
        private var initialCount = 30
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        requireView().findViewById<TextView>(R.id.tv_hb).text =
            "${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText(
                "rz_z"
            )}${"后再拆明日"}${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText(
                "xj_j"
            )}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText(
                "hb_b"
            )}"

        requireView().findViewById<TextView>(R.id.tv_rz).text =
            "${"明日"}${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText(
                "rz_z"
            )}"

        val is_float: Int? =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)

        // The float window is added only when the skin flag is set and the navigation config
        // equals 1. A missing config reads as 0, so no window is added.
        var is_skin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (is_skin && is_float != null && is_float == 1) {
            PublishTask1FloatWnd.addToWindow(
                requireContext(),
                PublishTaskClickListener(this)
            )
        }

        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home.svga", object :
            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Parsing finishes asynchronously, so the view may already be gone. Then view is
                // null and the result is dropped.
                val svg = view?.findViewById<SVGAImageView>(R.id.svg)
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    // Jumps to frame 0 and starts playback from there.
                    svg.stepToFrame(0, true)
                }
            }

            // A parse failure leaves the animation empty, but the click listener below is still
            // attached.
            override fun onError() {}
        })

        // Tapping the animation forces a full reload of the cash skin index.
        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setFirstLoad(true)
                setLoading(true)
                mViewModel.loadCashSkinIndex()
            }
        })

        mViewModel.loadInitData()
    }

    override fun onPageShown(isViewDestroyed: Boolean?) {
        super.onPageShown(isViewDestroyed)
        // The skin config is reloaded on every showing, including the first, so the menu icons
        // reflect the current step.
        loadSkinConfig()
        // The float window is made visible on every showing. It is removed only in onDestroy.
        PublishTask1FloatWnd.setVisible(View.VISIBLE)
        // The first showing only bumps the counter, so the index refresh below happens from the
        // second showing onward. It is also skipped while any of the listed operation dialogs is
        // open, while an ad is loaded or while feedShown is set.
        if (resumeCount != 0) {
            if (!adLoaded && OperationInvitationDialog.dialog?.isShowing != true && OperationGetTaskDialog.dialog?.isShowing != true && OperationNewerDialog.dialog?.isShowing != true && OperationCashPackageNewDialog.dialog?.isShowing != true
            && OperationGetTaskIngDialog.dialog?.isShowing != true && OperationGetTaskIngDialog1.dialog?.isShowing != true
            && OperationCompleteTaskDialog.dialog?.isShowing != true && OperationTomorrowCashDialog.dialog?.isShowing != true
            && OperationTaskAcquireAwardDialog.dialog?.isShowing != true && OperationReallyAwardDialog.dialog?.isShowing != true
            && OperationDoubleCardDialog.dialog?.isShowing != true && OperationDoubleCardResultSkinDialog.dialog?.isShowing != true
            && OperationDoubleCardAwardDialog.dialog?.isShowing != true && OperationTomorrowSignDialog.dialog?.isShowing != true
            && OperationNewerResultDialog.dialog?.isShowing != true && OperationSkinHomeWithdrawDialog.dialog?.isShowing != true
            && OperationSkinHomeRealnameDialog.dialog?.isShowing != true && OperationSkinReallyAwardDialog.dialog?.isShowing != true
            && OperationOpenPermissionDialog.dialog?.isShowing != true && OperationOpenPermission2Dialog.dialog?.isShowing != true
            && OperationCsjDdzDialog.dialog?.isShowing != true && OperationCsjJszDialog.dialog?.isShowing != true
            && OperationGdtDdzDialog.dialog?.isShowing != true && OperationGdtJszDialog.dialog?.isShowing != true
            && OperationPreTaskAcquireAwardDialog.dialog?.isShowing != true && OperationPreWithdrawTaskAwardDialog.dialog?.isShowing != true
            && !feedShown) {
                // 没有弹窗显示时才刷新首页数据
                mViewModel.loadCashSkinIndex()
            }
            // Cleared on every later showing, so feedShown holds back at most one refresh.
            feedShown = false
        }
        resumeCount += 1
    }

    /**
     * The award check uses the same signed JSON body scheme as loadSkinConfig. The response is
     * handled by CanAwardSubscriber.
     */
    public fun claimSkinAward(type: String, x: Int) {
        val req = SkinCanAwardReq(type, x)
        val s =
            RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            s
        )
        // The request id is the MD5 of the exact JSON body with its length appended. For a body of
        // "{}" the digest input is "{}2". The body and the id must come from the same string s, or
        // they will not match.
        val postBeanId: String = MD5Coder.encode(s + s.length)
        RetrofitManager.getInstance()
            .getmRetrofit().g(
            CommonService::class.java
        ).skinCanGetAward(postBeanId, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            ).subscribe(CanAwardSubscriber()
            )
    }

    /**
     * The float window is torn down with the fragment so it does not outlive it.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask1FloatWnd.destroy()
    }

    /**
     * Delivered on the main thread because the handlers trigger view model loads and view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        // Each code is checked on its own, so an event runs only the branch whose code matches.
        if (msg.code == 17001) {
            mViewModel?.loadCashSkinIndex()
        }
        if (msg.code == 17003) {
            // The flag is set before the reload so that it is already in place when the new index
            // data is handled.
            gdtAdShown = true
            mViewModel?.loadCashSkinIndex()
        }
        if (msg.code == 17007) {
            // canRefresh is copied into autoPlay2 before the reload, capturing its value at the
            // moment this event arrives.
            autoPlay2 = canRefresh
            mViewModel?.loadCashSkinIndex()
        }
        //皮肤start
        if (msg.code == 3008) {
            loadSkinConfig()
        }
        //皮肤end
    }

    public fun loadSkinConfig() {
        val req = ZbIdReq("87")
        val s =
            RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            s
        )
        val postBeanId: String = MD5Coder.encode(s + s.length)
        RetrofitManager.getInstance()
            .getmRetrofit().g(CommonService::class.java).getSkinHomeConfig(
                postBeanId,
                body
            )
            .compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                // This runs when the response arrives. requireView and requireContext throw if the
                // fragment has lost its view by then.
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val busData = t.data.busData

                    // setY runs first because the next line reads the value back through getY and
                    // stores it under "skin_current_step".
                    setY(t.data.busData.rule_step)
                    SPUtils.getInstance().put("skin_current_step", getY())
                    setZ(t.data.busData.task_step)

                    // rule_menu is read at fixed indexes 3 to 8, so the response needs at least
                    // nine entries or onNext throws. Entries 0 to 2 are not used here.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(3).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv3
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv3).text =
                        busData.rule_menu.get(3).name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(4).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv4
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv4).text =
                        busData.rule_menu.get(4).name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(5).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv5
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv5).text =
                        busData.rule_menu.get(5).name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(6).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv6
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv6).text =
                        busData.rule_menu.get(6).name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(7).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv7
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv7).text =
                        busData.rule_menu.get(7).name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(8).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv8
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv8).text =
                        busData.rule_menu.get(8).name

                    // The listeners capture busData from this response, and each reload replaces
                    // them with the newest menu.
                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener {
                        handleJump(busData.rule_menu[3].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener {
                        handleJump(busData.rule_menu[4].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener {
                        handleJump(busData.rule_menu[5].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv6).setOnClickListener {
                        handleJump(busData.rule_menu[6].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv7).setOnClickListener {
                        handleJump(busData.rule_menu[7].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv8).setOnClickListener {
                        handleJump(busData.rule_menu[8].jump_id)
                    }
                }
            })
    }

    fun setSkinReady(b: Boolean) {
        refreshing = b
    }

    fun setSkinStep(i: Int) {
        lastAction = i
    }
}

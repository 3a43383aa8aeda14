/*
 * Turns HomeViewModel results into reward, task and update dialogs on a home screen, and sizes
 * several views from the window's decor dimensions. The skin index is the hub: many paths call
 * loadCashSkinIndex, and each result runs through forwardSkinData into restoreState, which binds
 * start tasks and may open the lead activity. Cash index results land in cashIndexData, which
 * showHBSlipping, setWaitSeconds and showCashTask dereference with !!, so a cash index must load
 * first. Many of these paths write flags such as isAutoShow, isAutoRefresh, isFirst and
 * autoGetCount, so the order in which results arrive decides which dialogs appear.
 */
package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import app.frame.common.base.utils.ActivityManager
import app.frame.common.base.utils.RouteNavigator
import app.task.api.ZbSdk
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.UpdateDialog
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap

/**
 * Binds HomeViewModel through the base MVVM fragment. initVariableId and initContentView give the
 * base the binding variable and the layout. The lifecycle overrides below add permission handling,
 * the floating window and the update service.
 */
class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance of this fragment
         * for the life of the process rather than being reset when a new instance is created.
         */
        var index = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment {
            // Creates the fragment with no arguments Bundle, so every field starts from its
            // declared default.
            return OperationHomeSkin5Fragment()
        }
    }

    /**
     * Both setStep and setAwardCardNumber write this step counter. setStep1 maps it to the
     * multiplier that showCSjTask shows, and setCashIndexData sets it to 1 when no tasks are
     * counted.
     */
    private var step = 0

    private var jumpType = ""

    /**
     * Almost every result path writes this auto-show flag. showHBSlipping reads it and opens
     * showFourDialog only while it is false, so any path that sets it true holds that dialog back
     * until something clears the flag.
     */
    private var isAutoShow = false
    lateinit var fragmentView: View
    private var isShowing = false

    /**
     * Latest cash index. The cashIndexEvent observer sets it, and onSkinIndexLoaded resets it to
     * null until the reload arrives. While it is null, onResume's double-dialog path and the
     * red-bag text methods throw on their !! dereferences.
     */
    private var cashIndexData: YwCashIndexData? = null

    /**
     * Latest skin index, set by the cashSkinIndexEvent observer or by setCashSkinIndexData. The
     * reward dialog callback in cashRewardEventDummy and showGdtAdLeadDialog dereference it with
     * !!. setCashIndexData only reads it when it is present.
     */
    private var skinIndexData: YwCashSkinIndexData? = null

    /**
     * Gates the one-time loadCashIndex call on tab selection and the award dialogs in the
     * cashIndexEvent observer. It is private and is only ever set to false, in onReceiverEvent.
     */
    private var isFirst = true

    private lateinit var searchKeyword1: String

    /**
     * Phone-state and account permissions, requested through RxPermissions when a task detail has
     * status -1, or status 2 with task id "0". The grant result decides between startTask and a
     * toast.
     */
    private val desc = arrayOf(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)

    val desc1 = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    private lateinit var scanOrderViewModel: ScanOrderViewModel
    var withdrawData: YwWithdrawDoubleCardIndexData? = null
    var flag = true
    private var isVisible = false
    /**
     * `continue` flips this dialog flag each time the stored version number is newer than the
     * installed one. onStart restarts the update service only while it is true, and dismissDialog
     * clears it.
     */
    private var isDialog = false

    /**
     * Lets the tab-select event reload the skin index. onStart and each cash index result set it.
     * The double-card and big-sign video results clear it before their own reload.
     */
    private var isAutoRefresh = false

    // set while an update dialog for a newer version is shown
    private var hasNewVersion = false

    private var gdtAdLoaded = false

    /**
     * Counts skin index results. Only the result that arrives while it is 0 copies task_auto_get
     * into isAutoShow. setCashIndexData and setAutoGetCount overwrite it, and setting it to 0
     * turns that first-result copy back on.
     */
    private var autoGetCount = 0

    /**
     * Mirrors the latest skin index's task_auto_get. setNewerRewarded can overwrite it.
     */
    private var isNewerRewarded = false

    // when set, the next scan order result reloads the skin index
    private var refreshOnScanOrder = false


    /**
     * Created on first access. dismissDialog dismisses each dialog held here, but only while
     * isDialog is true.
     */
    private val dialogs: MutableList<AppCompatDialog> by lazy { java.util.ArrayList<AppCompatDialog>() }

    override fun initVariableId(): Int {
        // Generated binding id of the layout's viewModel variable.
        return BR.viewModel
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        // Layout inflated for this fragment. The ids looked up in initView, such as status_bar,
        // iv_skin, iv_skin_pic and iv_skin_pic_hand, are expected to be in it.
        return R.layout.app_operation_fragment_home_skin5
    }


    /**
     * Sets up views once the layout is inflated. It pads the status bar, records usage-stats
     * access, may run the permission and tool-task flow, registers click targets and posts size
     * updates for the skin images.
     */
    override fun initView(savedInstanceState: Bundle?) {
        transparentStatusBar()
        val _statusBarView = getViewById<View>(R.id.status_bar)
        // The cast requires status_bar to sit in an AutoLinearLayout. Its height becomes the
        // system status bar height, so content starts below the transparent bar.
        val layoutParams = _statusBarView.layoutParams as AutoLinearLayout.LayoutParams
        layoutParams.height = ScreenUtils.getStatusBarHeight(requireActivity())
        _statusBarView.layoutParams = layoutParams
        _statusBarView.setBackgroundResource(R.color.color_transparent)
        transparentStatusBar()
        // Stores whether usage-stats access is granted under "usage". onStop writes the same key
        // again, so it tracks changes made while the fragment was stopped.
        if (AppOpenUtils.hasUsageStatsPermission(context!!)) {
            SPUtils.getInstance().put("usage", true)
        } else {
            SPUtils.getInstance().put("usage", false)
        }
        // The whole block runs only when "that_day_req_task_dialog" is stored as true. A missing
        // key yields the default false, and nothing happens.
        val upDialog = SPUtils.getInstance().get("that_day_req_task_dialog",false)
        if (upDialog!=null){
            if (upDialog as Boolean){
            val desc = arrayOf(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)
            // Missing phone permissions trigger an EasyPermissions request with request code 1.
            // The tool task dialog is only considered when they are already granted at the time
            // this runs.
            if (!EasyPermissions.hasPermissions(context!!, *desc)) {
                EasyPermissions.requestPermissions(this, "为了更好的为您提供金币查询服务，需要您同意手机权限", 1, *desc)
            } else {
                // With both usage-stats and floating-window access, the tool task dialog shows
                // once and "that_day" is cleared. Lacking either one resets "that_day" to true, so
                // the dialog shows on the first pass after both are granted.
                if (AppOpenUtils.hasUsageStatsPermission(context!!) && AppOpenUtils.hasFloatingPermission(
                        context!!
                    ) ){
                    // A missing key defaults to true, so on a first run the dialog shows.
                    val that_day = SPUtils.getInstance().get("that_day",true)
                    if (that_day!=null){
                        if (that_day as Boolean){
                            OperationToolTaskDialog.show(context!!) {  }
                            SPUtils.getInstance().put("that_day",false)
                        }
                    }
                }else {
                    SPUtils.getInstance().put("that_day",true)
                }

            }
            }
        }


        var localName = POFlyhop.getBuydata(Constant.SPS_USER_MAIL, "")
        if (localName == "fffffffffff") {
        } else {
            // Keeps the first six characters and appends four asterisks, so "abcdefgh" becomes
            // "abcdef****". Values of six characters or fewer, and the literal value compared
            // above, are left unchanged.
            if (localName != null && localName.length > 6)
                localName = localName.substring(0, 6) + "****"
        }
        // Reads the stored value again with a different default, replacing the masked string built
        // above.
        localName = POFlyhop.getBuydata(Constant.SPS_USER_MAIL, "666")
        // Routes taps on these six views to onClick.
        setOnClick(getViewById(R.id.iv_skin1), getViewById(R.id.iv_coin), getViewById(R.id.iv_card), getViewById(R.id.iv_more), getViewById(R.id.iv_fcmessage),getViewById(R.id.fl_tv))
        (getViewById(R.id.iv_skin) as AutoRelativeLayout).post {
            val layoutParams =
                (getViewById(R.id.iv_skin) as AutoRelativeLayout).layoutParams as AutoLinearLayout.LayoutParams
            layoutParams.height = height
            layoutParams.width = width
            (getViewById(R.id.iv_skin) as AutoRelativeLayout).layoutParams = layoutParams
        }

        (getViewById(R.id.iv_skin_pic) as ImageView).post {
            // layoutParams returns the view's own params object. This same instance is handed to
            // iv_skin_pic_hand and edited again as Params1 below, so both views share one object,
            // with size th by tw and the margins set here.
            val Params =
                (getViewById(R.id.iv_skin_pic) as ImageView).layoutParams as AutoRelativeLayout.LayoutParams

            Params.height = th
            Params.width = tw
            (getViewById(R.id.iv_skin_pic_hand) as ImageView).layoutParams = Params
            val Params1 =
                (getViewById(R.id.iv_skin_pic) as ImageView).layoutParams as AutoRelativeLayout.LayoutParams
            Params1.height = th
            Params1.width = tw
            // The start margin is (width - tw) / 2.3 and the top margin is (height - th) / 1.2,
            // both truncated. With width 1080, tw 400, height 1920 and th 700 they come to 295 and
            // 1016. setMargins writes left, top, right and bottom, while the start margin set
            // first is held separately.
            Params1.setMarginStart(((width - tw) / 2.3).toInt())
            Params1.setMargins(0, ((height - th) / 1.2).toInt(), 0, 0)
            (getViewById(R.id.iv_skin_pic) as ImageView).layoutParams = Params1
        }

    }
    /**
     * Target size for the skin picture. onResume compares the decor view height against th to
     * decide whether to reapply the skin setting.
     */
    var th = 0
    var tw = 0
    /**
     * Decor view size, captured on the first global layout in onActivityCreated. initView's posted
     * block reads these values.
     */
    var height = 0
    var width = 0
    /**
     * Allows auto-refresh and reapplies the light status-bar mode. The update service is restarted
     * through `continue` when three things hold: the stored version number exceeds the installed
     * version code, isDialog is set, and the launch activity is on top.
     */
    override fun onStart() {
        super.onStart()
        isAutoRefresh = true
        setLightMode(requireActivity(),  Color.WHITE)
        // The stored version number defaults to 0, so with nothing saved the comparison below is
        // false for any installed version code above 0.
        val versionNum = SPUtils.getInstance().get(Constant.got_version_num,0)?:0

        if (versionNum as Int>AppInfoUtils.getVersionCode()){
            if (isDialog && ActivityUtils.getTopActivity() is OperationLaunchNewActivity){
                `continue`(activity!!)
            }
        }
    }
    /**
     * On each resume this consumes the "that_day_double_dialog" flag once. It also reapplies the
     * stored skin choice whenever the decor view height differs from th.
     */
    override fun onResume() {
        super.onResume()
        if (getData("that_day_double_dialog",false)){
            viewModel!!.loadCashSkinIndex()
            // cashIndexData must already be loaded here. The reload above fills skinIndexData
            // through its observer, not this field, so a null cash index throws.
            val pre_tasks = cashIndexData!!.pre_tasks
            if (!pre_tasks.complete) {
                showGetFingerWidget()
            }
            // Cleared after use, so the reload and the finger widget run once each time the flag
            // is set.
            setData("that_day_double_dialog",false)
        }
        if (activity!!.window.decorView.height !== th) {
            val skin_enabled = SPUtils.getInstance().get("skin_enabled",false)
            // The stored "skin_enabled" value is cast to Boolean. A missing key gives false and
            // takes the else branch.
            if (skin_enabled as Boolean){
                changeSkin(true)
            }else{
                changeSkin(false)
            }

        }

    }
    /**
     * Only logs the flag under the tag "remote". No view changes here, so the iv_skin1 click and
     * onResume reach nothing beyond this log through this call.
     */
    fun changeSkin(isLocal:Boolean) {
        if (!isLocal) {
            Log.e("remote", "" + false)
        } else {
            Log.e("remote", "" + true)
        }
    }
    var isDismiss = false
    var isStart = false
    /**
     * Shows the shared popup centred on the activity's root view, and only while Utils.is_home is
     * set. The type argument is not read, so callers passing 2 or 4 get the same popup.
     */
    private fun showFloatingWindow(type: Int) {
        if (Utils.is_home) {
            // Skips showing when the xf UI is already visible, or when is_gongx is set and
            // usage-stats access is missing. && binds tighter than ||, so the access check applies
            // only to the is_gongx case.
            if (Utils.xfUiUtils != null && Utils.xfUiUtils.isShow || Utils.is_gongx && !AppOpenUtils.hasUsageStatsPermission(
                    mActivity
                )
            ) {
                return
            }
            PopUpWindowUtils.getInstance().dismiss()
            PopUpWindowUtils.getInstance().show(
                mActivity,
                mActivity.getWindow().getDecorView().getRootView(),
                Gravity.CENTER,
                0,
                0, 0, requireActivity()
            )
        }
    }
    /**
     * Dismisses the shared popup whatever the type, so the paired calls with 4 and 2 dismiss the
     * same popup twice.
     */
    fun dismissFloatingWindow(type: Int) {
        PopUpWindowUtils.getInstance().dismiss()
    }

    /**
     * onStop checks isInitialized before clearing its callbacks, because reading a lateinit before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var handlersg: Handler
    /**
     * Registers a one-shot global layout listener on the hand image. On the first layout it
     * records the decor size into height and width. It then schedules a square-sizing pass after
     * 100 ms and the floating window decision after 2 s.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (getViewById(R.id.iv_skin_pic_hand) as ImageView).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    (getViewById(R.id.iv_skin_pic_hand) as ImageView).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    height = activity!!.window.decorView.height / 1
                    width = activity!!.window.decorView.width / 1


                    val localData = POFlyhop.getBuydata("localData_TASK", "")
                    Handler().postDelayed({
                        // Makes fl_customer square by copying its layout height into its width. A
                        // height of 120 gives a width of 120, and a WRAP_CONTENT height copies
                        // that same constant.
                        val layoutParams = fl_customer.layoutParams as AutoRelativeLayout.LayoutParams
                        layoutParams.width =layoutParams.height
                        fl_customer.layoutParams = layoutParams
                    }, 100)
                    Handler().postDelayed({
                        // Does nothing until window_data has been assigned. is_open only toggles
                        // fl_customer's visibility, independent of the popup below.
                        if (window_data!=null){
                            isDismiss = false
                            if (window_data!!.is_open){
                                fl_customer.visibility= View.VISIBLE
                            }else{
                                fl_customer.visibility= View.GONE
                            }
                            val topActivity = ActivityUtils.getTopActivity()
                            Log.e("ccction",topActivity.toString())
                            // The popup shows only when three things hold: the top activity is a
                            // HomeActivity holding this fragment, is_home equals 1, and pic_url
                            // does not end in .svga. is_click 1 passes type 4, otherwise 2. Every
                            // other case dismisses the popup.
                            if (topActivity is HomeActivity){
                                if (topActivity.findFragment(OperationHomeSkin5Fragment::class.java) is OperationHomeSkin5Fragment && window_data!!.is_home==1 && !window_data!!.pic_url.endsWith(".svga")){
                                    if (window_data!!.is_click==1){
                                        showFloatingWindow(4)
                                    }else{
                                        showFloatingWindow(2)
                                    }
                                }else{
                                    dismissFloatingWindow(4)
                                    dismissFloatingWindow(2)
                                }
                            }else{
                                dismissFloatingWindow(4)
                                dismissFloatingWindow(2)
                            }
                            Log.e("windowss",window_data.toString()+"")
                        }
                    }, 2000)
                }
            })


    }
    /**
     * Floating window settings, read by the delayed check in onActivityCreated. While this is
     * null, that check does nothing.
     */
    var window_data: TsgjFloatData.BusData? = null
    private fun getVersion() {
    }

    var text_version = ""
    /**
     * Builds the update notice on API 21 and above. It sizes rl to the notice, then runs a
     * one-second timer whose ticks keep the notice visible and wire its close button until the
     * user closes it.
     */
    private fun addRootView(fragmentView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val rl_main = fragmentView.findViewById<ViewGroup>(R.id.rl_main)
            val check_version = rl_main.findViewById<LinearLayout>(R.id.linear_skin_pic)

            var rl = rl_main.findViewById<AutoRelativeLayout>(R.id.rl)
            // Posted, so fl_tv_lay has been laid out, and rl takes its height. Each tick later
            // sets fl_tv_lay to rl's height divided by 1.5, so 300 gives 200.
            rl.post {
                val Params = rl.layoutParams as AutoLinearLayout.LayoutParams
                Params.height = fl_tv_lay.height
                rl.layoutParams = Params
            }
            // With Long.MAX_VALUE as the duration, the timer in effect never finishes. Ticks stop
            // when the close handler calls cancel, and isFinish makes any tick that still runs do
            // nothing.
            object : CountDownTimer(Long.MAX_VALUE, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isFinish) {

                    }else{
                        fl_tv.visibility = View.VISIBLE
                        try {
                            // Read on each tick with a default. Any exception from the read or the
                            // post is swallowed, so the tick goes on to the listener setup.
                            text_version = SPUtils.getInstance().get(Constant.got_version, "新版本").toString()
                            fl_tv_lay.post {
                                val Params = fl_tv_lay.layoutParams as AutoRelativeLayout.LayoutParams
                                Params.height = (rl.height / 1.5).toInt()
                                fl_tv_lay.layoutParams = Params
                            }
                        } catch (e: Exception) {
                        }
                        var layoutParams = AutoRelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        val text_version1 = SPUtils.getInstance().get(Constant.got_version, "更新了一处bug").toString()

                        // Each tick posts another 3-second task that installs the same click
                        // listener again. The button therefore responds from about three seconds
                        // after the timer starts.
                        Handler().postDelayed({
                            // Closing the notice sets lsat_top to 1, hides the button and slides
                            // window_version off by its width over 500 ms. After that delay it
                            // sets isFinish, sets lsat_top to 3 and hides fl_tv.
                            tv_param_off.setOnClickListener {
                                lsat_top =1
                                val sp = requireActivity().getSharedPreferences(
                                    Constant.config, Context.MODE_PRIVATE
                                )
                                tv_param_off.visibility=View.GONE
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上
                                    window_version.animate().translationX(window_version.width.toFloat())
                                        .setDuration(500).start()
                                } else { // 5.0以下
                                    val animation =
                                        TranslateAnimation(0f, -window_version.width.toFloat(), 0f, 0f)
                                    animation.duration = 500
                                    window_version.animation = animation
                                    animation.start()
                                }
                                Handler().postDelayed({
                                    isFinish = true
                                    lsat_top =3

                                    fl_tv.visibility = View.GONE
                                }, 500)
                                // Inside these lambdas, this resolves to the CountDownTimer
                                // object, so the call cancels any further ticks.
                                this?.cancel();
                                // Same permission and one-time tool task flow as initView, run
                                // when the notice is closed.
                                val desc = arrayOf(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)
                                if (!EasyPermissions.hasPermissions(context!!, *desc)) {
                                    EasyPermissions.requestPermissions(this@OperationHomeSkin5Fragment, "为了更好的为您提供金币查询服务，需要您同意手机权限", 1, *desc)
                                } else {
                                    if (AppOpenUtils.hasUsageStatsPermission(context!!) && AppOpenUtils.hasFloatingPermission(
                                            context!!
                                        ) ){
                                        val that_day = SPUtils.getInstance().get("that_day",true)
                                        if (that_day!=null){
                                            if (that_day as Boolean){
                                                OperationToolTaskDialog.show(context!!) {  }
                                                SPUtils.getInstance().put("that_day",false)
                                            }
                                        }
                                    }else {
                                        SPUtils.getInstance().put("that_day",true)
                                    }
                                }
                            }
                        }, 3000)

                    }
                }

                override fun onFinish() {

                }
            }.start()

        }
    }

    //设置按钮响应事件
    override fun onClick(v: View?) {

        // v!! throws if the framework passes null. Ids not listed fall through with no action.
        when (v!!.id) {

            R.id.iv_more -> {

                val intent = Intent()
                // Nothing happens unless nextOpenApp is set. nextPciture decides whether
                // House.imgUrl or an empty string is passed along with the package name.
                if (nextOpenApp && nextPciture) {
                    swichNext(House.getPackageName(), House.imgUrl)
                } else if (nextOpenApp && !nextPciture) {
                    swichNext(House.getPackageName(), "")

                }

            }
            R.id.fl_tv -> {
                // Without braces, the click guard covers only the visibility change. Navigation to
                // the update activity runs on every tap.
                if (DoubleClick.get().click())
                fl_tv.visibility=View.GONE
                RouteNavigator.navigate("/moduleAuth/AppUpVersionActivity",)
            }
            R.id.iv_fcmessage -> {
                // Only raises isAutoShow, which stops showHBSlipping from opening showFourDialog.
                isAutoShow = true
            }
            R.id.iv_card -> {

            }
            R.id.iv_skin1 -> {
                // Persists the choice, so onResume reapplies it through changeSkin(true).
                changeSkin(true)
                SPUtils.getInstance().put("skin_enabled",true)

            }
            R.id.iv_coin -> {
                // Writes 4 into ValuEvent.postcoin. What that does depends on the code that reads
                // the field.
                ValuEvent.postcoin = 4
            }

        }

    }
    var disadvantege_type = 1
    private fun upTextView() {
    }


    var util_idx = 1

    /**
     * Does nothing until fragmentView is initialized. When open, it swaps the image for a text
     * countdown started from "home_time2". When closed, it reverses the swap and cancels the
     * count.
     */
    override fun openState(isOpen: Boolean) {
        if (this::fragmentView.isInitialized) {


            if (isOpen) {
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).visibility = View.VISIBLE
                (fragmentView.findViewById(R.id.iv_countdown) as ImageView).visibility = View.GONE
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).startCount(SPUtils.getInstance().get("home_time2").toString().toInt())
            } else {
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).visibility = View.GONE
                (fragmentView.findViewById(R.id.iv_countdown) as ImageView).visibility = View.VISIBLE
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).cancelCount()
            }
        }
    }


    override fun refreshDatas() {

    }

    /**
     * Resets the run and fetch flags and hides the CASH_FLOAT floating view when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        getText = true
        getData = true
        EasyFloat.hide(Constant.CASH_FLOAT)


    }

    override fun onStop() {
        super.onStop()
        // Marks the fragment as not started, refreshes "usage" and restores light mode. It also
        // drops any pending callbacks on handlersg, so they cannot run while the fragment is
        // stopped.
        isStart = false

        if (AppOpenUtils.hasUsageStatsPermission(requireContext())) {

            SPUtils.getInstance().put("usage", true)
        } else {
            SPUtils.getInstance().put("usage", false)
        }
        setLightMode(requireActivity(),  Color.WHITE)
        if (this::handlersg.isInitialized) handlersg.removeCallbacksAndMessages(null)
    }
    /**
     * Only acts while isDialog is set. The dialogs stay in the list after they are dismissed.
     */
    fun dismissDialog() {
        if (isDialog) {
            isDialog = false
            for (dialog in dialogs) {
                dialog.dismiss()
            }
        }
    }
    /**
     * Rebinds the update service: it unbinds mWeakSB, starts UpdateService, binds again with
     * BIND_AUTO_CREATE and sets isDown. unbindService throws IllegalArgumentException if the
     * connection is not bound, so an earlier bind must exist. Each call with a newer stored
     * version flips isDialog.
     */
    fun `continue`(activity: Activity) {
        requireActivity().unbindService(mWeakSB!!)
        var intentService = Intent(mActivity, UpdateService::class.java)
        requireActivity().startService(intentService)
        activity.bindService(
            intentService, mWeakSB!!,
            BIND_AUTO_CREATE
        )
        isDown = true


        val versionNum = SPUtils.getInstance().get(Constant.got_version_num,0)?:0

        if (versionNum as Int>AppInfoUtils.getVersionCode()){
        if (activity.supportFragmentManager.isStateSaved) {
        } else {
        }
        isDialog = !isDialog
        }
    }
    var isFinish = false
    /**
     * Connection used by `continue` for both the unbind and the bind. Its callbacks do nothing
     * beyond the null check.
     */
    var mWeakSB: ServiceConnection? = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            if (activity != null) {
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }
    override fun useEventBus(): Boolean {
        return true
    }
    /**
     * Both of these flags are reset to true in onDestroy.
     */
    private var getText = true
    private var getData = true
    var cc: ValueAnimator? = null
    /**
     * Set by `continue`. The next selected-tab event rebinds the update service once and clears
     * the flag.
     */
    var isDown = false
    private var rec_data: WithdrawSkinDetailStatusData.BusData? = null
    override fun onEvent(eventType: Int, data: Any?) {

    }

    /**
     * Acts only on eventMainTabSelect with isSelect true in the Bundle. A null Bundle or a false
     * value does nothing.
     */
    override fun onReceiverEvent(event: ValuEvent, data: Bundle?) {
        when {
            event.eventType == ValuEvent.eventMainTabSelect -> {
                if (data != null) {
                    val isSelect = data.getBoolean("isSelect", false)
                    if (isSelect) {
                        // While isAutoRefresh holds, each selection reloads the skin index and
                        // replays a pending update-service bind. The cash index is loaded on the
                        // first selection only.
                        if ((isAutoRefresh)) {
                            viewModel.loadCashSkinIndex()

                            if (isDown){
                                `continue`(activity!!)
                                isDown=false
                            }

                            if (isFirst) {

                                // Cleared before loadCashIndex runs, so the result of this call
                                // finds isFirst already false in the cashIndexEvent observer and
                                // skips the first-load award branch.
                                isFirst = false
                                viewModel.loadCashIndex()
                            }
                        }
                        // Resumes the Lottie animation once if it was stopped, even when
                        // isAutoRefresh is false.
                        if (stopAnim) {
                            mLottieAnimationView!!.playAnimation()
                            stopAnim = false
                        }


                    } else {
                    }
                }
            }
        }
    }

    private val STORGE_INSTALL_APK = 100


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.loginEvent?.observe(this, Observer { })
        viewModel.updateVersionEvent.observe(this, Observer<UpdateVersionData.BusData> {
            // Compares the server's version number with the installed version code. A newer one
            // sets hasNewVersion and opens UpdateDialog on the current activity, with the apk path
            // appended to a fixed base. Otherwise the skin index load starts, so the home data
            // waits for this check.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                //区分是否有新版本
                hasNewVersion = true
                val activity = ActivityManager.getInstance().currentActivity()

                UpdateDialog.show(
                    activity, "发现新版本", it.version, it.version_number, it.content,
                    "https://files.example/" + it.apk_url, it.update_type
                )
            } else {
                hasNewVersion = false
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            // Stores the skin index, then picks a path. An amount of "0", or any other amount
            // while "is_skin" is true, goes through forwardSkinData. Otherwise the double-card
            // result dialog shows, and its acquire sets the card amount and reloads.
            val data = it.data.busData
            skinIndexData = data

            isNewerRewarded = data.task_auto_get
            // Only the result that arrives while autoGetCount is 0 copies task_auto_get into
            // isAutoShow. Later results leave the flag alone.
            if (autoGetCount == 0) {
                isAutoShow = data.task_auto_get
            }
            autoGetCount++
            if (data.double_card_get.amount != "0") {
                val isSkin = SPUtils.getInstance().get("is_skin",true)
                if (isSkin as Boolean){
                    forwardSkinData(data)
                }else{
                    if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        requireContext(),
                        data.double_card_get.amount,
                        true,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                setCardAmount(data.double_card_get.amount)
                                // Re-arms auto-show from the ad flag before the reload. A loaded
                                // ad therefore keeps showFourDialog held back.
                                isAutoShow = gdtAdLoaded
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            } else {
                forwardSkinData(data)
            }


        })
        viewModel.cashRewardEventDummy.observe(this, Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            // Closes any open withdraw dialog before showing the real award. Its acquire needs
            // skinIndexData to be set, since restoreState is called with !!.
            val data = it.data.busData
            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                override fun acquire() {
                    restoreState(skinIndexData!!)
                }
            })
        })
        viewModel.cashIndexEvent.observe(this, Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            // Stores the cash index and shows the first-load award only while isFirst is true.
            // Auto-refresh is re-enabled on every result.
            val data = it.data.busData
            cashIndexData = data

            if (isFirst) {
                // complete is forced with !!, so a null pre_tasks throws here. A cash bonus goes
                // to setCashIndexData before any double-card award is considered.
                if (cashIndexData?.pre_tasks?.complete!!) {
                    if (data.cash_bonus) {
                        setCashIndexData(data)
                    } else if (data.last_double_card_amount != "0") {
                        if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardAwardDialog.show(
                            requireContext(),
                            data.last_double_card_amount,
                            true,
                            object : OperationDoubleCardAwardDialog.OnClick {
                                override fun acquire() {
                                    isAutoShow = gdtAdLoaded
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }

            }
            isAutoRefresh = true


        })

        viewModel.bigVideoResultEvent.observe(this, Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            // Shows the third double-card award dialog with tomorrow_amount. Both callbacks are
            // empty.
            val data = it.data.busData
            if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog3.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(
                requireContext(),
                data.tomorrow_amount,
                object : OperationDoubleCardAwardDialog3.ClickCallback {
                    override fun startShare() {
                    }

                    override fun shareFriend() {

                    }

                })
        })
        viewModel.taskDetailEvent.observe(this, Observer<RespDTO<YwTaskDetailData>> {
            // Branches on status. -1 asks for permissions, then starts the task. 2 either does the
            // same (task id "0") or shows OperationGetTaskDialog by type. 1 shows
            // OperationGetTaskIngDialog by type. Other statuses and unlisted types do nothing.
            val data = it.data
            when (data.status) {
                -1 -> {
                    RxPermissions(this@OperationHomeSkin5Fragment)
                        .request(*desc)
                        .subscribe(Consumer {
                            // Both branches call startTask with the same type, so the check on
                            // type 1 does not change the call.
                            if (it) {
                                if (data.type == 1) {
                                    startTask(data.type)
                                } else {
                                    startTask(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                            }
                        })
                }
                2 -> {
                    // Task id "0" takes the same permission-then-start path as status -1.
                    if (data.task_id == "0") {
                        RxPermissions(this@OperationHomeSkin5Fragment)
                            .request(*desc)
                            .subscribe(Consumer {
                                if (it) {
                                    if (data.type == 1) {
                                        startTask(data.type)
                                    } else {
                                        startTask(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                                }
                            })
                    } else {
                        // The type decides which amount is shown and passed on. Type 3 adds amount
                        // to data.amount, and type 1 uses amount alone. Types 0 and 4 show
                        // data.amount and hand "0" to the SDK.
                        when (data.type) {
                            3 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Dialog amount for type 3 is the getter amount plus data.amount,
                                // summed exactly. For example, "0.30" + "0.2" gives "0.50". An
                                // empty getter amount counts as zero, and data.amount must parse
                                // as a decimal.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal(amount.ifEmpty { "0" }).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(amount.ifEmpty { "0" }).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        // The dialog is dismissed only when usage-stats and
                                        // floating-window access are both held; otherwise it stays
                                        // open while the task details open. Kind 1 opens ASO
                                        // details, kind 2 opens CPA details, and any other kind
                                        // does nothing.
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                // amount is a computed property, read again here.
                                                // The value passed to the SDK reflects the cpa
                                                // fields at tap time, not the sum shown in the
                                                // dialog.
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount.toString())
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount.toString())
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        // Exchange closes the dialog and forwards the task type as
                                        // the event index.
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardTaskEvent(data.type)
                                    }
                                })
                            }
                            0 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }

                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardTaskEvent(data.type)
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // amount can be an empty string here, and the dialog receives it
                                // as it is. Only the type 3 paths treat an empty amount as zero.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, amount, amount, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }

                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardTaskEvent(data.type)
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }

                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardTaskEvent(data.type)
                                    }
                                })
                            }
                        }
                    }
                }
                1 -> {
                    // In-progress dialogs follow the same type-to-amount rules as status 2, but
                    // they have only acquire, with no exchange path.
                    when (data.type) {
                        3 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            // Same exact sum as the type 3 pickup dialog. An empty amount counts
                            // as zero, so "" plus "1.5" shows "1.5".
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal(amount.ifEmpty { "0" }).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }
                                }
                            })
                        }
                        0 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                }
                            })
                        }
                        1 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, amount, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(
                                            requireContext()
                                        ) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }
                                }
                            })
                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }

                                }
                            })
                        }
                    }
                }
            }
        })
        viewModel.altCashRewardEvent.observe(this, Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            // Any alternate cash reward result just reloads the skin index.
            viewModel.loadCashSkinIndex()
        })
        viewModel.doubleCardEvent.observe(this, Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            // Closes the double-card dialog, turns off auto-refresh and reloads the skin index.
            // Type 2 opens the middle package page with a Wait built from type, amount and id.
            // Other types show the result dialog, whose acquire sets the card amount and forwards
            // event index 3.
            if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                OperationDoubleCardDialog.dialog?.dismiss()
            }
            val data = it.data.busData

            // The next tab selection skips its own reload until onStart or a cash index result
            // sets the flag again.
            isAutoRefresh = false
            viewModel.loadCashSkinIndex()
            if (data.type == 2) {
                RouteNavigator.navigate(
                    "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(
                        data.type, data.amount, "", data.id, 0, "", ""
                    )
                )
            } else {
                if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(requireContext(), data.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                    override fun acquire() {
                        setCardAmount(data.amount)
                        forwardTaskEvent(3)
                    }
                })
            }


        })
        viewModel.bigSignVideoEvent.observe(this, Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            // Same pattern for the big-sign video: auto-refresh off, skin index reloaded, and the
            // first award dialog shown with the amount and empty callbacks.
            val data = it.data.busData
            isAutoRefresh = false
            viewModel.loadCashSkinIndex()
            if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(), data.amount, object : OperationDoubleCardAwardDialog1.ClickCallback {
                override fun startShare() {

                }
                override fun shareFriend() {

                }

            })
        })
        viewModel.enterAsoEvent.observe(this, Observer { })

        viewModel.scanOrderEvent.observe(this, Observer<RespDTO<BusDataDTO<Any>>> {
            // One-shot: reloads the skin index only if refreshOnScanOrder was set, then clears the
            // flag whatever the result.
            if (refreshOnScanOrder) {
                viewModel.loadCashSkinIndex()
            }
            refreshOnScanOrder = false

        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            // Acts only when DoubleClick.isFastClick() returns true. A non-empty progress list
            // opens the double package page with double_card_id. An empty list loads the big video
            // by that id, and this throws if the cash index or its id is null.
            if (DoubleClick.isFastClick()) {

                val busData = it.data.busData
                if (busData.progress.isNotEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity",cashIndexData?.double_card_id)
                } else {
                    viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                }
            }
        })
        viewModel.bigVideoEvent.observe(this, Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            // The big video result is only used to trigger another skin index load.
            val data = it.data.busData
            viewModel.loadCashSkinIndex()
        })

    }

    /**
     * Returns 2 when the ad-loaded flag is set, and 1 otherwise.
     */
    fun getGdtAdLoadedCount(): Int {
        var count = 1
        if (isGdtAdLoaded) {
            ++count
        }
        return count
    }

    fun isGdtAdLoaded(): Boolean {
        return this.gdtAdLoaded
    }

    /**
     * This flag feeds isAutoShow in the double-card callbacks and in the welfare gates in
     * restoreState and showDoubleRedBag.
     */
    fun setGdtAdStatus(gdtAdStatus: Boolean) {
        this.gdtAdLoaded = gdtAdStatus
    }

    /**
     * Writes the same step field as setStep, so it also changes the multiplier that setStep1
     * returns.
     */
    fun setAwardCardNumber(awardCardNumber: Int) {
        this.step = awardCardNumber
    }

    fun getAwardCardNumber(): Int {
        return step
    }

    fun setAwardType(i: Int) {
        this.awardType = i
    }

    fun getAwardType(): Int {
        return this.awardType
    }

    /**
     * Setting 0 lets the next skin index result copy task_auto_get into isAutoShow again.
     */
    fun setAutoGetCount(i: Int) {
        this.autoGetCount = i
    }

    fun setcashBonusCount(i: Int) {
        this.cashBonusCount = i
    }

    fun getAutoGetCount(): Int {
        return this.autoGetCount
    }

    fun setPageIndex(i: Int) {
        this.pageIndex = i
    }

    fun getPageIndex(): Int {
        return this.pageIndex
    }

    fun setDataVersion(i: Int) {
        this.dataVersion = i
    }

    fun getDataVersion(): Int {
        return this.dataVersion
    }

    fun setScrollOffset(i: Int) {
        this.scrollOffset = i
    }

    fun getScrollOffset(): Int {
        return this.scrollOffset
    }

    /**
     * Stores the value in lastPosition, which getScrollState returns.
     */
    fun setScrollState(i: Int) {
        this.lastPosition = i
    }

    fun getScrollState(): Int {
        return this.lastPosition
    }

    fun setClickCount(i: Int) {
        this.clickCount = i
    }

    fun getClickCount(): Int {
        return this.clickCount
    }

    /**
     * forwardSkinData sets this to the number of cash rewards before showing the withdraw dialog.
     */
    fun setCashRewardIndex(i: Int) {
        this.cashRewardIndex = i
    }

    /**
     * Shows the remaining task amount, total minus today_amount, divided by 100.
     * BigDecimal.divide(divisor, int) treats 2 as the rounding mode ROUND_CEILING, not a scale.
     * The result keeps the dividend's scale and rounds up, so an integer difference of 1250 shows
     * ¥13.
     */
    @SuppressLint("SetTextI18n")
    fun showCashTask() {
        var bool = false
        fl_tv_hongbao_yu.text = "¥" + BigDecimal(cashIndexData!!.nao_task.total - cashIndexData!!.nao_task.today_amount).divide(
            BigDecimal(100), 2
        ).toString()
        // Weight 0 makes the button take its own measured width instead of sharing leftover space
        // in the LinearLayout.
        val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        fl_tv_hongbao_bt.setLayoutParams(layoutParams)

    }

    @SuppressLint("SetTextI18n")
    fun showCSjTask() {

        // Stops the flipper and moves it on one view. The bonus text below uses setStep1's factor:
        // step 1 gives 5, so a cash_bonus_amount of 120 yields 600, and the text ends in 6.00.
        fl_tv_tau.stopFlipping()
        fl_tv_tau.setFlipInterval(0)
        fl_tv_tau.showNext()

        // divide(divisor, 2, CEILING) keeps two decimal places and rounds up.
        // For a whole-number product such as 4 × 165 = 660, the quotient is 6.60.
        fl_tv_hongbao_yu1.text = "倍翻￥" + BigDecimal(
            setStep1()
        ).multiply(BigDecimal(cashIndexData!!.doubleCard_task.cash_bonus_amount)).divide(
            BigDecimal(100), 2, RoundingMode.CEILING
        ).toString()

        val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        fl_tv_hongbao_bt.setLayoutParams(layoutParams)
    }

    /**
     * Fills the red-bag text using the first case that matches, in this order: cash bonus; a
     * non-"0" last double-card amount; a non-"0" double-card amount with status 0; a positive
     * next_redbag_period. Otherwise it hides the effect. status only matters for the third case.
     */
    @SuppressLint("SetTextI18n")
    fun showHBSlipping(status: Int?) {

        val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        fl_tv_hongbao_bt.setLayoutParams(layoutParams)
        if (cashIndexData!!.cash_bonus) {

            fl_tv_hongbao_yu1.text = "点击领取奖励"
        } else if (cashIndexData!!.last_double_card_amount != "0") {

            fl_tv_hongbao_yu.text =
                "￥" + h_title_span_amount_size.int2YUAndFormat2Str(cashIndexData!!.last_double_card_amount, 2)
            layoutParams.weight = 0f
        } else if (cashIndexData!!.double_card_amount != "0" && status == 0) {

            val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.weight = 0f
            fl_tv_hongbao_bt.setLayoutParams(layoutParams)
            // can_intercept 1 shows the amount and the maximum, each divided by 100 with
            // divide(divisor, 2), which rounds up at the string's own scale, so "150" gives 2 and
            // "150.00" gives 1.50. showFourDialog opens only while no result dialog is showing and
            // isAutoShow is false.
            if (cashIndexData?.can_intercept == 1) {

                fl_tv_hongbao_yu.text = "￥" + BigDecimal(cashIndexData!!.double_card_amount).divide(
                    BigDecimal(100), 2
                ).toString() + "！"

                fl_tv_hongbao_yu1.text = "立即领取" + BigDecimal(cashIndexData!!.double_card_max_amount).divide(
                    BigDecimal(100), 2
                ).toString()
                if(!OperationDoubleCardResultDialog1.isShowingDialog()){
                    if (!isAutoShow) {

                        showFourDialog()
                    }
                }

            } else {

                // The effect and its scale-in animation run only on the change from GONE, so
                // repeated calls while it is visible leave it alone. The pager jumps to a random
                // page from 0 to 3 inclusive.
                if (rl_top_effect.visibility == View.GONE) {
                    rl_top_effect.visibility = View.VISIBLE
                    val i: Int = (0..3).random()
                    mLoopViewPager.setCurrentItem(i)
                    fl_tv_hongbao_light.apply {
                        val valueAnimator = ObjectAnimator.ofFloat(
                            this@OperationHomeSkin5Fragment.fl_tv_hongbao_light,
                            AnimateProperty.SCALE_X,
                            0f,
                            1f
                        ).setDuration(200L)
                        valueAnimator.start()
                    }
                }

            }
        } else if (cashIndexData!!.next_redbag_period > 0) {

            // next_redbag_amount uses the same divide-by-100 rounding. The effect is hidden and
            // its light is scaled back to 0 over 200 ms.
            fl_tv_hongbao_yu.text = "¥" + BigDecimal(cashIndexData!!.next_redbag_amount).divide(
                BigDecimal(100), 2
            ).toString()

            rl_top_effect.visibility = View.GONE

            fl_tv_hongbao_light.apply {
                val valueAnimator = ObjectAnimator.ofFloat(this@OperationHomeSkin5Fragment.fl_tv_hongbao_light, AnimateProperty.SCALE_X, 1f, 0f)
                    .setDuration(200L)
                valueAnimator.start()
            }
        } else {

            rl_top_effect.visibility = View.GONE
            fl_tv_hongbao_light.apply {
                val valueAnimator = ObjectAnimator.ofFloat(this@OperationHomeSkin5Fragment.fl_tv_hongbao_light, AnimateProperty.SCALE_X, 1f, 0f)
                    .setDuration(200L)
                valueAnimator.start()
            }

        }
    }

    /**
     * If rb1_awarded is false, this remembers the data in clickData, records the reward count and
     * shows the withdraw dialog, leaving restoreState to the dialog's callback. Otherwise
     * restoreState runs at once.
     */
    private fun forwardSkinData(data: YwCashSkinIndexData) {
        logTagAction("forwardSkinData rb1_awarded${data.rb1_awarded}")
        logTagAction("forwardSkinData introSkinPagerAdapter$introSkinPagerAdapter")
        if (!data.rb1_awarded) {
            clickData=data
            setCashRewardIndex(data.cash_rewards.size)
            OperationSkinHomeWithdrawDialog.show(
                context!!, data.cash_rewards, hashMapOf<Int, String>().entries.mapIndexed { index, it ->
                    it.value
                }.toTypedArray()
            ) {
                restoreState(data)
            }
        } else {
            restoreState(data)
        }
    }
        /**
         * Skin index held back by forwardSkinData for the withdraw dialog path.
         */
        var clickData:YwCashSkinIndexData?=null
    /**
     * Forwards the next card index and binds start tasks to fl_xx and fl_dc. It then runs three
     * gates in order, each of which clears isAutoShow and stops: cash bonus; an unfinished first
     * welfare task with a loaded ad; auto-get with a non-"0" today amount. Past those gates, the
     * lead activity may open.
     */
    private fun restoreState(data: YwCashSkinIndexData) {
        forwardTaskEvent(getCardIndex() + 1)
        if (data.start_tasks.isNotEmpty()) {
            // The SDK callback key joins the Android ID and the stored API key with &. The
            // callback casts kind, click and keyword to String, so a null map or a missing key
            // throws.
            ZbSdk.getInstance().category = "callback"
            ZbSdk.getInstance().carrier = "callback"
            ZbSdk.getInstance().channel = "2"
            val androidId = DeviceUtils.getAndroidId()
            ZbSdk.getInstance().setZbSdkCallBack("$androidId&${POFlyhop.getBuydata(Constant.SPS_API_KEY, Constant.API_KEY_DEFAULT)}") { hashMap ->
                val kind = hashMap!!["kind"] as String
                      if (kind=="CPA"){
                          val click = hashMap["click"] as String
                      }else{
                          val click = hashMap["click"] as String
                          val keyword = hashMap["keyword"] as String
                      }
            }
            // ASO tasks whose ids are in the first list bind fl_xx, and non-ASO tasks whose ids
            // are in the second list bind fl_dc. Any other task is skipped, and a later match
            // overwrites an earlier one on the same view.
            data.start_tasks.forEachIndexed { _, yw ->

                if (yw.kind == "ASO") {
                    when(yw.id){
                        "df0384173239400eb7fcc985eb50de11","225f371285c94693b8a63df8749d26fc","ca1f0cf3e5d746f897f5160862550ad5","7e455fb1c676479b9263709e2dbf48a9"->
                            fl_xx.apply {
                                yw.let {
                                    var yw_task:YwSkinStartAsoTaskListData.Task?=null
                                    var down_load_stage:Int?=null
                                    // Only Task instances supply an id for the background. For any
                                    // other item, the background is set to null.
                                    if (it is YwSkinStartAsoTaskListData.Task) {
                                        yw_task=it
                                        // Keeps the previous stage when get_tast_cash returns
                                        // null.
                                        down_load_stage = Utils.get_tast_cash(down_load_stage,0,0)?:down_load_stage
                                        logTagAction("{$cpa_start_id}progress$down_load_stage")
                                    }
                                    background=yw_task?.let { it1 -> Utils.get_xx_background(it1.id,down_load_stage) }
                                    fl_cj_zbkj_left.sett_r_b("")
                                    val screen_scal = Utils.get_xx_item_tv_cash(it)
                                    fl_cj_zbkj_bt?.findViewById<TextView>(R.id.status)?.setTypeface(
                                        Typeface.createFromAsset(mActivity.getAssets(), "fonts/h_medium.ttf"))
                                    fl_cj_zbkj_bt?.findViewById<TextView>(R.id.status)?.setText(Utils.get_xx_item_tv_cash_desc(
                                        down_load_stage,it,
                                        rec_data,
                                        "领"),128)
                                    // The handler acts only when the clicked view's id is fl_jl
                                    // and the day check on the current time is false. In that case
                                    // Utils.clickable may run the alpha animation on the suspend
                                    // layout.
                                    setOnClickListener { v ->
                                        when(v?.id){
                                            R.id.fl_jl->{
                                                if (!System.currentTimeMillis().day()){
                                                    Utils.clickable(true,mSuspendMargin,mSuspendMargin_){

                                                        alphaAnim(viewHolder?.rv_suspend_start_lay)

                                                    }
                                                }else{



                                                }
                                            }
                                        }
                                    }
                                }

                            }
                    }

                }else{
                    when(yw.id){
                        "8d0b2a0298ae4b1b86e1762ac4ce0d2b","7886f4c405a14fc78cdd94ba20fa7ad6","69e7e101b142454b9709825c94cc8669","ca4732cd545045049e7108e2adeaf40b","83e3c66b363c40909a169fd4821e04cf","bbb76d5333ed441b8e06e11f3cab6380","e112a660a3fd4a32b45ab7ab3560efa7"->
                    fl_dc.apply {
                        yw.let {
                            var yw_task:YwSkinStartAsoTaskListData.Task?=null
                            var down_load_stage:Int?=null
                            if (it is YwSkinStartAsoTaskListData.Task) {
                                yw_task=it
                                logTagAction("{$cpa_start_id}progress$down_load_stage")
                            }
                            background=yw_task?.let { it1 -> Utils.get_xx_background(it1.id,down_load_stage) }
                            // fl_dc shows ext_2 through sett_r_b, ext_1 in fl_l and the title in
                            // fl_r, with a fixed status label.
                            fl_k.sett_r_b(yw.ext_2)
                            fl_k?.findViewById<TextView>(R.id.status)?.setTypeface(
                                Typeface.createFromAsset(mActivity.getAssets(), "fonts/h_medium.ttf"))
                            fl_k?.findViewById<TextView>(R.id.status)?.setText("启动",128)
                            fl_l.text =yw.ext_1
                            fl_r.text =yw.title
                            setOnClickListener { v ->
                                when(v?.id){
                                    R.id.fl_jl->{
                                        if (!System.currentTimeMillis().day()){
                                            Utils.clickable(true,mSuspendMargin,mSuspendMargin_){

                                                alphaAnim(viewHolder?.rv_suspend_start_lay)

                                            }
                                        }else{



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


        if (data.cash_bonus) {
            isAutoShow = false
            return
        }
        // Only the first welfare task is checked. An empty list skips this gate.
        if (data.welfare_tasks.isNotEmpty() && !data.welfare_tasks[0].task_completed) {
            if (isGdtAdLoaded()) {
                isAutoShow = false
                return
            }
        }

        // Compared as text, so only the exact string "0" skips this gate.
        if (data.task_auto_get && data.today_task_amount != "0") {
            isAutoShow = false
            return
        }

        // Any counter value other than 4 goes through kSkinContinue and opens LeadGoldActivity.
        // The flag passed is true when the counter modulo skinSpaceCount is 0 or less, as with
        // counter 6 and spacing 3. The counter is read after the kSkinContinue call.
        if (Sp.introSkinPagerAdapter != 4) {
            var need_answer = 0
            var wait_rewards = 0
            Sp.kSkinContinue()
            wait_rewards = Sp.introSkinPagerAdapter + 1
            need_answer =
                Sp.introSkinPagerAdapter % ActivityConfig.skinSpaceCount
            logTagAction("showLeadGold2:$wait_rewards")
            LeadGoldActivity.open(
                context!!,
                need_answer <= 0
            )
            Sp.isLeadGoldIsOpen = true
            // Auto-show is set after the lead activity opens, which keeps showFourDialog from
            // opening.
            isAutoShow = true
            return

        }
        return
    }
    var dd: Dialog2? = null
    /**
     * Applies the same welfare and auto-get gates as restoreState, then picks a dialog from the
     * counter's position within each group of skinSpaceCount.
     */
    fun showDoubleRedBag(data: YwCashSkinIndexData) {
        if (data.welfare_tasks.isNotEmpty() && !data.welfare_tasks[0].task_completed) {
            if (isGdtAdLoaded()) {
                isAutoShow = false
                return
            }
        }

        if (data.task_auto_get && data.today_task_amount != "0") {
            isAutoShow = false
            return
        }

            // With spacing 3, counters 2, 5 and 8 land in the last slot of a group. These show the
            // red bag dialog that leads to the middle package page, plus a confirm dialog kept in
            // dd. Other counters show the second red bag dialog, whose callback sets the card
            // amount and forwards event 3.
            if (Sp.introSkinPagerAdapter % ActivityConfig.skinSpaceCount == ActivityConfig.skinSpaceCount - 1) {
                val dialog = OperationSkinRedBagDialog.show(
                    context!!,
                    data.double_card_get.amount,
                    data.double_card_get.progress,
                    SpanUtils.conventSkinYuansClearZeroStr(data.double_card_max_amount)
                ) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                        YwCashIndexData.Wait(
                            0,
                            "最高" + SpanUtils.conventSkinYuansClearZeroStr(data.double_card_max_amount) + "元",
                            "",
                            "",
                            0,
                            "",
                            ""
                        )
                    )
                }
                dd = SpanUtils.showConfirm2(
                    context!!,
                    data.double_card_get.amount,
                    data.double_card_get.progress,
                    MainThreadRequester(Lifecycle.INITIALIZED)
                )
                isAutoShow = true
                return
            }

            OperationSkinRedBagDialog1.show(
                context!!,
                data.double_card_get.amount,
                data.double_card_get.progress,
                SpanUtils.conventSkinYuansClearZeroStr(data.double_card_max_amount)
            ) {
                setCardAmount(data.double_card_get.amount)

                forwardTaskEvent(3)
            }

    }



    private fun setCashIndexData(busData: YwCashIndexData) {
        autoGetCount = busData.today_tasks.size
        skinIndexData?.let {
            if (it.today_start) {
                if (autoGetCount > 0) {
                    if (busData.today_start) {
                        autoGetCount += busData.today_tasks_todo.size
                    }
                }
            }
        }
        // isAutoShow takes busData's task_auto_get before the zero check below.
        isAutoShow = busData.task_auto_get
        if (autoGetCount == 0) {
            setStep(autoGetCount + 1)
            showGdtAdLeadDialog()
        }
    }

    fun showGdtAdLeadDialog() {
        // Runs only while Sp.showCashIndex holds. With a cash index present, it sets isAutoShow,
        // needs skinIndexData for its !! checks, and returns.
        if (Sp.showCashIndex) {
            isAutoShow = true
            if (cashIndexData != null) {
                if (skinIndexData!!.today_start
                    || (skinIndexData!!.welfare_tasks.isNotEmpty() && !skinIndexData!!.welfare_tasks[0].task_completed)
                ) {
                }
                return
            }
            if (cashIndexData != null) {
                val tasksTodo = cashIndexData!!.today_tasks_todo
                var i = 0
                while (true) {
                    if (i >= tasksTodo.size) {
                        break
                    } else if (tasksTodo[i].id == 1280) {
                        if (tasksTodo[i].status !== TaskStatus.TaskStatusCompleted) {
                            isAutoShow = true
                            if (skinIndexData!!.today_start
                                || (skinIndexData!!.welfare_tasks.isNotEmpty() && !skinIndexData!!.welfare_tasks[0].task_completed)
                            ) {
                            } else {
                            }
                        }
                    } else {
                        i++
                    }
                }
            }
        }
    }

    /**
     * Shows the yuan amount and derives coins as the amount times 100, truncated toward zero.
     * "1.23" gives 123, and 369 on the top label; "0.005" gives 0. Non-numeric text makes
     * BigDecimal throw NumberFormatException.
     */
    private fun setCardAmount(str: CharSequence) {
        fl_tv_hongbaoText.text = str
        val valueInt = BigDecimal(str.toString()).multiply(BigDecimal(100)).toInt()

        fl_tv_jinbiText.text = Integer.toString(valueInt)
        fl_tv_jinbiText_top.text = Integer.toString(valueInt * 3)
        isAutoShow = true
    }

    /**
     * Clears cashIndexData and requests a new cash index. Until that result arrives, any method
     * that dereferences cashIndexData with !! throws. The converted amount computed first is
     * discarded.
     */
    fun onSkinIndexLoaded(busData: YwCashSkinIndexData) {
        if (busData.task_auto_get && busData.today_task_amount != "0") {
            SpanUtils.conventSkinYuansClearZeroStr(busData.today_task_amount)
        }
        cashIndexData = null
        viewModel.loadCashIndex()
    }

    fun onIndexDataLoaded(busData: YwCashIndexData) {
        // A cash bonus requests today's cash reward and stops. Otherwise a non-"0" last
        // double-card amount shows its award dialog. Completed pre-tasks then show the skin red
        // bag dialog or request the withdraw skin, unless the one-shot clear flag is consumed
        // first.
        if (busData.cash_bonus) {
            viewModel.todayCashReward(busData.todayCashRewardType).also {
            }
            return
        }
        if (busData.last_double_card_amount != "0") {
            OperationDoubleCardAwardDialog.show(
                context!!, busData.last_double_card_amount,
                false
            ) {
                viewModel.loadCashSkinIndex()
            }
        }
        if (busData!!.pre_tasks.complete) {
            isAutoShow = true
            // Consumed once: the flag is reset, and this call shows nothing more.
            if (Sp.clearShowSkinRedBagDialog) {
                Sp.clearShowSkinRedBagDialog = false
                return
            }
            if (!busData.pre_tasks.cash_yyz) {
                showSkinRedBagDialog(busData)
            } else {
                viewModel.getWithdrawSkin()
            }
        }
    }
    /**
     * Clears the show flag, forces auto-show and offers a fixed 1.00 reward. Accepting it writes
     * 100 and 300 to the coin labels through setCardAmount and forwards event 3.
     */
    private fun showSkinRedBagDialog(busData: YwCashIndexData) {
        Sp.showSkinRedBagDialog = false
        setAutoShow(true)
        OperationSkinRedBagDialog.show(
            context!!,
            "1.00",
            busData.pre_tasks!!.top_progress,
            SpanUtils.conventSkinYuansClearZeroStr(busData.pre_tasks!!.top_max_amount)
        ) {
            setCardAmount("1.00")
            forwardTaskEvent(3)
        }
    }
    /**
     * Returns 0 while the counter is at most skinSpaceCount, and otherwise the counter divided by
     * the spacing. With spacing 3, counter 3 gives 0, 4 gives 1 and 7 gives 2.
     */
    fun getLimit(): Int {
        return if (Sp.introSkinPagerAdapter <= ActivityConfig.skinSpaceCount) {
            0
        } else Sp.introSkinPagerAdapter / ActivityConfig.skinSpaceCount
    }

    fun setCashSkinIndexData(yw_cash_skin_index_data: YwCashSkinIndexData?) {
        skinIndexData = yw_cash_skin_index_data
    }

    fun setRecommendStart(z: Boolean) {
        this.isRecommendStart = z
    }

    fun setAutoRefresh(z: Boolean) {
        this.isAutoRefresh = z
    }

    fun setNewerRewarded(z: Boolean) {
        this.isNewerRewarded = z
    }

    fun setStep(i: Int) {
        this.step = i
    }

    fun getAutoShow(): Boolean {
        return this.isAutoShow
    }

    fun setAutoShow(z: Boolean) {
        this.isAutoShow = z
    }

    fun setTomorrowRewarded(z: Boolean) {
        this.isTomorrowRewarded = z
    }

    /**
     * Shows the change notice once, guarded by SP_RECEIVE_RED_AFTER_NEW_EVEN, when the time task
     * is not type 1 or can start timing. In that case it returns false only for bonus "1x".
     * Otherwise it hides hongbaoText01, gives hongbaoText10 weight 1 so it fills the row, and
     * returns true.
     */
    private fun setTextTime2(): Boolean {
        var textView: TextView? = null
        var bool = true
        // The flag is written before the dialog opens, so the notice counts as offered even if
        // showing it throws.
        if (!Sp.getBoolean(
                SP_RECEIVE_RED_AFTER_NEW_EVEN,
                false
            ) && (cashIndexData!!.time_task!!.type != 1 || cashIndexData!!.time_task!!.status == RecommendTaskStatus.RecommendTaskCanStartTiming)
        ) {
            Sp.putBoolean(SP_RECEIVE_RED_AFTER_NEW_EVEN, true)
            showChangeNoticeDialog()
        }
        if (cashIndexData!!.time_task!!.type != 1 || cashIndexData!!.time_task!!.status == RecommendTaskStatus.RecommendTaskCanStartTiming) {
            var bool2: Boolean
            if (cashIndexData!!.time_task!!.bonus == "1x") {
                textView = tv_hongbaoText0
                bool2 = true
            } else {
                bool2 = false
            }
            if (bool2) {
                bool = false
            }
            return bool
        }
        fl_tv_hongbaoText01!!.visibility = View.GONE
        val layoutParams1 = fl_tv_hongbaoText10!!.layoutParams as LinearLayout.LayoutParams
        layoutParams1.weight = 1f
        fl_tv_hongbaoText10!!.layoutParams = layoutParams1
        return true
    }
    /**
     * Returns when the fragment is detached. Otherwise change_refresh must already be assigned,
     * since it is dereferenced with !!.
     */
    fun showChangeNoticeDialog() {
        if (activity == null) return
        change_refresh!!.show()
    }

    /**
     * Maps step to a bonus factor: 0 to 0, 1 to 5, 2 to 4, 3 to 3, 4 to 2, and any other value,
     * negatives included, to 1.
     */
    fun setStep1() =
        when (step) {
            0 -> 0
            1 -> 5
            2 -> 4
            3 -> 3
            4 -> 2
            else -> 1
        }



    var change_refresh: Dialog3? = null
    /**
     * A positive wait starts the fl_tv_cday countdown with the value as a Long. When it ends,
     * completed pre-tasks run showCashTask. Otherwise showHBSlipping(0) runs, followed by
     * showCSjTask on API 21+ when rd_dialog is false. Zero or a negative value goes straight to
     * showHBSlipping(0).
     */
    fun setWaitSeconds(i: Int) {
        if (i > 0) {
            // Waits over 30 also hide the top effect and scale its light out over 500 ms before
            // the count starts.
            if (i > 30) {
                rl_top_effect.visibility = View.GONE
                fl_tv_hongbao_light.apply {
                    val valueAnimator = ObjectAnimator.ofFloat(this@OperationHomeSkin5Fragment.fl_tv_hongbao_light, AnimateProperty.SCALE_X, 1f, 0f)
                        .setDuration(500L)
                    valueAnimator.start()
                }
            }

            fl_tv_cday.apply {
                isDay = true
            }.start(i.toLong(), {
            }, {
                fl_tv_cday.isDay = false
                if (cashIndexData!!.pre_tasks.complete) {
                    showCashTask()
                } else {
                    showHBSlipping(0)

                    if (!cashIndexData!!.rd_dialog &&  Build.VERSION.SDK_INT>=21) {
                        showCSjTask()
                    }
                }

            })
        } else {
                showHBSlipping(0)
        }
    }
    /**
     * CPA selection state read by the amount getter. cpa_start_id picks an entry in cpa_json_2,
     * and cpa_start_ is the stage passed on, with -1 treated as no selection.
     */
    var lsgyy = ""
    var cpa_json_2 =HashMap<String, YwSkinStartAsoTaskListData.Task>()
    var cpa_json =ArrayList<YwSkinStartAsoTaskListData.Task>()
    var cpa_start = ""
    var cpa_start_1 = ""
    var cpa_start_id: String?=null
    var cpa_start_ =-1
    var aso = java.util.ArrayList<String>()
    /**
     * Recomputed on every read. If cpa_start and cpa_start_1 are both non-empty, it uses
     * get_tast_cash with cpa_start_. Otherwise non-empty lsgyy and cpa_start give "". Otherwise a
     * cpa_start_ other than -1 uses stage 0, and anything else gives "". A missing cpa_start_id
     * entry passes nulls.
     */
    private val amount: String get() {
        if (cpa_start != ""&&cpa_start_1 != "" ) {
            return  Utils.get_tast_cash(cpa_start_,cpa_json_2[cpa_start_id]?.cash_amount, cpa_json_2[cpa_start_id]?.down_load_stage)
        }else if(lsgyy != "" &&cpa_start != ""){
            return ""
        } else  if (cpa_start_!=-1){
            return  Utils.get_tast_cash(0,cpa_json_2[cpa_start_id]?.cash_amount, cpa_json_2[cpa_start_id]?.down_load_stage)
        }


        return ""

    }


}

package com.zaltavia.module_lorrorix.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import app.report.ReportManager
import app.core.base.common.event.EventMessage
import app.core.base.common.router.RouteNavigator
import app.core.ad.manager.AdManager
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref
import n.a.a.c

@Route(path = LorrorixConstant.Provider.FRAGMENT_LORRORIX_WIFI1_MAIN)
class Wifi1MainFragment : Cash4MainFragment() {

    private val mNetErrorBinding: ItemNetErrorBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemNetErrorBinding.inflate(layoutInflater)
    }

    private val mWifi1MainBinding: LorrorixFragmentMainWifi1Binding by lazy(LazyThreadSafetyMode.NONE) {
        LorrorixFragmentMainWifi1Binding.inflate(layoutInflater)
    }

    override fun getBinding(): ViewBinding {
        return mWifi1MainBinding
    }

    override fun netErrorBinding(): ViewBinding {
        return mNetErrorBinding
    }

    override fun initView() {
        super.initView()
    }

    override fun getAlert1DialogInfo(): Array<String?> {
        return mNetErrorDate.getAlert1Dialog("WIFI认证")
    }

    override fun showEntryDialogBus(dto: RespDTO<BusDataDTO<YwCashEntryData>>) {
        // Nothing is done without response data.
        if (dto.data == null) {
            return
        }


        // An empty count skips the amount check and takes the uninstall-list path instead.
        if (dto.data.busRashCount.isNotEmpty()) {
            val cash30: String = SPUtils.getInstance()
                .get(AdSigmobConstant.KEY_ENTRY_30CASH_SIGMOB, "") as String
            val time30: Long = SPUtils.getInstance()
                .get(AdSigmobConstant.KEY_ENTRY_30CASH_SIGMOB_TIME, 0L, SPDataType.TIME) as Long
            // Amount in hundredths shown with two decimals, e.g. busRashCount "3000" gives 30.0
            // and "30.00". A non-numeric count throws NumberFormatException here.
            val crash = dto.data.busRashCount.toDouble() / 100.0
            val price = String.format("%.2f", crash)
            // Returns early only when the formatted amount equals the stored string, a time was
            // recorded, and DateUtil.isThisTime(30) holds. The stored value must have been written
            // in the same two-decimal format for the match to succeed.
            if (price == cash30 && time30 != 0L && DateUtil.isThisTime(30)) {
                return
            }
        } else {
            val deleteFileList =
                RequestHelper.extractUnInstall(mContext, LorrorixConstant.File.TAG_ENTRY_30)
            // The event is posted only for a non-empty list; a null or empty result posts nothing.
            if (!CollectionUtils.isEmpty(deleteFileList)) {
                c.f().q(EventMessage(10031, deleteFileList))
            }
        }


    }

    private class EventPostClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            c.f().q(EventMessage<Any>(17023))
        }

    }

    override fun startQuestionnaire(doubleCount: Double, showAsoDialog: Boolean) {
        if (!showAsoDialog) {
            // Converts hundredths to units for display. String concatenation uses Double.toString,
            // so 1550 shows "15.5" and 1500 shows "15.0".
            var doubleCount = doubleCount
            doubleCount = doubleCount / 100.0
            Cash30RecordActivity.start("第2阶段", "剩余" + doubleCount + "元提现")
        } else if (NetUtils.isNetWorkState() === NetUtils.NetType.WIFI) {
            RouteNavigator.navigate(BusConstant.Provider.ACTIVITY_BUS_CASH30_QUESTIONNAIRE)
        } else {
            ToastUtil.showToast("请将手机连接到WIFI再进行认证。")
        }
    }

    override fun checkSystemSafes() {
        try {
            val newWifi = WifiUtils.getNewWifi(requireContext())
            // "<unknown ssid>" is the value Android reports when the SSID cannot be read. Like an
            // empty name, it is treated as missing location permission, and no request is sent.
            if (!TextUtils.isEmpty(newWifi) && !TextUtils.equals("<unknown ssid>", newWifi)) {
                showLoading()
                val map = HashMap<String, String>()
                map["ssid"] = newWifi
                BusRequestHelper.getRequestObject(
                    BusConstant.GAME_CHECK_SYSTEM_SAFES,
                    map,
                    YwCheckSystemSafesData::class.java, object : DataCallBack<YwCheckSystemSafesData>() {
                        override fun onSucc(any: YwCheckSystemSafesData) {
                            cancelLoading()
                            val bundle = Bundle()
                            // The target page receives the SSID, the server result, and type "1"
                            // under these keys.
                            bundle.putString("ssid", newWifi)
                            bundle.putSerializable("data", any)
                            bundle.putString("type", "1")
                            RouteNavigator.navigateWithBundle(
                                BusConstant.Provider.ACTIVITY_NETWORK_SAFES_CHECK, bundle
                            )
                        }

                        override fun onError(code: Int, msg: String?) {
                            cancelLoading()
                            ToastUtil.showToast(msg)
                        }
                    })
            } else {
                ToastUtil.showToast("未开启定位权限，请到应用设定打开定位权限")
            }
        } catch (e: Exception) {
            cancelLoading()
            ToastUtil.showToast("未开启定位权限，请到应用设定打开定位权限")
        }
    }

    override fun jumpTypeFive() {
        checkSystemSafes()
    }


    private class WifiCheckClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (NetUtils.isNetWorkState() === NetUtils.NetType.WIFI) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
    }

    // Opens the network speed page only after the reward video was watched to the end
    private class WljsVideoListener(private val rewarded: Ref.BooleanRef) : AdManager.VideoListener {
        /**
         * Only the close callback decides: the speed page opens when the last reported reward was
         * true, otherwise the toast asks to finish the video.
         */
        override fun onAdClose(ecpm: String) {
            LoadingDialog.cancel()
            if (rewarded.element) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
            } else {
                ToastUtil.showToast("请看完视频")
            }
        }

        override fun onAdComplete() {
            LoadingDialog.cancel()
        }

        override fun onAdShow() {
            LoadingDialog.cancel()
        }

        override fun onError() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        /**
         * This must arrive before onAdClose. The close handler reads the flag once and ignores a
         * reward reported after it.
         */
        override fun onReward(isReward: Boolean) {
            rewarded.element = isReward
        }

        override fun onAdSkip() {}

        override fun onAdVideoBarClick() {}
    }

    private class AsoDoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
        override fun onChanged(dto: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            // Assumes non-null data and busData in the response.
            if (dto.data.busData.get_double_count10) {
                c.f().q(EventMessage<Any>(6014))
            } else {
                ToastUtil.showToast(
                    "您还有" + ReplaceLetterUtils.replaceText("xj_x")
                            + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h")
                            + ReplaceLetterUtils.replaceText("hb_b") + "未领取"
                )
            }
        }
    }

    override fun treasureBoxNoSkinType(data: YwCashSkinIndexData) {
        OperationGetTask1Dialog.show(requireContext(), "", R.layout.wifi1_get_task_layout, data,
            TreasureBox1GetListener(this, data)
        )
    }

    private class TreasureBox1GetListener(
        private val fragment: Wifi1MainFragment,
        private val data: YwCashSkinIndexData
    ) : OperationGetTask1Dialog.OnClick {
        override fun open1() {
            // The two tab frames stay unclickable until treasureBox1OpenListener.onClick runs,
            // which is the only place that re-enables them.
            fragment.mWifi1MainBinding.fl11.isClickable = false
            fragment.mWifi1MainBinding.fl10.isClickable = false
            OperationTreasureBox1Dialog.show(
                fragment.requireContext(),
                "",
                R.layout.wifi1_treasure_box_layout1,
                ""
            ) { type: String -> treasureBox1OpenListener(fragment, type).onClick(null) }
        }

        override fun open2() {
            fragment.mWifi1MainBinding.fl11.isClickable = false
            fragment.mWifi1MainBinding.fl10.isClickable = false
            OperationTreasureBox1Dialog.show(
                fragment.requireContext(),
                "",
                R.layout.wifi1_treasure_box_layout2,
                "",
                treasureBox1OpenListener(fragment, "2")
            )
        }

    }

    private class treasureBox1OpenListener(val fragment: Wifi1MainFragment, val type: String) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.mWifi1MainBinding.fl11.isClickable = true
            fragment.mWifi1MainBinding.fl10.isClickable = true
            OperationTreasurePage1Dialog.show(fragment.requireContext(), "", checkSkinType(type))
        }

         /**
          * Any type other than "2" gets the first page layout.
          */
         fun checkSkinType(type: String): Int {
            return when (type) {
                "1" -> R.layout.wifi1_treasure_page_layout
                "2" -> R.layout.wifi1_treasure_page_layout2
                else -> R.layout.wifi1_treasure_page_layout
            }
        }

    }

    override fun runk3Still() {
        // Swaps in the static image and pauses, the counterpart of runk3Dynamic.
        mWifi1MainBinding.imageView1.setImageResource(R.mipmap.ic_wifi1_tab_money2)
        mWifi1MainBinding.imageView1.pauseAnimation()
    }

    override fun runk3Dynamic(type: String) {
        val resource: Int
        // Any type other than "1" or "2" plays the first animation.
        resource = when (type) {
            "1" -> R.raw.finadyr_asset_wifi1_tab_money1
            "2" -> R.raw.finadyr_asset_wifi1_tab_money2
            else -> R.raw.finadyr_asset_wifi1_tab_money1
        }
        // Image assets referenced by the animation are looked up under this assets folder.
        mWifi1MainBinding.imageView1.setImageAssetsFolder("raw/")
        mWifi1MainBinding.imageView1.setAnimation(resource)
        mWifi1MainBinding.imageView1.loop(true)
        mWifi1MainBinding.imageView1.playAnimation()
    }

    override fun runK3TaskOrder(taskId: String?) {
        RequestHelper.taskOrder(this, taskId, false)
    }

    override fun showIcentiveDialog(turntableNum: Int, info: Int, busData: DyTaskData.BusData) {
        val tDialog = TaskFinishDialog.show(requireContext(), "", R.layout.wifi1_task_finish_layout,
            TaskFinishData.getTaskFinishInfo(turntableNum, info, activity!!),
            if (busData.item_type != "2") TaskJumpClickListener(
                this,
                busData
            ) else null,
            R.id.fl_mm, R.id.fl_video
        ) { v: View ->
            ReportManager.newBuilder(activity!!, "R_广告安装点击")
                .setPage("Cash4MainFragment")
                .setActionType("2")
                .setIsExists("1") //是否有缓存
                .setTrackId(busData.tag)
                .setPid(AdSigmobIdConstant.MGDSP_IOS_JLSP_4_2_TASKCOMPLETE_BANNER)
                .setCpm(busData.cpm)
                .report()
        }
        // Close type "1" blocks both back and outside-touch dismissal. show must return a dialog
        // here or the non-null assertion throws.
        if (busData.close_type == "1") {
            tDialog!!.setCancelable(false)
            tDialog.setCanceledOnTouchOutside(false)
        }
    }

    fun setViewData() {
        mNetErrorBinding.tvTopTitle.text = "自动安全检测"
        mNetErrorBinding.ivTopIcon.setImageResource(R.drawable.finadyr_ic_wifi1_scan)
        mNetErrorBinding.tvMiddleTitle.text = "当前访问环境安全"
        mNetErrorBinding.tvMiddleTips.text = "请安全使用您的微信、支付宝软件，谨慎对待钓鱼内容"

        mWifi1MainBinding!!.tvTitle.text = "WIFI认证"
        mWifi1MainBinding.tvMiddleTitle.text = "WIFI认证"
    }

    private class MoguTipsClickListener : YwCplTaskTipsDialog.MoguTipsDialog {
        private val listener: TaskAcquireListener

        constructor(listener: TaskAcquireListener) {
            this.listener = listener
        }

        override fun getBanner(fl_banner: FrameLayout) {}
        override fun onclick() {
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog
                    .getDialog()!!.isShowing
            ) {
                OperationGetTaskDialog.getDialog()!!.dismiss()
            }
            DyAdApi.getDyAdApi().jumpAdDetail(
                listener.subscriber.fragment.requireContext(),
                TokenManager.useID.toString() + "",
                listener.busData.advert_id
            )
        }

    }

    private class TaskAcquireListener(
        val subscriber: TaskDataSubscriber,
        val busData: DyTaskData.BusData,
        private val label1: Ref.ObjectRef<String>,
        private val label2: Ref.ObjectRef<String>,
        private val label3: Ref.ObjectRef<String>,
        private val label4: Ref.ObjectRef<String>,
        private val label5: Ref.ObjectRef<String>
    ) : OperationGetTaskDialog.OnClick {
        override fun acquire() {
            // Types 0 and 4 jump to the ad detail directly. Every other type first shows the tips
            // dialog, and its click performs the same jump.
            if (subscriber.type != 0 && subscriber.type != 4) {
                // Any tips dialog already showing is closed first so only one is on screen.
                if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()!!
                        .isShowing
                ) {
                    YwCplTaskTipsDialog.getDialog()!!.dismiss()
                }
                YwCplTaskTipsDialog.show(
                    subscriber.fragment.requireContext(),
                    label1.element,
                    label2.element,
                    label3.element,
                    label4.element,
                    label5.element,
                    MoguTipsClickListener(this)
                )
            } else {
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog
                        .getDialog()!!.isShowing
                ) {
                    OperationGetTaskDialog.getDialog()!!.dismiss()
                }
                DyAdApi.getDyAdApi().jumpAdDetail(
                    subscriber.fragment.requireContext(),
                    TokenManager.useID.toString() + "",
                    busData.advert_id
                )
            }
        }

        override fun exchange() {
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog
                    .getDialog()!!.isShowing
            ) {
                OperationGetTaskDialog.getDialog()!!.dismiss()
            }
            // Closes the task dialog before applyType so the next flow starts without it.
            subscriber.fragment.applyType(subscriber.type)
        }

    }

    override fun treasureBoxSkinType2_3(bus_type: Int, bus_data: YwCashSkinIndexData) {
        OperationPlaywayDialog.show(
            requireContext(),
            "",
            checkSkinType2_3(bus_type),
            bus_data.task.play_way,
            null,
            "",
            "",
            askCallback
        )
    }

    private val askCallback: OperationPlaywayDialog.AskCallback =
        object : OperationPlaywayDialog.AskCallback {}

    /**
     * A bus_type outside 1 to 3 falls back to the first layout.
     */
    private fun checkSkinType2_3(bus_type: Int): Int {
        return when (bus_type) {
            1 -> R.layout.wifi1_play_way_layout_1
            2 -> R.layout.wifi1_play_way_layout_2
            3 -> R.layout.wifi1_play_way_layout_3
            else -> R.layout.wifi1_play_way_layout_1
        }
    }

    override fun treasureBoxSkinTypeExpress2_3() {
        DialogNativeExpressManager.newBuilder(requireActivity())
            .setContainer(mParentView)
            .setAdPosition(DialogNativeExpressManager.DIALOG_EXPRESS_WIFI1_INSTALL)
            .setIsFrom("Cash3MainFragment")
            .setLoadListener(ExpressAdLoadListener())
            .setAdListener(ExpressAdCallbackAdapter())
            .create()
            .show()
    }

    private class ExpressAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {}
    }

    private class ExpressAdCallbackAdapter : DialogNativeExpressManager.ExpressAdCallback {
        override fun onGdtSuccess() {}
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
        override fun fail() {}
    }

    override fun treasureBoxSkinTypeOthers(data: YwCashSkinIndexData) {
        OperationNewerDialog.show(
            requireContext(),
            "",
            R.layout.wifi1_newer_layout,
            data,
            NewerSkinAcquireListener(this, data)
        )
    }

    private class NewerSkinAcquireListener(
        val fragment: Wifi1MainFragment,
        val data: YwCashSkinIndexData
    ) : OperationNewerDialog.OnClick {
        /**
         * The saved flag means the video was already watched once. After that, acquire goes
         * straight to handleSkinIndexDataAlt without another video.
         */
        override fun acquire() {
            val video =
                SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
            if (video) {
                if (OperationNewerDialog.getDialog() != null && OperationNewerDialog.getDialog()!!
                        .isShowing
                ) {
                    OperationNewerDialog.getDialog()!!.dismiss()
                }
                fragment.handleSkinIndexDataAlt(data)
            } else {
                // Starts false for each load. Only the reward callbacks set it, and the close
                // callbacks read it to decide between granting and the toast.
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                LoadingDialog.show(fragment.requireContext())
                val loader = AdLoader(fragment.requireActivity())
                loader.setAdLoadListener(AdPreloadListener())
                loader.setRewardVideoListener(NewerVideoRewardListener(this, rewarded))
                loader.load()
            }
        }

    }

    override fun runK3Guide(data: YwCashSkinIndexData) {
        OperationC3GuideDialog.show(requireContext(), "", R.layout.operation_guide_layout, data)
    }

    override fun runK3GuideNoEvent(data: YwCashSkinIndexData) {
        val tDialog = OperationC3GuideDialog.show(
            requireContext(),
            "",
            R.layout.operation_guide_layout,
            data
        )
        tDialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        private class AdPreloadListener : AdLoader.AdLoadListener {
            override fun onLoad(ad_id: String?) {
                // A null ad id throws here.
                ReportManager.reportAdRequest(ad_id!!, 1)
            }
        }

        private class NewerVideoRewardListener(
            private val owner: NewerSkinAcquireListener,
            private val rewarded: Ref.BooleanRef
        ) : AdLoader.RewardVideoListener {
            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    // Saved before handleSkinIndexDataAlt, so every later acquire skips the video.
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    owner.fragment.handleSkinIndexDataAlt(owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {}
            /**
             * Unlike the other reward callbacks, this one also hides the loading dialog.
             */
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded.element = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtVideoClick() {}
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    owner.fragment.handleSkinIndexDataAlt(owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtReward() {
                rewarded.element = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduVideoClick() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    owner.fragment.handleSkinIndexDataAlt(owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                rewarded.element = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {}
            override fun onKsVideoClick() {}
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    owner.fragment.handleSkinIndexDataAlt(owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                rewarded.element = true
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    owner.fragment.handleSkinIndexDataAlt(owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobClick() {}
            override fun onSigmobReward(info: WindRewardInfo?) {
                // The flag copies the reported result, so a close after a non-rewarded play shows
                // the toast. A null info throws here.
                rewarded.element = info!!.isReward
            }

            /**
             * A failed load still dismisses and proceeds, but leaves the saved flag unset, so the
             * next acquire tries the video again.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                        .getDialog()!!.isShowing
                ) {
                    OperationNewerDialog.getDialog()!!.dismiss()
                }
                owner.fragment.handleSkinIndexDataAlt(owner.data)
            }

        }
    }

    override fun runK3SubscriberList(
        data: YwCashSkinIndexData,
        taskDataSubscriber: TaskDataSubscriber
    ) {
        taskDataSubscriber.loadData(mWifi1MainBinding.rvTaskList)
        sendTaskAppId(this, data, taskDataSubscriber)
        val dialog = OperationGetTaskIngDialog1.show(
            requireContext(), "", R.layout.cash3_get_task_ing_tasklist_layout,
            TaskListListener(taskDataSubscriber, data.task_cp.tasks)
        )
        (dialog as OperationGetTaskIngDialog1).setCanceledOnTouchOutside(false)
        // Only bus_type -3 may be cancelled by back; outside touches never dismiss it.
        if (data.bus_type == -3) {
            dialog.setCancelable(true)
        } else {
            dialog.setCancelable(false)
        }
        // Detaches the task adapter from the list when the dialog closes. loadData attaches it
        // again on the next show.
        dialog.setOnDismissListener { mWifi1MainBinding.rvTaskList.adapter = null }
    }

    private class TaskListListener(
        private val subscriber: TaskDataSubscriber,
        private val tasks: List<*>
    ) : OperationGetTaskIngDialog1.OnClick {
        override fun loadData(recyclerView: RecyclerView) {
            // The adapter is attached before its list is set, and the same adapter instance is
            // shared with the fragment.
            recyclerView.adapter = subscriber.fragment.getTaskAdapter()
            subscriber.fragment.getTaskAdapter().setList(tasks)
        }

        override fun refresh() {
            subscriber.fragment.refreshTasks(subscriber.type)
        }
    }

    override fun runK3Failure(data: YwCashSkinIndexData, taskDataSubscriber: TaskDataSubscriber) {
        // Dismisses only when the shown progress dialog holds the very same counter object
        // (identity, not equality) as this subscriber, so a progress dialog opened for another
        // subscriber stays on screen.
        if (OperationGetTaskIngDialog.getDialog() != null && taskDataSubscriber.counter === OperationGetTaskIngDialog.getDialog()!!
                .counter && OperationGetTaskIngDialog
                .getDialog()!!.isShowing
        ) {
            OperationGetTaskIngDialog.getDialog()!!.dismiss()
        }
        // A complete own task needs both a non-empty image and a non-empty link; otherwise the
        // flow falls back to applyType for this subscriber's type.
        if (data.own_task != null && !data.own_task!!.image.isEmpty() && !data.own_task!!.link.isEmpty()) {
            treasureBoxNoSkinType(data)
        } else {
            applyType(taskDataSubscriber.type)
        }
    }

    override fun runK3Progress(data: YwCashSkinIndexData, taskDataSubscriber: TaskDataSubscriber) {
        OperationGetTaskIngDialog.show(
            requireContext(),
            "",
            R.layout.cash3_get_task_ing_layout,
            taskDataSubscriber.progress
        )
        sendTaskAppId(this, data, taskDataSubscriber)
    }

    override fun runK3Log(data: YwCashSkinIndexData, log: String?) {
        // Requires the progress dialog from runK3Progress to be showing; otherwise the non-null
        // assertion throws.
        OperationGetTaskIngDialog.getDialog()!!.setLog(log)
    }

    override fun runK3Exchange(score: Int, money: Int) {
        CoinExchangeDialog.show(
            requireContext(),
            "",
            R.layout.coni_exhange_layout,
            CoinExchangeListener(this, score),
            money,
            score
        )
    }

    class CoinExchangeListener(val fragment: Wifi1MainFragment, val score: Int) :
        CoinExchangeDialog.OnClick {
        /**
         * Passes the score captured when the exchange dialog was shown.
         */
        override fun exchange() =
            CoinExchange3.exchange(fragment, score)

    }

    class TaskAppListener(val fragment: Wifi1MainFragment) : CoinExchange3.TaskAppListener {
        override fun getTaskAppId(url: String, platform: String, appId: String) {
            fragment.requestSendTaskAppId(url, platform, appId)
        }

    }

    class TaskJumpClickListener(fragment: Wifi1MainFragment, busData: DyTaskData.BusData) :
        View.OnClickListener {
        private val fragment: Wifi1MainFragment
        private val busData: DyTaskData.BusData

        init {
            this.fragment = fragment
            this.busData = busData
        }

        override fun onClick(v: View) {
            // A null item type or "7" opens the task detail by tag and deep link; every other type
            // reports the click and reloads the task list.
            if (busData.item_type != null && busData.item_type != "7") {
                ReportManager.newBuilder(fragment.requireActivity(), "R_更多任务点击")
                    .setActionType("2")
                    .setPage("Cash4MainFragment")
                    .setModelName("doubleTake_medium")
                    .setEcpm(busData.cpm)
                    .setAdvertType(1)
                    .setTaskProperty(3)
                    .setTaskId(busData.id)
                    .setTaskId(busData.id)
                    .setTaskMode(busData.task_mode)
                    .setTrackId(busData.tag)
                    .setTaskPlatform(if (busData.platform == "0") "ios" else "Android")
                    .report()
                RequestHelper.getDYTaskList(
                    fragment,
                    UserManager.getDyAbout().one + UserManager.getDyAbout().two + UserManager.getDyAbout().three + "",
                    0
                )
            } else {
                RequestHelper.getTaskDetailList(
                    fragment.requireActivity(),
                    busData.tag,
                    busData.deep_link
                )
            }
        }
    }
}

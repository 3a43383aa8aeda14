/*
 * Shows a three-step sign-in bonus screen and lets the user enlarge the current step's amount by
 * watching a rewarded video. When the screen opens, and on every later resume, it asks
 * HomeViewModel for the sign index. The getSignIndexEvent observer then redraws the three bonus
 * slots and rebinds the single fl_acquire button according to the returned status. For status 2 a
 * countdown may first lock the button; after that the button opens OperationTomorrowSignDialog,
 * whose big() callback loads an ad through AdLoader and then calls loadBigSignVideo. The resulting
 * getBigSignVideoEvent shows an award dialog whose acquire() reloads the sign index, closing the
 * loop, while the countdown is cancelled on destroy.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.ad.loader.AdLoader
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTomorrowSignDialog

/**
 * Registered with ARouter under this path, so it can be opened by path through the router rather
 * than by class; the Keep screen opened below is reached the same way.
 */
@Route(name = "签到hb", path = "/moduleCoreLorrorix/OperationSignPackageSkinActivity")
class OperationSignPackageSkinActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    /**
     * The layout has its own back button, iv_back, bound in initListener, so the base toolbar is
     * turned off and its title below is left empty.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * The layout must contain every id looked up below; a missing id makes findViewById return
     * null and the property access on it throws.
     */
    override fun onBindLayout(): Int {
        return R.layout.activity_operation_sign_package_skin
    }

    /**
     * Views in this class are read with findViewById each time rather than through the binding
     * object.
     */
    override fun onBindVariableId(): Int {
        return 0
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * HomeViewModel supplies both LiveData events observed below and both load calls,
     * loadSignIndex and loadBigSignVideo.
     */
    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The factory from HomeModelFactory.getInstance is force-unwrapped, so a null result throws
     * NullPointerException while the ViewModel is being created.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    /**
     * Nothing is prepared here; every view is filled later from the observers once data arrives.
     */
    override fun initView() {

    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        // First of the sign-index loads; the result comes back through getSignIndexEvent, observed
        // in initViewObservable, which fills every view. onResume skips its first call, so opening
        // the screen sends this request once.
        mViewModel.loadSignIndex()
    }

    override fun initListener() {
        // Only closes the screen; nothing needs saving because the sign index is fetched again on
        // each visit.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Only whether it is zero matters: it tells the first onResume, which directly follows
     * initData, from every later one.
     */
    private var resumeCount = 0
    override fun onResume() {
        super.onResume()
        // On any resume after the first, for example returning from
        // OperationSignPackageKeepActivity opened from this screen, the sign index is fetched
        // again so the slots and button show the current state.
        if (resumeCount != 0) {
            mViewModel.loadSignIndex()
        }
        resumeCount++
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Runs on each sign-index result. It caches the data, fills all three slots, then cancels
        // any running countdown and rebinds fl_acquire by status. Each when branch replaces the
        // button's listener, directly or through the timer's onTick; a status outside 1 to 5
        // leaves the previous texts and listener in place.
        mViewModel.getSignIndexEvent.observe(this, Observer {
            // Shadows the lambda parameter with the payload, so below this point `it` is
            // YwSignIndexData rather than the event; inside the later forEach blocks `it` is
            // shadowed again by each bonus entry.
            var it = it.data.busData
            // Written to the companion on every result, so the last loaded data stays reachable
            // without a reference to this activity.
            cachedSignData = it

            // Each slot has a big and a small card showing the same amount. bonus needs at least
            // three entries, or indexing throws IndexOutOfBoundsException before the visibility of
            // any slot is updated.
            findViewById<TextView>(R.id.tv_package_big_amount1).text = it.bonus[0].amount
            findViewById<TextView>(R.id.tv_package_big_amount2).text = it.bonus[1].amount
            findViewById<TextView>(R.id.tv_package_big_amount3).text = it.bonus[2].amount
            findViewById<TextView>(R.id.tv_package_small_amount1).text = it.bonus[0].amount
            findViewById<TextView>(R.id.tv_package_small_amount2).text = it.bonus[1].amount
            findViewById<TextView>(R.id.tv_package_small_amount3).text = it.bonus[2].amount

            // Slot rule, repeated for slots 2 and 3: the current entry shows only its big frame. A
            // non-current entry shows small1_1 when its date is "签到成功" and small1 otherwise, so
            // exactly one of the three frames is visible. Example: current=false, date="签到成功"
            // gives big GONE, small1 GONE, small1_1 VISIBLE.
            if (it.bonus[0].current) {
                findViewById<FrameLayout>(R.id.fl_package_big1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_package_small1).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility = View.GONE
                // On the current big card, "明天签到" moves the date into the title and the button
                // reads "去变大". Any other date becomes the button text, while the title is built
                // from "签到" and two ReplaceLetterUtils pieces.
                if (it.bonus[0].date == "明天签到") {
                    findViewById<TextView>(R.id.tv_package_big_title1).text = it.bonus[0].date
                    findViewById<TextView>(R.id.tv_package_big_btn1).text = "去变大"
                } else {
                    findViewById<TextView>(R.id.tv_package_big_title1).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    findViewById<TextView>(R.id.tv_package_big_btn1).text = it.bonus[0].date
                }
            } else {
                findViewById<FrameLayout>(R.id.fl_package_big1).visibility = View.GONE
                if (it.bonus[0].date == "签到成功") {
                    findViewById<FrameLayout>(R.id.fl_package_small1).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                        View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.fl_package_small1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility = View.GONE
                }
            }

            // Same rule as slot 1, applied to bonus[1] and the views ending in 2.
            if (it.bonus[1].current) {
                findViewById<FrameLayout>(R.id.fl_package_big2).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_package_small2).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility = View.GONE
                if (it.bonus[1].date == "明天签到") {
                    findViewById<TextView>(R.id.tv_package_big_title2).text = it.bonus[1].date
                    findViewById<TextView>(R.id.tv_package_big_btn2).text = "去变大"
                } else {
                    findViewById<TextView>(R.id.tv_package_big_title2).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    findViewById<TextView>(R.id.tv_package_big_btn2).text = it.bonus[1].date
                }
            } else {
                findViewById<FrameLayout>(R.id.fl_package_big2).visibility = View.GONE
                if (it.bonus[1].date == "签到成功") {
                    findViewById<FrameLayout>(R.id.fl_package_small2).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                        View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.fl_package_small2).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility = View.GONE
                }
            }

            // Same rule again, applied to bonus[2] and the views ending in 3.
            if (it.bonus[2].current) {
                findViewById<FrameLayout>(R.id.fl_package_big3).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_package_small3).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility = View.GONE
                if (it.bonus[2].date == "明天签到") {
                    findViewById<TextView>(R.id.tv_package_big_title3).text = it.bonus[2].date
                    findViewById<TextView>(R.id.tv_package_big_btn3).text = "去变大"
                } else {
                    findViewById<TextView>(R.id.tv_package_big_title3).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    findViewById<TextView>(R.id.tv_package_big_btn3).text = it.bonus[2].date
                }
            } else {
                findViewById<FrameLayout>(R.id.fl_package_big3).visibility = View.GONE
                if (it.bonus[2].date == "签到成功") {
                    findViewById<FrameLayout>(R.id.fl_package_small3).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                        View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.fl_package_small3).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility = View.GONE
                }
            }
            // Stops a countdown left from an earlier result, so its onTick or onFinish cannot
            // overwrite the listener this result is about to install.
            countDownTimer?.cancel()
            // status picks the button's action. Statuses 1 and 4 open
            // OperationSignPackageKeepActivity, 2 offers the video enlargement, 3 only toasts, and
            // 5 closes the screen with a toast.
            when (it.status) {
                1 -> {
                    findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
                    }
                }
                2 -> {
                    // iv_mdz is shown only for status 2; every other branch hides it.
                    findViewById<ImageView>(R.id.iv_mdz).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_btn).text =
                        "变大明日签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    // count_down is taken as seconds. For 30, the timer runs 30000 ms ticking
                    // every 1000 ms, and the button stays locked until onFinish installs the
                    // dialog listener. A value of zero or below skips the lock and binds the
                    // dialog at once.
                    if (it.count_down > 0) {
                        // Both branches end the same way: a new timer built from the newest
                        // count_down and data replaces the field and is started. The else branch
                        // cancels the old one first, which was also done just before the when.
                        if (countDownTimer == null) {
                            countDownTimer = AcquireCountDownTimer(
                                (it.count_down * 1000).toLong(), 1000,
                                findViewById(R.id.fl_acquire), it
                            )
                            countDownTimer?.start()
                        } else {
                            countDownTimer?.cancel()
                            countDownTimer = AcquireCountDownTimer(
                                (it.count_down * 1000).toLong(), 1000,
                                findViewById(R.id.fl_acquire), it
                            )
                            countDownTimer?.start()
                        }
                    } else {
                        // The view parameter is ignored as `_`, so `it` inside still refers to the
                        // sign data captured from this result.
                        findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener { _ ->
                            var amount = ""
                            // Picks the amount of the current bonus. If several are current the
                            // last one wins; if none is, an empty string goes to the dialog.
                            it.bonus.forEach {
                                if (it.current) {
                                    amount = it.amount
                                }
                            }
                            // The dialog's big() callback starts the rewarded-video flow.
                            // Everything below is built per tap, so each tap gets its own AdLoader
                            // and its own audioStatus flag.
                            OperationTomorrowSignDialog.show(this@OperationSignPackageSkinActivity,
                                amount,
                                object : OperationTomorrowSignDialog.OnClick {

                                    override fun big() {
                                        // Captured and changed by the listener callbacks: reward
                                        // callbacks set it, and close callbacks read it to choose
                                        // between requesting the enlarged reward and a toast.
                                        // Example: closing a Sigmob video whose info.isReward is
                                        // false leaves it false, so only the toast appears.
                                        var audioStatus = false //完整播放完视频才可领取

                                        // The loading dialog covers the ad load; it is cancelled
                                        // by the show callbacks, onCsjReward, onCsjVideoComplete
                                        // and every close callback.
                                        LoadingDialog.show(this@OperationSignPackageSkinActivity)
                                        val adLoader = AdLoader(this@OperationSignPackageSkinActivity)
                                        adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {
                                            override fun onLoad(ad_id: String?) {
                                                // Reports the ad request with the loaded id and 1; a
                                                // null ad_id throws NullPointerException at the !!.
                                                ReportManager.reportAdRequest(ad_id!!, 1)
                                            }
                                        })
                                        // Callbacks arrive per ad network. Only the reward, show,
                                        // close and failure callbacks act, plus the Csj
                                        // completion; the click callbacks and the other completion
                                        // callbacks are empty.
                                        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                            override fun onCsjReward() {
                                                LoadingDialog.cancel()
                                                audioStatus = true
                                            }

                                            override fun onGdtReward() {
                                                audioStatus = true
                                            }

                                            override fun onBaiduReward() {
                                                audioStatus = true
                                            }

                                            override fun onKsReward() {
                                                audioStatus = true
                                            }

                                            override fun onSigmobReward(info: WindRewardInfo?) {
                                                // Sigmob passes its own verdict, so the flag takes
                                                // info.isReward and a Sigmob reward can leave it
                                                // false; a null info throws at the !!.
                                                audioStatus = info!!.isReward
                                            }

                                            // Close handling is the same for all five networks:
                                            // cancel loading, then either dismiss the
                                            // tomorrow-sign dialog and request the enlarged
                                            // reward, or toast that the video must be watched to
                                            // the end.
                                            override fun onCsjAdClose() {
                                                LoadingDialog.cancel()
                                                if (audioStatus) {
                                                    // The dialog is read through
                                                    // OperationTomorrowSignDialog's static field.
                                                    // dismiss runs when it is showing, and when the
                                                    // field is null the safe call does nothing.
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    // The enlarged-reward result comes back through
                                                    // getBigSignVideoEvent, observed below, which shows
                                                    // the award dialog.
                                                    mViewModel.loadBigSignVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onGdtAdClose() {
                                                LoadingDialog.cancel()
                                                if (audioStatus) {
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    mViewModel.loadBigSignVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduAdClose() {
                                                LoadingDialog.cancel()
                                                if (audioStatus) {
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    mViewModel.loadBigSignVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsAdClose() {
                                                LoadingDialog.cancel()
                                                if (audioStatus) {
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    mViewModel.loadBigSignVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onSigmobClose() {
                                                LoadingDialog.cancel()
                                                if (audioStatus) {
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    mViewModel.loadBigSignVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onCsjShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjVideoComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onGdtShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onGdtVideoComplete() {

                                            }

                                            override fun onBaiduShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onKsShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onKsVideoComplete() {

                                            }

                                            override fun onSigmobShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onSigmobComplete() {

                                            }

                                            override fun onBaiduVideoComplete() {

                                            }

                                            override fun onCsjVideoClick() {

                                            }

                                            override fun onGdtVideoClick() {

                                            }

                                            override fun onBaiduVideoClick() {

                                            }

                                            override fun onKsVideoClick() {

                                            }

                                            override fun onSigmobClick() {

                                            }

                                            // On failure the tomorrow-sign dialog is closed and
                                            // loadBigSignVideo is still called, with no check of
                                            // audioStatus, so the award path runs even when no
                                            // video played.
                                            override fun onFail() {
                                                if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                                }
                                                mViewModel.loadBigSignVideo()
                                            }
                                        })
                                        // Both listeners are attached before this call, so they
                                        // are in place for every callback the load produces.
                                        adLoader.load()
                                    }
                                })
                        }
                    }
                }
                // The button keeps the usual "立即领取" text, but a tap only shows the toast.
                3 -> {
                    //今日放大次数已用完
                    findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
                        ToastUtil.showToast("今日放大次数已用完")
                    }
                }
                // Status 4 behaves exactly like status 1: the same text, the same hidden iv_mdz
                // and the same navigation.
                4 -> {
                    findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
                    }
                }
                5 -> {
                    //未达到领取条件
                    findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
                        // The screen closes first, then a toast built from "请先领取1次", several
                        // ReplaceLetterUtils pieces and the sign-in text is shown.
                        finish()
                        ToastUtil.showToast(
                            "请先领取1次${ReplaceLetterUtils.replaceText("rw_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rw_w"
                                )
                            }" +
                                    "${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                        "jl_l"
                                    )}" +
                                    "，再领签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText(
                                        "hb_b"
                                    )}"
                        )
                    }
                }
            }
        })

        // Runs on each enlarged-reward result and shows the award dialog with its amount.
        mViewModel.getBigSignVideoEvent.observe(this, Observer {
            var it = it.data.busData
            OperationDoubleCardAwardDialog1.show(this@OperationSignPackageSkinActivity,
                it.amount,
                object : OperationDoubleCardAwardDialog1.OnClick {
                    // Acquiring reloads the sign index, so the slots and button status reflect the
                    // enlargement just granted.
                    override fun acquire() {
                        mViewModel.loadSignIndex()
                    }
                })
        })
    }

    /**
     * Holds the single live countdown. It is replaced on each status-2 result with a positive
     * count_down, cancelled before each rebinding and on destroy, and nulled only in onDestroy.
     */
    private var countDownTimer: AcquireCountDownTimer? = null

    /**
     * An inner class, so its callbacks can reach mViewModel and the activity. It keeps the button
     * and the data from the result that created it; after a newer result the old instance has to
     * be cancelled, or it would rebind fl_acquire with stale data.
     */
    inner class AcquireCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        fl_acquire: FrameLayout,
        data: YwSignIndexData
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The same fl_acquire instance the observer binds, so this timer and the observer take
         * turns replacing its listener.
         */
        var acquireLayout: FrameLayout = fl_acquire
        /**
         * Read only in onFinish, for the current bonus amount passed to the dialog.
         */
        var signData = data

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // A new listener is installed on each tick, so a tap toasts the remaining seconds as
            // of the last tick. Integer division truncates: 29500 ms shows "请29秒后再试".
            acquireLayout.setOnClickListener {
                ToastUtil.showToast("请${millisUntilFinished / 1000}秒后再试")
            }
        }

        /**
         * When the countdown ends, the button gets the same dialog and rewarded-video flow as the
         * observer's zero-countdown branch, using the signData captured when the timer was built.
         */
        override fun onFinish() {
            acquireLayout.setOnClickListener {
                var amount = ""
                // Same pick as in the observer: the last current entry wins, and none leaves the
                // amount empty.
                signData.bonus.forEach {
                    if (it.current) {
                        amount = it.amount
                    }
                }

                OperationTomorrowSignDialog.show(this@OperationSignPackageSkinActivity,
                    amount,
                    object : OperationTomorrowSignDialog.OnClick {

                        // Mirrors the observer's big() flow: a per-tap AdLoader and audioStatus,
                        // the loading dialog, reward flags, the close check, and onFail still
                        // requesting the enlarged reward.
                        override fun big() {
                            var audioStatus = false //完整播放完视频才可领取
                            LoadingDialog.show(this@OperationSignPackageSkinActivity)
                            val adLoader = AdLoader(this@OperationSignPackageSkinActivity)
                            adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {
                                override fun onLoad(ad_id: String?) {
                                    // As in the observer, a null ad_id throws at the !!.
                                    ReportManager.reportAdRequest(ad_id!!, 1)
                                }
                            })
                            adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                override fun onCsjReward() {
                                    LoadingDialog.cancel()
                                    audioStatus = true
                                }

                                override fun onGdtReward() {
                                    audioStatus = true
                                }

                                override fun onBaiduReward() {
                                    audioStatus = true
                                }

                                override fun onKsReward() {
                                    audioStatus = true
                                }

                                // Sigmob's info.isReward decides the flag here too, and a null
                                // info throws.
                                override fun onSigmobReward(info: WindRewardInfo?) {
                                    audioStatus = info!!.isReward
                                }

                                // With the flag set, each close dismisses the tomorrow-sign dialog
                                // and calls loadBigSignVideo; otherwise it toasts, exactly as in
                                // the observer.
                                override fun onCsjAdClose() {
                                    LoadingDialog.cancel()
                                    if (audioStatus) {
                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                        }
                                        mViewModel.loadBigSignVideo()
                                    } else {
                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                    }
                                }

                                override fun onGdtAdClose() {
                                    LoadingDialog.cancel()
                                    if (audioStatus) {
                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                        }
                                        mViewModel.loadBigSignVideo()
                                    } else {
                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                    }
                                }

                                override fun onBaiduAdClose() {
                                    LoadingDialog.cancel()
                                    if (audioStatus) {
                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                        }
                                        mViewModel.loadBigSignVideo()
                                    } else {
                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                    }
                                }

                                override fun onKsAdClose() {
                                    LoadingDialog.cancel()
                                    if (audioStatus) {
                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                        }
                                        mViewModel.loadBigSignVideo()
                                    } else {
                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                    }
                                }

                                override fun onSigmobClose() {
                                    LoadingDialog.cancel()
                                    if (audioStatus) {
                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                        }
                                        mViewModel.loadBigSignVideo()
                                    } else {
                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                    }
                                }

                                override fun onCsjShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onCsjVideoComplete() {
                                    LoadingDialog.cancel()
                                }

                                override fun onGdtShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onGdtVideoComplete() {

                                }

                                override fun onBaiduShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onKsShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onKsVideoComplete() {

                                }

                                override fun onSigmobShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onSigmobComplete() {

                                }

                                override fun onBaiduVideoComplete() {

                                }

                                override fun onCsjVideoClick() {

                                }

                                override fun onGdtVideoClick() {

                                }

                                override fun onBaiduVideoClick() {

                                }

                                override fun onKsVideoClick() {

                                }

                                override fun onSigmobClick() {

                                }

                                // Failure again closes the dialog and requests the enlarged reward
                                // without checking audioStatus.
                                override fun onFail() {
                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing!!) {
                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                    }
                                    mViewModel.loadBigSignVideo()
                                }
                            })
                            // The result reaches the same getBigSignVideoEvent observer, whether
                            // the dialog was opened from here or from the observer.
                            adLoader.load()
                        }
                    })
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep replacing
        // fl_acquire's listener after the activity is gone.
        countDownTimer?.cancel()
        // Nulling drops the timer, and with it the inner class's hold on this activity and its
        // views.
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and outlives this activity; it
         * is set on each sign-index result and never cleared here.
         */
        var cachedSignData: YwSignIndexData? = null
    }
}

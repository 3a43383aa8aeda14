/*
 * Drives a two-option audio quiz screen and the rewards around it. MineViewModel supplies user
 * info and the current question; the observers copy server rules into fields, bind the answer taps
 * and start the question audio. A correct tap leads to a plain award request, a rewarded video, a
 * chain of native-ad dialogs, or a pre-award prompt, depending on answerType, tongGuan and random
 * draws against the cached rates. Successful award responses refresh user info and usually reload
 * the question, which re-enters the observers and rebinds every click listener. The fragment owns
 * several Rx subscriptions, six CountDownTimers and a MediaPlayer, and releases them in onDestroy.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.dto.AnswerAwardNewReq
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import com.zaltavia.ad.banner.AdBannerLoader
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdManager
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import welfare.ad.dialog.AnswerRewardAd
import welfare.ad.dialog.AnswerRewardDialog
import welfare.ad.dialog.AppTools
import welfare.ad.dialog.AwardCallbackHolder
import welfare.ad.dialog.AwardDialogHelper
import app.core.answer.dialog.CashSuccessDialog
import app.core.ad.reward.FloatingWindow4
import app.core.answer.dialog.RewardNavigator
import app.core.answer.dialog.RewardPrompt
import app.core.answer.dialog.RewardVideoDialog
import app.core.answer.dialog.SimpleAwardDialog
import app.core.answer.dialog.SwipeRewardDialog
import app.core.answer.dialog.WithdrawEntry
import app.core.answer.dialog.WithdrawPrompt
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import app.core.base.common.manager.PageTracker
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.base.data.config.AdConfigProvider

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_answer.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit

/**
 * Most behaviour hangs off fields that the two LiveData observers overwrite, so handlers always
 * read the latest values rather than those current when they were bound. Every network call here
 * follows one pattern: it builds params, wraps them as a JSON RequestBody, signs the MD5 of the
 * body concatenated with its length, then applies the scheduler and exception transformers.
 */
class AnswerFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Lifetime of each float-slot timer, in seconds; requestAward multiplies it by 1000, so each
     * timer runs for 60000 ms.
     */
    private val totalSeconds = 60
    /**
     * One timer per floating reward slot (1 to 6). Each is created by requestAward when that slot
     * pays out and is cancelled and replaced if the slot pays out again before it finishes.
     */
    private var float1Timer: AnswerFloatTimer? = null
    private var float2Timer: AnswerFloatTimer? = null
    private var float3Timer: AnswerFloatTimer? = null
    private var float4Timer: AnswerFloatTimer? = null
    private var float5Timer: AnswerFloatTimer? = null
    private var float6Timer: AnswerFloatTimer? = null

    /**
     * Keeps one iv_float image hidden for the whole countdown and shows it again when the
     * countdown finishes. The position field selects the image (1 to 6); any other value makes
     * both callbacks do nothing. The view passed in must be the fragment root that contains these
     * ids, because each callback looks the image up again.
     */
    class AnswerFloatTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var position: Int,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Runs once after millisInFuture; with the 60000 ms used here, the slot image reappears
         * about a minute after its award.
         */
        override fun onFinish() {
            when (position) {
                1 -> view.findViewById<ImageView>(R.id.iv_float1).visibility = View.VISIBLE
                2 -> view.findViewById<ImageView>(R.id.iv_float2).visibility = View.VISIBLE
                3 -> view.findViewById<ImageView>(R.id.iv_float3).visibility = View.VISIBLE
                4 -> view.findViewById<ImageView>(R.id.iv_float4).visibility = View.VISIBLE
                5 -> view.findViewById<ImageView>(R.id.iv_float5).visibility = View.VISIBLE
                6 -> view.findViewById<ImageView>(R.id.iv_float6).visibility = View.VISIBLE
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(p0: Long) {
            // Re-hides the image on every tick, once per second here, so anything that makes it
            // visible during the countdown is undone within a second.
            when (position) {
                1 -> view.findViewById<ImageView>(R.id.iv_float1).visibility = View.GONE
                2 -> view.findViewById<ImageView>(R.id.iv_float2).visibility = View.GONE
                3 -> view.findViewById<ImageView>(R.id.iv_float3).visibility = View.GONE
                4 -> view.findViewById<ImageView>(R.id.iv_float4).visibility = View.GONE
                5 -> view.findViewById<ImageView>(R.id.iv_float5).visibility = View.GONE
                6 -> view.findViewById<ImageView>(R.id.iv_float6).visibility = View.GONE
            }
        }
    }

    /**
     * Counts the seconds between one audio completion and the next replay. Both answer handlers
     * dispose it, so tapping an option cancels any pending replay of the question audio.
     */
    private var tickDisposable: Disposable? = null
    /**
     * Drives startCountdown; it is disposed and rebuilt on each call, so only one cash countdown
     * runs at a time.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Banner refresh ticker. initView and restartBannerRefresh replace it, onFragmentPause and
     * onDestroy dispose it.
     */
    var answerDisposable: Disposable? = null

    /**
     * Gates the RewardVideoDialog on svg1 taps. The first tap after a reset shows the dialog and
     * clears this flag; it is set again only when the tap counter reaches progressTarget.
     */
    var clickEnabled: Boolean = true
    /**
     * Copied from showRule.fuLiTianTianZhuanShow. When false, pickRandomReward never consults
     * adList and always falls back to a rewarded video.
     */
    var fuLiEnabled = false
    /**
     * Percent threshold for a direct cash award in pickRandomReward, compared against a draw from
     * 0..100.
     */
    var cashRate = 0
    /**
     * Number of visible seconds startCountdown counts before calling SwipeRewardDialog.complete;
     * 60 until user info arrives.
     */
    var cashInterval = 60
    /**
     * Written by both observers. The answer-detail observer writes it last before branching, so
     * the question's own value decides which click handlers are bound.
     */
    var answerType = 1
    /**
     * Used as the divisor in the answer-detail observer's count % awardInterval check, so the
     * server must send a nonzero value.
     */
    var awardInterval = 5
    /**
     * Copied from showRule.errorRate; the same value is also pushed into FloatingWindow4.
     */
    var errorRate = 0
    /**
     * Percent threshold for the native-ad branch. For example, with 30, draws 31..100 (70 of 101
     * values) show RewardPrompt and draws 0..30 go to loadCsjNativeAd.
     */
    var doubleRate = 0
    /**
     * URL of the current question's audio, read by playAudio each time it builds a player.
     */
    var audioUrl = ""
    /**
     * Seconds to wait after the audio completes before it plays again.
     */
    var tickLimit = 7
    /**
     * Completions of the current question's audio, reset to 0 for each new question. Replays are
     * scheduled only while it is below 4, so the audio plays at most four times: the first play
     * plus three replays.
     */
    var playCount = 0
    /**
     * Tap count at which the svg1 progress resets; redrawn from 3..9 inclusive on each reset.
     */
    var progressTarget = 7
    /**
     * One Animation instance shared by all six float layouts, built lazily in
     * startFloatingAnimation.
     */
    var floatAnimation: TranslateAnimation? = null
    /**
     * Built once on first use; later calls restart the same instance.
     */
    var packageAnimation: TranslateAnimation? = null
    /**
     * Replaced on every playAudio call; onDestroy releases it and sets it to null, so later ?.
     * calls do nothing.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Server list of destinations for pickRandomReward. Values 1 to 5 are handled there; any other
     * drawn value does nothing.
     */
    var adList = arrayListOf<Int>()
    /**
     * Index (1 or 2) of the right option for the current question; each handler compares
     * selectedAnswer against it.
     */
    var correctAnswer = 0
    /**
     * Counts visibility changes, so the first one skips the key_answer_is_cp check.
     */
    var resumeCount = 0
    var selectedAnswer = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_answer
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into an immediate NullPointerException instead of a failing
        // ViewModel lookup later.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getPlaceholderLayoutId(): Int {
        return 0
    }

    /**
     * Requests the first question through the ViewModel, then posts an ad award config request
     * whose result is ignored, because onNext has no body.
     */
    override fun initData() {
        mViewModel?.loadAnswerDetail()
        val jsonData: String = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        // Signing example: if the params JSON were {"a":1}, which is 7 characters, the signed
        // string would be {"a":1}7. The same body string is both signed and sent, so changing one
        // without the other breaks the match.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Labels are assembled from ReplaceLetterUtils fragments looked up by key and
        // concatenated, rather than from one resource string.
        tv_tx1.setText("全部" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))
        tv_tx2.setText(
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText(
                "tx_t"
            ) + ReplaceLetterUtils.replaceText("tx_x")
        )
        // complete routes through playRewardVideoSlot with slot 3. On a rewarded close,
        // handleRewardType turns that into requestAwardWithType(3, 0, 0).
        AppTools.loadBanner(requireContext(), object : AppTools.AppToolsListener {
            override fun complete() {
                playRewardVideoSlot(requireContext(), 3, 0)
            }

            override fun showNativeExpress(
                flLayout: FrameLayout,
                flContainer: FrameLayout,
                flLayoutCsj: FrameLayout,
                flContainerCsj: FrameLayout
            ) {
                showDialogNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }
        })
        // Slot 4 on complete. close restarts startCountdown, so the cash countdown begins again
        // from zero after this dialog is dismissed.
        SwipeRewardDialog.show(requireContext(), object : SwipeRewardDialog.SwipeRewardListener {
            override fun complete() {
                playRewardVideoSlot(requireContext(), 4, 0)
            }

            override fun showNativeExpress(
                flLayout: FrameLayout,
                flContainer: FrameLayout,
                flLayoutCsj: FrameLayout,
                flContainerCsj: FrameLayout
            ) {
                showDialogNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }

            override fun close() {
                startCountdown()
            }
        })
        // Slot 6 on complete, which on a rewarded close leads to submitRewardReceipt. close shows
        // an express ad only while key_answer_tongguan_is_cp is true (the default when unset),
        // then always reloads the question.
        FloatingWindow4.show(requireContext(), object : FloatingWindow4.FloatingListener {
            override fun complete() {
                playRewardVideoSlot(requireContext(), 6, 0)

            }

            override fun showNativeExpress(
                flLayout: FrameLayout,
                flContainer: FrameLayout,
                flLayoutCsj: FrameLayout,
                flContainerCsj: FrameLayout
            ) {
                showDialogNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }

            override fun close() {
                if (SPUtils.getInstance().get("key_answer_tongguan_is_cp", true)) {
                    AdDisplayHelper().show(
                        requireContext(),
                        AdConfigProvider.getExpressId(),
                        object : AdDisplayHelper.AdCallback {
                            override fun onAdShow() {
                            }

                            override fun onCloseAd() {
                            }

                            override fun onFail() {
                            }
                        }
                    )
                }
                // Reloading the question re-runs the answer-detail observer, which rebinds both
                // answer handlers and restarts the audio.
                mViewModel.loadAnswerDetail()
            }
        })
        // clearsAfterStop = false keeps the last frame visible after playback stops. The null
        // check inside the callback skips binding when the view lookup no longer returns the view
        // by the time decoding finishes.
        val parser = SVGAParser(requireContext())
        svg.clearsAfterStop = false
        parser.decodeFromAssets("cat.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    // With true, the player starts from frame 0; svg1 below uses false so it stays
                    // on frame 0 until tapped.
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        // Local counter captured by the svg1 click lambda, so it persists across taps for the life
        // of this view.
        var count = 0
        progressTarget = (3..9).random()
        progress1.setState(102)
        // max is 10 while progressTarget is at most 9, so the bar never fills. For example, with a
        // target of 5 the bar shows 1/10 through 5/10, and the fifth tap resets it to 0.
        progress1.max = 10
        progress1.progress = count
        val parser1 = SVGAParser(requireContext())
        svg1.clearsAfterStop = false
        parser1.decodeFromAssets("fast_package.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg1 != null) {
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, false)
                }
            }

            override fun onError() {

            }
        })
        // Counting runs on every tap, but the dialog only appears on the first tap after a reset,
        // because clickEnabled stays false until the target is reached.
        svg1.setOnClickListener {
            if (clickEnabled) {
                clickEnabled = false
                RewardVideoDialog.show(
                    requireContext(),
                    object : RewardVideoDialog.RewardVideoListener {
                        override fun complete() {
                            playRewardVideoSlot(requireContext(), 2, 0)
                        }

                        override fun showNativeExpress(
                            flLayout: FrameLayout,
                            flContainer: FrameLayout,
                            flLayoutCsj: FrameLayout,
                            flContainerCsj: FrameLayout
                        ) {
                            showDialogNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
            count++
            progress1.progress = count
            // Starts only when idle, so rapid taps don't restart the SVGA from its first frame.
            if (!svg1.isAnimating)
                svg1.startAnimation()

            // The reset order matters: the counter and target are renewed and
            // RewardVideoDialog.reset() runs before clickEnabled is set, so the next tap can open
            // the dialog again.
            if (count == progressTarget) {
                count = 0
                progressTarget = (3..9).random()
                progress1.progress = count
                RewardVideoDialog.reset()
                clickEnabled = true
            }
        }
        val parser2 = SVGAParser(requireContext())
        svg_jzjt.clearsAfterStop = false
        parser2.decodeFromAssets("jzjt.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg_jzjt != null) {
                    svg_jzjt.setVideoItem(videoItem)
                    svg_jzjt.stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })
        // requestSkinConfig ignores its response, and showRewardDialog shows an express ad with
        // no-op callbacks.
        PageTracker.show()
        requestSkinConfig()
        showRewardDialog()

        // Lays the banner out once immediately, because the ticker below waits six seconds before
        // its first reload.
        layoutBanner()
        // Disposes any earlier ticker first, so a repeated initView doesn't leave two refresh
        // loops running.
        answerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // reload the banner every 6 seconds
        answerDisposable = Flowable.intervalRange(
            1,
            1000,
            1,
            1,
            TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(it: Long) {
                    // intervalRange(1, 1000, 1, 1) emits 1 to 1000 once per second after a
                    // one-second delay. The check passes at 6, 12, ... 996, giving 166 reloads,
                    // and then the stream completes. restartBannerRefresh builds the same schedule
                    // again.
                    if (it.toInt() % 6 == 0) {
                        layoutBanner()
                    }
                }
            }).subscribe()
    }

    override fun initListener() {
        ll_withdraw.setOnClickListener { }
        ll_coin_withdraw.setOnClickListener { }
        iv_sign.setOnClickListener { }
        // Each layout passes its own slot number. It travels through pickRandomReward into
        // requestAward's d argument, which hides the matching iv_float image and starts that
        // slot's 60-second timer.
        fl_float1.setOnClickListener {
            pickRandomReward(1)
        }

        fl_float2.setOnClickListener {
            pickRandomReward(2)
        }
        fl_float3.setOnClickListener {
            pickRandomReward(3)
        }
        fl_float4.setOnClickListener {
            pickRandomReward(4)
        }
        fl_float5.setOnClickListener {
            pickRandomReward(5)
        }
        fl_float6.setOnClickListener {
            pickRandomReward(6)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // Copies the server's show rules into fields, updates visibility and the grade bar, and
        // finally restarts the cash countdown. Every loadAnswerUserInfo call that delivers a value
        // runs all of this again.
        mViewModel?.getAnswerUserInfo()?.observe(viewLifecycleOwner, object : Observer<AnswerUserInfoData> {
            override fun onChanged(b: AnswerUserInfoData) {
                tv_amount.setText(ArithUtils.formatTwo(b.balance))
                cashRate = b.showRule.cash_rate
                fuLiEnabled = b.showRule.fuLiTianTianZhuanShow
                awardInterval = b.showRule.answer_interval
                cashInterval = b.showRule.cash_interval
                doubleRate = b.showRule.doubleDianDianZhuanRate
                answerType = b.showRule.answerType
                errorRate = b.showRule.errorRate
                FloatingWindow4.setErrorRate(b.showRule.errorRate)
                // Keeps the server's list object itself, not a copy, so pickRandomReward draws
                // from whatever the last update delivered.
                adList = b.showRule.ads
                // The package icon is shown and animated only when cashShow is set, and its click
                // listener does nothing.
                if (b.showRule.cashShow) {
                    iv_welfare_package.visibility = View.VISIBLE
                    iv_welfare_package.setOnClickListener { }

                    startPackageAnimation(iv_welfare_package)
                } else {
                    iv_welfare_package.visibility = View.GONE
                }

                if (b.showRule.showWithdrawal) {
                    svg_jzjt.visibility = View.VISIBLE
                } else {
                    svg_jzjt.visibility = View.GONE
                }
                // Rebound on each update, so WithdrawEntry always receives the showRule from the
                // latest user info, not from the first.
                svg_jzjt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        WithdrawEntry.show(
                            requireContext(),
                            b.showRule
                        )
                    }
                })
                progress.setState(102)
                // Grades 1 to 8 map to their own image and bar level. Grade 9 and every other
                // value, including 0 and negatives, show the v9 image at level 9.
                when (b.grade) {
                    1 -> {
                        setGradeProgress(R.mipmap.answer_rank_v1, 1)
                    }
                    2 -> {
                        setGradeProgress(R.mipmap.answer_rank_v2, 2)

                    }
                    3 -> {
                        setGradeProgress(R.mipmap.answer_rank_v3, 3)

                    }
                    4 -> {
                        setGradeProgress(R.mipmap.answer_rank_v4, 4)

                    }
                    5 -> {
                        setGradeProgress(R.mipmap.answer_rank_v5, 5)

                    }
                    6 -> {
                        setGradeProgress(R.mipmap.answer_rank_v6, 6)

                    }
                    7 -> {
                        setGradeProgress(R.mipmap.answer_rank_v7, 7)

                    }
                    8 -> {
                        setGradeProgress(R.mipmap.answer_rank_v8, 8)

                    }
                    9 -> {
                        setGradeProgress(R.mipmap.answer_rank_v9, 9)
                    }
                    else -> {
                        setGradeProgress(R.mipmap.answer_rank_v9, 9)
                    }
                }
                // Since each successful award reloads user info, each reward also restarts the
                // countdown from zero.
                startCountdown()
            }
        })
        // Resets both options to their unanswered look, stores the new question's answer and audio
        // URL, chooses which click handlers to bind, then starts the audio.
        mViewModel?.answerDetail?.observe(viewLifecycleOwner, object : Observer<AnswerDetailData> {
            override fun onChanged(it: AnswerDetailData) {
                correctAnswer = it.answer
                answerType = it.answerType
                val tongGuan = it.tongGuan
                tv_question.setText(it.txt)
                // The question must carry at least two options; indexes 0 and 1 are read
                // unchecked.
                tv_answer1.setText(it.options.get(0))
                tv_answer2.setText(it.options.get(1))
                iv_choice1.visibility = View.GONE
                iv_choice2.visibility = View.GONE
                iv_choice1_package.visibility = View.GONE
                iv_choice2_package.visibility = View.GONE
                iv_bg1.setImageResource(R.mipmap.answer_choice_bg)
                iv_bg2.setImageResource(R.mipmap.answer_choice_bg)
                // Resetting before audioUrl changes gives the new question its own four plays.
                playCount = 0
                audioUrl = it.url
                // The stored counter is incremented only by a successful submitAnswerReward, so
                // this is the number this question would become. For example, with awardInterval
                // 5, a stored 4 gives 5, which takes the package branch.
                val count =
                    SPUtils.getInstance().get("key_answer_num", 0) + 1
                // answerType 1 picks between the interval branch and the plain branch by the
                // counter; any other type uses setAnswerClickListeners, where tongGuan decides the
                // reward flow.
                if (answerType == 1) {
                    if (count % awardInterval == 0) {

                        // On an interval question, the package icon marks the correct option
                        // before any tap.
                        if (correctAnswer == 1) {
                            iv_choice1_package.visibility = View.VISIBLE
                        } else {
                            iv_choice2_package.visibility = View.VISIBLE
                        }

                        // In the interval branch a correct tap never requests an award directly.
                        // It goes through RewardPrompt or the native-ad chain, and the final award
                        // comes from playRewardVideo or from a fallback submitAnswerReward(0).
                        fl_answer1.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(p0: View?) {
                                // Stops a pending replay, so the audio doesn't restart after the
                                // user has answered.
                                tickDisposable?.dispose()
                                selectedAnswer = 1
                                if (selectedAnswer == correctAnswer) {

                                    iv_choice1.visibility = View.VISIBLE

                                    iv_choice1.setImageResource(R.mipmap.answer_choice_right)
                                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_right)
                                    iv_choice2.visibility = View.GONE
                                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg)
                                    // Only users who hold both the usage-stats and floating
                                    // permissions can reach the native-ad branch; everyone else
                                    // always gets RewardPrompt.
                                    if (AppOpenUtils.hasUsageStatsPermission(context) && AppOpenUtils.hasFloatingPermission(
                                            context
                                        )
                                    ) {
                                        // (0..100).random() includes both ends, so the prompt is
                                        // chosen with probability (100 - doubleRate) / 101 for
                                        // doubleRate between 0 and 100.
                                        if ((0..100).random() > doubleRate)
                                            RewardPrompt.show(requireContext(), object : RewardPrompt.PlayListener {
                                                override fun play() {
                                                    playRewardVideo(requireContext())

                                                }
                                            })
                                        else {
                                            loadCsjNativeAd()
                                        }
                                    } else {
                                        RewardPrompt.show(requireContext(), object : RewardPrompt.PlayListener {
                                            override fun play() {
                                                playRewardVideo(requireContext())

                                            }
                                        })
                                    }
                                } else {
                                    // A wrong tap only marks that option and reports the click.
                                    // The handlers stay bound, so the user can still tap the other
                                    // option.
                                    PageTracker.clickAnswer()
                                    iv_choice1.visibility = View.VISIBLE
                                    iv_choice1.setImageResource(R.mipmap.answer_choice_wrong)
                                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_wrong)
                                }
                            }
                        })

                        // Mirrors the first handler for option 2, with the marks on the two
                        // options swapped.
                        fl_answer2.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(p0: View?) {
                                tickDisposable?.dispose()
                                selectedAnswer = 2
                                if (selectedAnswer == correctAnswer) {

                                    iv_choice2.visibility = View.VISIBLE

                                    iv_choice2.setImageResource(R.mipmap.answer_choice_right)
                                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_right)

                                    iv_choice1.visibility = View.GONE
                                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg)
                                    if (AppOpenUtils.hasUsageStatsPermission(context) && AppOpenUtils.hasFloatingPermission(
                                            context
                                        )
                                    ) {
                                        if ((0..100).random() > doubleRate)
                                            RewardPrompt.show(requireContext(), object : RewardPrompt.PlayListener {
                                                override fun play() {
                                                    playRewardVideo(requireContext())

                                                }
                                            })
                                        else {
                                            loadCsjNativeAd()
                                        }
                                    } else {
                                        RewardPrompt.show(requireContext(), object : RewardPrompt.PlayListener {
                                            override fun play() {
                                                playRewardVideo(requireContext())

                                            }
                                        })
                                    }
                                } else {
                                    PageTracker.clickAnswer()
                                    iv_choice2.visibility = View.VISIBLE
                                    iv_choice2.setImageResource(R.mipmap.answer_choice_wrong)
                                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_wrong)
                                }
                            }
                        })
                    } else {
                        // Outside the interval, a correct tap submits the plain award at once with
                        // 0. On success, submitAnswerReward increments the counter that the
                        // interval check reads.
                        fl_answer1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                tickDisposable?.dispose()
                                selectedAnswer = 1
                                if (selectedAnswer == correctAnswer) {
                                    iv_choice1.visibility = View.VISIBLE
                                    iv_choice1.setImageResource(R.mipmap.answer_choice_right)
                                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_right)
                                    iv_choice2.visibility = View.GONE
                                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg)
                                    submitAnswerReward(0)
                                } else {
                                    PageTracker.clickAnswer()
                                    iv_choice1.visibility = View.VISIBLE
                                    iv_choice1.setImageResource(R.mipmap.answer_choice_wrong)
                                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_wrong)
                                }
                            }
                        })
                        fl_answer2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                tickDisposable?.dispose()
                                selectedAnswer = 2
                                if (selectedAnswer == correctAnswer) {
                                    iv_choice2.visibility = View.VISIBLE
                                    iv_choice2.setImageResource(R.mipmap.answer_choice_right)
                                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_right)
                                    iv_choice1.visibility = View.GONE
                                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg)
                                    submitAnswerReward(0)
                                } else {
                                    PageTracker.clickAnswer()
                                    iv_choice2.visibility = View.VISIBLE
                                    iv_choice2.setImageResource(R.mipmap.answer_choice_wrong)
                                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_wrong)
                                }
                            }
                        })

                    }
                } else {
                    // Types other than 1 delegate to setAnswerClickListeners, where tongGuan
                    // decides between the pending floating window and the pre-award flow.
                    setAnswerClickListeners(tongGuan)
                }

                // Runs on every question delivery, releasing the previous player first.
                playAudio()
            }
        })
    }

    /**
     * The bar is fixed at max 10, so grade level n shows as n/10.
     */
    private fun setGradeProgress(imageResId: Int, level: Int) {
        iv_rank.setImageResource(imageResId)
        progress.max = 10
        progress.progress = level
    }

    /**
     * A correct tap with tongGuan 1 shows FloatingWindow4's pending state, whose own callbacks
     * continue the flow. Any other tongGuan requests a pre-award amount instead.
     */
    private fun setAnswerClickListeners(tongGuan: Int) {
        fl_answer1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                tickDisposable?.dispose()
                selectedAnswer = 1
                if (selectedAnswer == correctAnswer) {
                    iv_choice1.visibility = View.VISIBLE
                    iv_choice1.setImageResource(R.mipmap.answer_choice_right)
                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_right)
                    iv_choice2.visibility = View.GONE
                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg)
                    if (tongGuan == 1) {
                        FloatingWindow4.showPending()
                    } else {
                        requestPreAward()
                    }
                } else {
                    PageTracker.clickAnswer()
                    iv_choice1.visibility = View.VISIBLE
                    iv_choice1.setImageResource(R.mipmap.answer_choice_wrong)
                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_wrong)
                }
            }
        })
        fl_answer2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                tickDisposable?.dispose()
                selectedAnswer = 2
                if (selectedAnswer == correctAnswer) {
                    iv_choice2.visibility = View.VISIBLE
                    iv_choice2.setImageResource(R.mipmap.answer_choice_right)
                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_right)
                    iv_choice1.visibility = View.GONE
                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg)
                    if (tongGuan == 1) {
                        FloatingWindow4.showPending()
                    } else {
                        requestPreAward()
                    }
                } else {
                    PageTracker.clickAnswer()
                    iv_choice2.visibility = View.VISIBLE
                    iv_choice2.setImageResource(R.mipmap.answer_choice_wrong)
                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_wrong)
                }
            }
        })
    }

    /**
     * Sizes the banner to the screen width minus 40dp, with height at 45/300 of that width. For
     * example, 1080 px at density 3 gives 1080 - 120 = 960 wide and 960 * 45 / 300 = 144 high. The
     * multiplication runs before the integer division, so the height is truncated only once.
     */
    private fun layoutBanner() {
        val pixWidth = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(40f)
        val pixHeight = pixWidth * 45 / 300
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = pixWidth
        layoutParams.height = pixHeight
        fl_banner.layoutParams = layoutParams
        // The loader receives dp sizes converted back from the pixel values just applied. The
        // container is shown on success and hidden on error, so a failed load leaves no empty gap.
        AdBannerLoader.load(requireActivity(),
            fl_banner,
            DensityUtils.px2dp(pixWidth),
            DensityUtils.px2dp(pixHeight),
            object : AdBannerLoader.AdBannerListener {
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            })
    }

    /**
     * Loads into the dialog's four frames using the activity that ActivityManager reports as
     * current, not necessarily this fragment's host. Its close and show listeners do nothing.
     */
    private fun showDialogNativeExpress(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setOnCloseListener { }
        manager.setOnShowListener { }
        manager.loadAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    private fun showRewardDialog() {
        // Shows an express ad and ignores every outcome; callers continue without waiting for it.
        AdDisplayHelper().show(
            requireContext(),
            AdConfigProvider.getExpressId(),
            object : AdDisplayHelper.AdCallback {
                override fun onAdShow() {
                }

                override fun onCloseAd() {
                }

                override fun onFail() {
                }

            })
    }

    /**
     * The upgrade navigation runs whether the ad closes normally or fails, so an upgrade is shown
     * even when no ad appears.
     */
    private fun showAwardAdDialog(data: AnswerAwardData) {
        AdDisplayHelper().show(
            requireContext(),
            AdConfigProvider.getExpressId(),
            object : AdDisplayHelper.AdCallback {
                override fun onAdShow() {
                }

                override fun onCloseAd() {
                    if (data.upgrade) {
                        RewardNavigator.show(requireContext(), data.new_grade)
                    }
                }

                override fun onFail() {
                    if (data.upgrade) {
                        RewardNavigator.show(requireContext(), data.new_grade)
                    }
                }

            })
    }

    // Fallback chain of native ads: CSJ -> GDT -> GDT (style 43) -> KS -> Baidu
    private fun loadCsjNativeAd() {
        // Reads the cached dialog ad config, takes the entries of style "37", and keeps the code
        // of the entry with ad_id "1". Neither loop breaks, so a later match overwrites an earlier
        // one. A matching style whose ads field is null throws at the !!.
        var codeId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        codeId = ad.code!!
                    }
                }
                // The safe calls mean that if the holder or its ad native is null, nothing loads
                // and no later step of the chain runs.
                AdManagerHolder.get()?.createAdNative(requireContext())?.loadFeedAd(
                    AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 320).setAdCount(3).build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(p0: Int, p1: String?) {
                            Log.e("onADLoadErrorcsj--->", p0.toString())
                            Log.e("onADLoadErrorcsj--->", p1!!)
                            loadGdtNativeAd()
                        }

                        // Shows the first ad whose interactionType is 2 or 3 and ignores the rest.
                        // A non-empty list with no such ad falls through to the NativeUnifiedAD
                        // step, as does an empty list.
                        override fun onFeedAdLoad(list: List<TTFeedAd>) {
                            if (!list.isEmpty()) {
                                var shown = false
                                for (ad in list) {
                                    if (ad.interactionType != 2 && ad.interactionType != 3) {
                                        continue
                                    }
                                    AnswerRewardDialog.showDoubleRewardDialog(requireContext(), ad)
                                    shown = true
                                    break
                                }
                                if (!shown) {
                                    loadGdtNativeAd()
                                }
                                return
                            }
                            loadGdtNativeAd()
                        }
                    })
            } else {
                // A config without style "37" skips straight to the next step without a request.
                loadGdtNativeAd()
            }
        } else {
            loadGdtNativeAd()
        }
    }

    /**
     * Second step of the chain: NativeUnifiedAD with the ad_id "2" code from style "37". Unlike
     * the first step, it still issues the load when no matching entry was found, with codeId left
     * at its initial value.
     */
    private fun loadGdtNativeAd() {
        var codeId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        codeId = ad.code!!
                    }
                }
            }
            // loadData(10) asks for up to ten ads. onNoAD and an all-app-ad result both hand over
            // to loadGdtBackupNativeAd.
            NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                    var shown = false
                    for (data in ads) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        // Entries flagged isAppAd are skipped; the first other entry is shown
                        // through AnswerRewardAd.
                        if (data.isAppAd) {
                            continue
                        }
                        AnswerRewardAd.showAdDialog(requireContext(), data)
                        shown = true
                        break
                    }
                    if (!shown) {
                        loadGdtBackupNativeAd()
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    loadGdtBackupNativeAd()
                }
            }).loadData(10)
        } else {
            loadGdtBackupNativeAd()
        }
    }

    /**
     * Same as loadGdtNativeAd but with the ad_id "2" code from style "43", and it falls back to
     * loadKsNativeAd.
     */
    private fun loadGdtBackupNativeAd() {
        var codeId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "43") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        codeId = ad.code!!
                    }
                }
            }
            NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                    var shown = false
                    for (data in ads) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if (data.isAppAd) {
                            continue
                        }
                        AnswerRewardAd.showAdDialog(requireContext(), data)
                        shown = true
                        break
                    }
                    if (!shown) {
                        loadKsNativeAd()
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    loadKsNativeAd()
                }
            }).loadData(10)
        } else {
            loadKsNativeAd()
        }
    }

    /**
     * Uses the ad_id "5" code from style "37" as a numeric position id. A code that isn't a plain
     * number makes toLongOrNull return null, and the chain moves to BaiduNativeManager without a
     * request.
     */
    private fun loadKsNativeAd() {
        var codeId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "5") {
                        codeId = ad.code!!
                    }
                }
            }
            val posId = codeId.toLongOrNull()
            if (posId == null) {
                loadBaiduNativeAd()
                return
            }
            val scene = KsScene.Builder(posId).adNum(5).build()
            // If getLoadManager returns null, the safe call skips the load and no fallback runs.
            KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(p0: Int, p1: String?) {
                    Log.e("onADLoadErrorks--->", p0.toString())
                    Log.e("onADLoadErrorks--->", p1!!)
                    loadBaiduNativeAd()
                }

                override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    // Shows the first ad whose interactionType isn't 1. An empty or null list, or
                    // a list holding only type-1 ads, falls through to loadBaiduNativeAd.
                    if (!list.isNullOrEmpty()) {
                        var shown = false
                        for (ad in list) {
                            Log.e("XXXXXXXX", ad.interactionType.toString())
                            if (ad.interactionType == 1) {
                                continue
                            }
                            AnswerRewardDialog.showDoubleRewardDialog(requireContext(), ad)
                            shown = true
                            break
                        }
                        if (!shown) {
                            loadBaiduNativeAd()
                        }
                        return
                    }
                    loadBaiduNativeAd()
                }
            })
        } else {
            loadBaiduNativeAd()
        }
    }

    /**
     * Last step of the chain. Every failure here shows a toast and submits the plain award with 0,
     * so a correct answer still pays out after all ad sources fail. When the config exists but has
     * no style "37", this step ends without loading or submitting.
     */
    private fun loadBaiduNativeAd() {
        var codeId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "6") {
                        codeId = ad.code!!
                    }
                }
                // Loads with the ad_id "6" code and downloadAppConfirmPolicy(1).
                BaiduNativeManager(requireContext(), codeId).loadFeedAd(
                    RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
                    object : BaiduNativeManager.FeedAdListener {
                        override fun onNativeFail(p0: Int, p1: String?) {
                            Log.e("onADLoadErrorbaidu--->", p0.toString())
                            Log.e("onADLoadErrorbaidu--->", p1.toString())
                            ToastUtil.showToast("翻倍" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "失败~")
                            submitAnswerReward(0)
                        }

                        override fun onNativeLoad(list: List<NativeResponse>?) {
                            LoadingDialog.cancel()
                            if (!list.isNullOrEmpty()) {
                                var shown = false
                                for (response in list) {
                                    Log.e("XXXXXXXX", response.adActionType.toString())
                                    // Responses with adActionType 2 are skipped; the first other
                                    // one is shown in the double-reward dialog.
                                    if (response.adActionType == 2) {
                                        continue
                                    }
                                    AnswerRewardDialog.showDoubleRewardDialog(requireContext(), response)
                                    shown = true
                                    break
                                }
                                if (!shown) {
                                    ToastUtil.showToast("翻倍" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "失败~")
                                    submitAnswerReward(0)
                                }
                                return
                            }
                            ToastUtil.showToast("翻倍" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "失败~")
                            submitAnswerReward(0)
                        }

                        override fun onNoAd(p0: Int, p1: String?) {
                            Log.e("onADLoadErrorbaidu--->", p0.toString())
                            Log.e("onADLoadErrorbaidu--->", p1.toString())
                            ToastUtil.showToast("翻倍" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "失败~")
                            submitAnswerReward(0)
                        }

                        override fun onLpClosed() {
                        }

                        override fun onVideoDownloadFailed() {
                        }

                        override fun onVideoDownloadSuccess() {
                        }
                    })
            }
        } else {
            ToastUtil.showToast("翻倍" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "失败~")
            submitAnswerReward(0)
        }
    }

    /**
     * Pays the doubled award with 1 only if onReward reported true before the ad closed. A load
     * error pays the plain award with 0. Closing without a reward pays nothing, and the question
     * stays on screen.
     */
    private fun playRewardVideo(context: Context) {
        var isReward = false
        LoadingDialog.show(context)
        AdManager.showRewardVideo(
            context,
            AdConfigProvider.getRewardVideoId(),
            object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("翻倍" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "失败~")
                    submitAnswerReward(0)
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (isReward) {
                        ReportManager.reportAdComplete("1", 1)
                        submitAnswerReward(1)
                    }
                }

                override fun onReward(p0: Boolean) {
                    // Captured by the listener. onAdClose reads it, so the SDK must call onReward
                    // before onAdClose for the reward to count.
                    isReward = p0
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onAdSkip() {
                }
            })
    }

    /**
     * c identifies the calling slot (2 to 6) and d the float position (0 when no float is
     * involved). A rewarded close hands both to handleRewardType. A load error only shows a toast
     * and grants nothing.
     */
    private fun playRewardVideoSlot(context: Context, c: Int, d: Int) {
        var isReward = false
        LoadingDialog.show(context)
        AdManager.showRewardVideo(
            context,
            AdConfigProvider.getRewardVideoId(),
            object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                    // For slot 6 the floating window is dismissed as soon as the video appears,
                    // not when it closes.
                    if (c == 6) {
                        var windows = FloatingWindow4.current()
                        windows?.dismiss()
                    }
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (isReward) {
                        ReportManager.reportAdComplete("1", 1)
                        handleRewardType(c, d)
                        if (c == 6) {
                            // Re-arms the express ad that FloatingWindow4's close callback shows.
                            SPUtils.getInstance().put("key_answer_tongguan_is_cp", true)
                        }
                    }
                    // An unrewarded close of slot 6 still reloads the question, which the rewarded
                    // path gets through submitRewardReceipt's dialog instead.
                    if (c == 6 && !isReward)
                        mViewModel.loadAnswerDetail()
                }

                override fun onReward(p0: Boolean) {
                    isReward = p0
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()

                }

                override fun onAdSkip() {
                }
            })
    }

    fun handleRewardType(type: Int, c: Int) {
        // Maps a slot to its award call: 2, 3 and 4 go to requestAwardWithType(type, 0, 0); 5 goes
        // to requestAward(5, 5, 0, c), with c being the float position; 6 goes to
        // submitRewardReceipt(0, 1). Any other value does nothing.
        when (type) {
            2, 3, 4 -> {
                requestAwardWithType(type, 0, 0)
            }
            5 -> {
                requestAward(type, 5, 0, c)
            }
            6 -> {
                submitRewardReceipt(0, 1)
            }
        }
    }

    /**
     * Sends AnswerAwardReq(1, 0, i, 1) and shows the returned amount in CashSuccessDialog. The
     * next question loads only when that dialog closes, after any upgrade navigation.
     */
    fun submitRewardReceipt(i: Int, type: Int) {
        val jsonData = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                1, 0, i, 1
            )
        )
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(b: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    scheduleHongbaoSpread()
                    mViewModel?.loadAnswerUserInfo()
                    val data = b.data.busData
                    CashSuccessDialog.show(
                        requireContext(),
                        data.amount,
                        object : CashSuccessDialog.CashListener {
                            override fun close() {
                                if (b.data.busData.upgrade) {
                                    RewardNavigator.show(requireContext(), data.new_grade)
                                }
                                mViewModel?.loadAnswerDetail()
                            }
                        })
                }
            })
    }

    /**
     * Plain answer award. i is 1 after a rewarded video and 0 on every other path. Only a
     * successful response advances the stored answer counter and loads the next question, so a
     * failed request leaves the same question on screen.
     */
    fun submitAnswerReward(i: Int) {
        val jsonData = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                1, 0, i, 1
            )
        )
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            )
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(b: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // Read-modify-write of the counter that the interval check reads. For example,
                    // a stored 4 becomes 5, and the next question computes 6.
                    SPUtils.getInstance()
                        .put(
                            "key_answer_num",
                            SPUtils.getInstance().get("key_answer_num", 0) + 1
                        )
                    SimpleAwardDialog.show(
                        requireContext(),
                        b.data.busData
                    )
                    scheduleHongbaoSpread()
                    mViewModel?.loadAnswerUserInfo()
                    mViewModel?.loadAnswerDetail()
                }
            })
    }

    /**
     * Counts only seconds during which the fragment is visible. At cashInterval it calls
     * SwipeRewardDialog.complete and stops. A tick while hidden disposes the timer without
     * completing, and the count starts again from zero on the next call. A cashInterval of 0 or
     * less is never reached by the count.
     */
    private fun startCountdown() {
        var count = 0
        timerDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (isFragmentVisible) {
                    count++
                    if (count == cashInterval) {
                        SwipeRewardDialog.complete()
                        // Disposed right after completing, so the dialog is triggered at most once
                        // per countdown.
                        timerDisposable?.dispose()
                    }
                } else {
                    timerDisposable?.dispose()
                }
            }
            .doOnComplete { }
            .doOnError { }.subscribe()
    }

    private fun playAudio() {
        try {
            // The previous player is released before a new one is built, so only one plays at a
            // time.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(audioUrl)
            // Returning true marks the error as handled, so MediaPlayer doesn't fire the
            // completion listener and no replay is scheduled for a failed source.
            mediaPlayer?.setOnErrorListener { _, _, _ -> true }
            mediaPlayer?.setOnCompletionListener {
                Log.e("XXXXXXXXXXX", "complete")
                // A fresh counter for each completion, so every replay waits the full tickLimit
                // seconds.
                var count = 0
                playCount++
                // replay the question audio up to 4 times, tickLimit seconds apart
                if (playCount < 4) {
                    tickDisposable?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                    // Replaces any running tick before starting, so overlapping completions can't
                    // schedule two replays. For example, with tickLimit 7, the replay starts 7
                    // visible seconds after completion. Hiding the fragment cancels the tick for
                    // good.
                    tickDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            if (isFragmentVisible) {
                                Log.e("XXXXXXXX", (++count).toString())
                                if (count == tickLimit) {
                                    // playAudio releases the current player and builds a new one,
                                    // but it keeps playCount, so the cap of four plays still
                                    // holds.
                                    playAudio()
                                    tickDisposable?.dispose()
                                }
                            } else {
                                tickDisposable?.dispose()
                            }
                        }
                        .doOnComplete { }
                        .doOnError { }.subscribe()
                }
            }
            mediaPlayer?.setOnPreparedListener { it.start() }
            // A freshly built player is never playing, so prepareAsync always runs here, and
            // playback starts in the prepared listener.
            if (!mediaPlayer?.isPlaying!!) {
                mediaPlayer?.prepareAsync()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Posts ZbIdReq("87") to the skin config endpoint; the response is ignored.
     */
    fun requestSkinConfig() {
        val jsonData = RetrofitManager.getInstance().getParams(ZbIdReq("87"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getSkinHomeConfig(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                }
            })
    }

    /**
     * Fetches a pre-award amount and offers it in WithdrawPrompt. Both choices claim that same
     * amount, differing only in the third AnswerAwardNewReq field (0 on acquire, 1 on watch).
     * Neither path advances the stored answer counter.
     */
    fun requestPreAward() {
        val jsonData: String = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getPreAnswerAward(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    val data =
                        it.data.busData
                    WithdrawPrompt.show(
                        requireContext(),
                        data.amount,
                        object : WithdrawPrompt.WithdrawPromptListener {
                            override fun acquire() {
                                // The claim uses the amount from the pre-award response; the inner
                                // data shadows it only inside the second onNext.
                                val jsonData = RetrofitManager.getInstance().getParams(
                                    AnswerAwardNewReq(
                                        1, 0, 0, 1, 0, data.amount
                                    )
                                )
                                val requestBody = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    jsonData
                                )
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getAnswerAward(
                                        MD5Coder.encode(jsonData + jsonData.length),
                                        requestBody
                                    )
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                                        override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {
                                            val data =
                                                it.data.busData
                                            scheduleHongbaoSpread()
                                            mViewModel?.loadAnswerUserInfo()
                                            if (it.data.busData.upgrade) {
                                                RewardNavigator.show(
                                                    requireContext(),
                                                    data.new_grade
                                                )
                                            }
                                            // The acquire path shows any upgrade at once and then
                                            // loads the next question, with no success dialog.
                                            mViewModel?.loadAnswerDetail()
                                        }
                                    })
                            }

                            override fun onWatchAd() {
                                // The express ad is started and the claim is sent right away; the
                                // request doesn't wait for the ad's outcome.
                                showRewardDialog()
                                val jsonData = RetrofitManager.getInstance().getParams(
                                    AnswerAwardNewReq(
                                        1, 0, 1, 1, 0, data.amount
                                    )
                                )
                                val requestBody = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    jsonData
                                )
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getAnswerAward(
                                        MD5Coder.encode(jsonData + jsonData.length),
                                        requestBody
                                    )
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                                        override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {
                                            val data =
                                                it.data.busData
                                            scheduleHongbaoSpread()
                                            mViewModel?.loadAnswerUserInfo()
                                            CashSuccessDialog.show(
                                                requireContext(),
                                                data.amount,
                                                object : CashSuccessDialog.CashListener {
                                                    override fun close() {
                                                        if (it.data.busData.upgrade) {
                                                            RewardNavigator.show(
                                                                requireContext(),
                                                                data.new_grade
                                                            )
                                                        }
                                                    }
                                                })
                                            // Here the next question loads immediately while
                                            // CashSuccessDialog is still open; the upgrade
                                            // navigation waits for the dialog to close.
                                            mViewModel?.loadAnswerDetail()
                                        }
                                    })
                            }
                        })
                }
            })
    }

    /**
     * Sends the three-argument AnswerAwardReq(b, c, type). Values of b below 5 show
     * SimpleAwardDialog with the red-packet spread, 6 shows AwardCallbackHolder with the coin
     * spread, and 5 shows neither. User info is reloaded in every case.
     */
    fun requestAwardWithType(b: Int, c: Int, type: Int) {
        val jsonData = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                b, c, type
            )
        )
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    if (b < 5) {
                        SimpleAwardDialog.show(requireContext(), it.data.busData)
                        scheduleHongbaoSpread()
                    }
                    if (b == 6) {
                        AwardCallbackHolder.show(
                            requireContext(),
                            c, it.data.busData, object : AwardCallbackHolder.AwardListener {
                                override fun complete(data: AnswerAwardData) {
                                }
                            }
                        )
                        scheduleCoinSpread()
                    }
                    mViewModel?.loadAnswerUserInfo()
                }
            })
    }

    /**
     * When b is 5, shows AwardDialogHelper followed by an express ad, plays the burst animations,
     * and parks the float slot d for 60 seconds. A d outside 1 to 6 leaves every slot unchanged.
     * User info is reloaded for every b.
     */
    fun requestAward(b: Int, c: Int, i: Int, d: Int) {
        val jsonData = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                b, c, i
            )
        )
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonData)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAnswerAward(MD5Coder.encode(jsonData + jsonData.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {


                    if (b == 5) {
                        AwardDialogHelper.showAwardDialog(
                            requireContext(),
                            c,
                            it.data.busData,
                            object : AwardDialogHelper.AwardListener {
                                override fun complete(data: AnswerAwardData) {
                                    // The express ad follows the award dialog, and its close or
                                    // failure shows any upgrade.
                                    showAwardAdDialog(data)
                                }
                            })
                        scheduleBurstAnimations()
                        when (d) {
                            1 -> {
                                iv_float1.visibility =
                                    View.GONE
                                // Cancelling the old timer before replacing it matters: otherwise
                                // its ticks and finish would keep toggling the same image on their
                                // own schedule.
                                if (float1Timer == null) {
                                    float1Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            1,
                                            requireView()
                                        )
                                    float1Timer!!.start()
                                } else {
                                    // Restarting gives the slot a full 60 seconds from this award,
                                    // not from the earlier one.
                                    float1Timer!!.cancel()
                                    float1Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            1,
                                            requireView()
                                        )
                                    float1Timer!!.start()
                                }


                            }
                            2 -> {

                                iv_float2.visibility =
                                    View.GONE
                                if (float2Timer == null) {
                                    float2Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            2,
                                            requireView()
                                        )
                                    float2Timer!!.start()
                                } else {
                                    float2Timer!!.cancel()
                                    float2Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            2,
                                            requireView()
                                        )
                                    float2Timer!!.start()
                                }

                            }

                            3 -> {
                                iv_float3.visibility =
                                    View.GONE
                                if (float3Timer == null) {
                                    float3Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            3,
                                            requireView()
                                        )
                                    float3Timer!!.start()
                                } else {
                                    float3Timer!!.cancel()
                                    float3Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            3,
                                            requireView()
                                        )
                                    float3Timer!!.start()
                                }

                            }
                            4 -> {
                                iv_float4.visibility =
                                    View.GONE
                                if (float4Timer == null) {
                                    float4Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            4,
                                            requireView()
                                        )
                                    float4Timer!!.start()
                                } else {
                                    float4Timer!!.cancel()
                                    float4Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            4,
                                            requireView()
                                        )
                                    float4Timer!!.start()
                                }

                            }
                            5 -> {
                                iv_float5.visibility =
                                    View.GONE
                                if (float5Timer == null) {
                                    float5Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            5,
                                            requireView()
                                        )
                                    float5Timer!!.start()
                                } else {
                                    float5Timer!!.cancel()
                                    float5Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            5,
                                            requireView()
                                        )
                                    float5Timer!!.start()
                                }

                            }
                            6 -> {
                                iv_float6.visibility =
                                    View.GONE
                                if (float6Timer == null) {
                                    float6Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            6,
                                            requireView()
                                        )
                                    float6Timer!!.start()
                                } else {
                                    float6Timer!!.cancel()
                                    float6Timer =
                                        AnswerFloatTimer(
                                            totalSeconds * 1000L,
                                            1000L,
                                            6,
                                            requireView()
                                        )
                                    float6Timer!!.start()
                                }

                            }

                        }
                    }

                    mViewModel?.loadAnswerUserInfo()
                }
            })
    }

    /**
     * Delivered on the main thread. Code 3040 reloads user info and the question; code 3041 only
     * plays the red-packet spread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        if (event.code == 3040) {
            mViewModel?.loadAnswerUserInfo()
            mViewModel?.loadAnswerDetail()
        }
        if (event.code == 3041) {
            scheduleHongbaoSpread()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PageTracker.release2()
        // Stops timers held by the reward dialogs' static fields as well as this fragment's own
        // subscriptions and CountDownTimers, so none of them fire into a destroyed fragment.
        AnswerRewardDialog.countdownDisposable?.dispose()
        AnswerRewardAd.timer?.dispose()
        // floatingWindow lives in the companion object, so it is shared across instances and
        // detached by whichever instance is destroyed.
        floatingWindow?.detach()
        tickDisposable?.dispose()
        timerDisposable?.dispose()
        answerDisposable?.dispose()
        mediaPlayer?.release()
        mediaPlayer = null
        float1Timer?.cancel()
        float2Timer?.cancel()
        float3Timer?.cancel()
        float4Timer?.cancel()
        float5Timer?.cancel()
        float6Timer?.cancel()
    }

    /**
     * reset stops the question audio without releasing the player, and the banner ticker is
     * disposed. The replay tick is left running; it disposes itself on its next hidden tick.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        PageTracker.release()
        mediaPlayer?.reset()
        answerDisposable?.dispose()
    }

    /**
     * Runs on each visibility change: it refreshes user info and restarts the banner ticker and
     * float animations. From the second call on, it shows one express ad when key_answer_is_cp is
     * set and then clears the flag, so each set shows at most once.
     */
    override fun onVisibleChanged(isViewDestroyed: Boolean?) {
        super.onVisibleChanged(isViewDestroyed)
        PageTracker.hide()
        mViewModel?.loadAnswerUserInfo()
        if (resumeCount > 0) {

            if (SPUtils.getInstance().get("key_answer_is_cp", false)) {
                showRewardDialog()
                SPUtils.getInstance().put("key_answer_is_cp", false)
            }

        }
        resumeCount++
        if (fl_banner != null) {
            // Only the ticker is restarted here; the banner itself isn't laid out again until the
            // first multiple of six.
            restartBannerRefresh()
        }
        if (fl_float1 != null) {
            startFloatingAnimation(fl_float1)
        }
        if (fl_float2 != null) {
            startFloatingAnimation(fl_float2)
        }
        if (fl_float3 != null) {
            startFloatingAnimation(fl_float3)
        }
        if (fl_float4 != null) {
            startFloatingAnimation(fl_float4)
        }
        if (fl_float5 != null) {
            startFloatingAnimation(fl_float5)
        }
        if (fl_float6 != null) {
            startFloatingAnimation(fl_float6)
        }
    }

    /**
     * Same schedule as initView's ticker, 166 reloads at six-second steps, but without an
     * immediate layoutBanner.
     */
    private fun restartBannerRefresh() {
        answerDisposable?.dispose()
        answerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it.toInt() % 6 == 0) layoutBanner() }
    }

    /**
     * c is the float slot. A draw below cashRate pays directly through requestAward(5, 6, 0, c).
     * For example, cashRate 20 matches draws 0..19, which is 20 of 101 values. Otherwise the slot
     * leads to a rewarded video or, when fuLiEnabled is set and adList is non-empty, to a randomly
     * drawn destination.
     */
    private fun pickRandomReward(c: Int) {
        if ((0..100).random() < cashRate) {
            requestAward(5, 6, 0, c)
        } else {
            if (!fuLiEnabled) {
                playRewardVideoSlot(requireContext(), 5, c)
            } else {
                if (adList.isNotEmpty()) {
                    // Only draw 1 keeps the slot number c; the routes for 2 to 5 open other
                    // screens and don't hide or time the float.
                    val i = adList.random()
                    when (i) {
                        1 -> {
                            playRewardVideoSlot(requireContext(), 5, c)

                        }
                        2 -> {
                            RouteNavigator.navigate("/moduleMine/AnswerJszActivity")
                        }
                        3 -> {
                            RouteNavigator.navigate("/moduleMine/AnswerKkzActivity")
                        }
                        4 -> {
                            RouteNavigator.navigate("/moduleMine/AnswerTtzActivity")
                        }
                        5 -> {
                            RouteNavigator.navigate("/moduleMine/AnswerDdzActivity")

                        }
                    }
                } else {
                    playRewardVideoSlot(requireContext(), 5, c)
                }
            }
        }
    }

    /**
     * Staggers four red-packet and coin pairs at 200 ms steps, with center false.
     * LifecycleOwner.postDelayed is given the fragment.
     */
    private fun scheduleBurstAnimations() {
        LifecycleOwner.postDelayed(this, 200L) {
            iv_hb1.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb1, false, 1)
            iv_jb1.visibility = View.VISIBLE
            animateCoinIcon(iv_jb1, false, 1)
        }
        LifecycleOwner.postDelayed(this, 400L) {
            iv_hb2.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb2, false, 2)
            iv_jb2.visibility = View.VISIBLE
            animateCoinIcon(iv_jb2, false, 2)
        }
        LifecycleOwner.postDelayed(this, 600L) {
            iv_hb3.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb3, false, 3)
            iv_jb3.visibility = View.VISIBLE
            animateCoinIcon(iv_jb3, false, 3)
        }
        LifecycleOwner.postDelayed(this, 800L) {
            iv_hb4.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb4, false, 4)
            iv_jb4.visibility = View.VISIBLE
            animateCoinIcon(iv_jb4, false, 4)
        }
    }

    /**
     * Red packets only, with center true, which moves the start point 200 px further inward than
     * the burst version.
     */
    private fun scheduleHongbaoSpread() {
        LifecycleOwner.postDelayed(this, 200L) {
            iv_hb1.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb1, true, 1)
        }
        LifecycleOwner.postDelayed(this, 400L) {
            iv_hb2.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb2, true, 2)
        }
        LifecycleOwner.postDelayed(this, 600L) {
            iv_hb3.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb3, true, 3)
        }
        LifecycleOwner.postDelayed(this, 800L) {
            iv_hb4.visibility = View.VISIBLE
            animateHongbaoIcon(iv_hb4, true, 4)
        }
    }

    /**
     * Coins only, with center true, mirroring scheduleHongbaoSpread on the left side.
     */
    private fun scheduleCoinSpread() {
        LifecycleOwner.postDelayed(this, 200L) {
            iv_jb1.visibility = View.VISIBLE
            animateCoinIcon(iv_jb1, true, 1)
        }
        LifecycleOwner.postDelayed(this, 400L) {
            iv_jb2.visibility = View.VISIBLE
            animateCoinIcon(iv_jb2, true, 2)
        }
        LifecycleOwner.postDelayed(this, 600L) {
            iv_jb3.visibility = View.VISIBLE
            animateCoinIcon(iv_jb3, true, 3)
        }
        LifecycleOwner.postDelayed(this, 800L) {
            iv_jb4.visibility = View.VISIBLE
            animateCoinIcon(iv_jb4, true, 4)
        }
    }

    /**
     * Slides the view in from 50 px to the right, reversing every second indefinitely.
     * onAnimationEnd only fires if that endless repetition is interrupted, and it then restarts
     * the animation on iv_welfare_package, whatever view was passed in.
     */
    private fun startPackageAnimation(packageView: ImageView) {
        if (this.packageAnimation == null) {
            this.packageAnimation = TranslateAnimation(
                50.0f,
                0.0f,
                0.0f,
                0.0f
            )
            this.packageAnimation?.setDuration(1000L)
            this.packageAnimation?.setFillAfter(true)
            this.packageAnimation?.setRepeatCount(-1)
            this.packageAnimation?.setRepeatMode(Animation.REVERSE)
            this.packageAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    startPackageAnimation(iv_welfare_package)

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
        packageView.startAnimation(packageAnimation)

    }

    /**
     * Slides the icon from the lower left back to its own place, plays the slide twice, then
     * shrinks it to nothing and holds that state. For example, on a 1080x2340 screen with center
     * true, it starts at x = -540 + 200 = -340 and y = 1170 - 500 = 670; with center false, x is
     * -140.
     */
    private fun animateCoinIcon(iv: ImageView, center: Boolean, position: Int) {
        val scaleAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f)
        var translateAnimation: TranslateAnimation
        if (center) {
            translateAnimation = TranslateAnimation(
                -(ScreenUtils.getScreenWidth() / 2).toFloat() + 200.0f,
                0.0f,
                ScreenUtils.getScreenHeight() / 2 - 500.0f,
                0.0f
            )
        } else {
            translateAnimation = TranslateAnimation(
                -(ScreenUtils.getScreenWidth() / 2).toFloat() + 400.0f,
                0.0f,
                ScreenUtils.getScreenHeight() / 2 - 500.0f,
                0.0f
            )
        }
        // The shrink also repeats once in restart mode, so fillAfter leaves the icon at scale 0
        // until it is animated again.
        scaleAnimation.setDuration(100L)
        scaleAnimation.setFillAfter(true)
        scaleAnimation.setRepeatCount(1)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)

        // Setting the duration on the set applies the one-second length to its translate child.
        animationSet.setDuration(1000L)
        animationSet.setFillAfter(true)
        animationSet.setRepeatCount(1)
        iv.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                iv.startAnimation(scaleAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * Mirror of animateCoinIcon from the lower right. For example, on a 1080-wide screen, fromX is
     * 540 - 200 = 340 with center true and 140 without; fromY is the same screen-height
     * expression.
     */
    private fun animateHongbaoIcon(iv: ImageView, center: Boolean, position: Int) {
        val scaleAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f)
        var translateAnimation: TranslateAnimation
        if (center) {
            translateAnimation = TranslateAnimation(
                ScreenUtils.getScreenWidth() / 2 - 200.0f,
                0.0f,
                ScreenUtils.getScreenHeight() / 2 - 500.0f,
                0.0f
            )
        } else {
            translateAnimation = TranslateAnimation(
                ScreenUtils.getScreenWidth() / 2 - 400.0f,
                0.0f,
                ScreenUtils.getScreenHeight() / 2 - 500.0f,
                0.0f
            )
        }
        scaleAnimation.setDuration(100L)
        scaleAnimation.setFillAfter(true)
        scaleAnimation.setRepeatCount(1)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.setDuration(1000L)
        animationSet.setFillAfter(true)
        animationSet.setRepeatCount(1)
        iv.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                iv.startAnimation(scaleAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * Bobs the layout downward by 20% of its own height over 1.5 s, reversing indefinitely. All
     * six layouts share this one Animation object, so starting it on one view restarts the timing
     * they all use.
     */
    private fun startFloatingAnimation(layout: FrameLayout) {
        if (floatAnimation == null) {
            floatAnimation = TranslateAnimation(
                1,
                0.0f,
                1,
                0.0f,
                1,
                0.0f,
                1,
                0.2f
            )
            floatAnimation!!.duration = 1500L
            floatAnimation!!.fillAfter = true
            floatAnimation!!.repeatCount = -1
            floatAnimation!!.repeatMode = Animation.REVERSE
            floatAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Only reached when the endless repeat is interrupted; it restarts the shared
                // animation on every float layout that still exists.
                override fun onAnimationEnd(animation: Animation?) {
                    if (fl_float1 != null) {
                        startFloatingAnimation(fl_float1)
                    }
                    if (fl_float2 != null) {
                        startFloatingAnimation(fl_float2)
                    }
                    if (fl_float3 != null) {
                        startFloatingAnimation(fl_float3)
                    }
                    if (fl_float4 != null) {
                        startFloatingAnimation(fl_float4)
                    }
                    if (fl_float5 != null) {
                        startFloatingAnimation(fl_float5)
                    }
                    if (fl_float6 != null) {
                        startFloatingAnimation(fl_float6)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }

        layout.startAnimation(floatAnimation)
    }

    companion object {
        var pendingCount: Int = 0
        var overlayView: View? = null
        /**
         * Held statically; onDestroy detaches it.
         */
        var floatingWindow: FloatingWindow? = null

        @JvmStatic
        fun newInstance(): AnswerFragment {
            return AnswerFragment()
        }
    }

}

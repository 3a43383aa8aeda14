/*
 * Shows one ringtone picked at random from a bundled JSON asset and streams it from a fixed remote
 * host. A once-per-second RxJava ticker drives the seek bar and the elapsed-time label. Around
 * playback runs a coin reward flow: requestAward asks the server whether the reward can be claimed
 * and starts a countdown that unlocks the button. A tap goes through loadRewardConfig, an optional
 * rewarded video, then claimAward's token-then-award request chain, and most finishing paths call
 * requestAward and playNextRing again. The fields progress, duration, isPlaying and audioUrl carry
 * playback state between the player callbacks and startProgressTimer, while onPause and onDestroy
 * stop the tickers and the countdown.
 */
package com.zaltavia.module_bells

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.manager.RewardVideoManager
import com.app.bells.ring.AudioPlayer
import com.app.bells.ring.RingtoneUtils
import com.app.common.dialog.CoinDialog
import com.zaltavia.utils.json.JsonUtils
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.media.player.PlayStateListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Registered under this router path, so other modules open it by navigating to the path rather
 * than by referencing the class.
 */
@Route(path = "/moduleCoreBells/BellsDetailActivity", name = "铃声2详情页")
class Bells2DetailsActivity : BaseActivity() {
    /**
     * Countdown that unlocks the award button; each requestAward response that starts one cancels
     * and replaces the previous instance, and onDestroy cancels it.
     */
    private var timer: AwardCountDownTimer? = null
    /**
     * Per-second playback ticker created by startProgressTimer; disposed when the player reports
     * stop or completion, and in onPause.
     */
    var progressDisposable: Disposable? = null
    /**
     * Ad refresh ticker created in initData; it reloads the native ad every tenth second and is
     * disposed in onPause.
     */
    var timerDisposable: Disposable? = null
    /**
     * Length of the current ring in seconds, taken from BellsData.duration; it bounds the playback
     * ticker and sets the seek bar maximum.
     */
    var duration = 0L
    /**
     * Last elapsed second shown by the ticker. It is the start value of the next ticker and the
     * position passed to playFrom on resume, and only playNextRing resets it to 0.
     */
    private var progress = 0
    /**
     * Set true only in a PlayStateListener onStart and false in onStop or onComplete; the play
     * button reads it to choose between resuming and pausing.
     */
    var isPlaying = false
    /**
     * Relative path of the current ring's audio, appended to the base host each time playback
     * starts; replaced on every ring change.
     */
    var audioUrl = ""
    /**
     * Ad data from the latest native ad load; the previous batch is destroyed before this is
     * overwritten.
     */
    private var adList: MutableList<NativeUnifiedADData>? = null
    /**
     * Coin amount sent both in the eligibility request and in the claim request.
     */
    private var awardNumber: Int = 48
    /**
     * Reward type tag sent with both award requests.
     */
    private var rewardType: String = "reward"

    override fun getLayoutId(): Int {
        return R.layout.bells2_activity_detail
    }

    /**
     * Starts ring playback, the eligibility check and the ads in that order. When the "is_skin"
     * preference is set, ads load only once "skin_current_step" is above 1; otherwise they always
     * load, and both branches then run the same refresh ticker.
     */
    override fun initData() {
        loadRandomRing()
        requestAward()
        if (SPUtils.getInstance().get("is_skin", false)) {
            if ((SPUtils.getInstance().get("skin_current_step", 0) > 1)) {
                loadNativeAd()
                // Any earlier refresh ticker is disposed first, so calling initData again does not
                // stack two reload loops.
                timerDisposable?.let {
                    if (!it.isDisposed) {
                        it.dispose()
                    }
                }
                // intervalRange(1, 1000, 1, 1, SECONDS) emits 1 through 1000 one second apart
                // after a one second delay. Values 10, 20 … 1000 trigger a reload, so the ad
                // refreshes 100 times over about 1000 seconds and then stops.
                timerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS).subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // The emitted value is a Long, so it is narrowed to Int before the modulo
                        // test; only multiples of ten reload.
                        if (it.toInt()%10==0) {
                            loadNativeAd()
                        }
                    }
                    .subscribe()
            }
        } else {
            loadNativeAd()
            timerDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            timerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it.toInt()%10==0) {
                        loadNativeAd()
                    }
                }
                .subscribe()
        }
    }

    /**
     * The back icon closes the screen, and the award button starts the claim flow through
     * loadRewardConfig.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_acquire_award).setOnClickListener { //领金币
            loadRewardConfig()
        }
    }

    /**
     * Makes the status bar transparent and disables the award button until an AwardCountDownTimer
     * finishes. The banner text is built from ReplaceLetterUtils lookups.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        findViewById<TextView>(R.id.tv_acquire_award).setClickable(false)
        findViewById<TextView>(R.id.tv_jb).setText("听音乐 赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b"))
    }

    /**
     * Swipe-back is turned off for this screen.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Picks the first ring, fills the header views and starts playback. It also wires the play,
     * previous and next buttons, which later rings reuse through the shared fields.
     */
    @SuppressLint("SetTextI18n")
    private fun loadRandomRing() {
        // OkGo is initialised with the application before any OkGo request, such as the one in
        // downloadRing, is made.
        OkGo.getInstance().init(Utils.getApplication())
        // Reading and parsing the asset runs on a plain background thread; the asset must hold at
        // least one entry, because every step below reads bellList[0].
        Thread(Runnable {
            val bellList = (GsonUtil.GsonToList(
                ResUtils.getAssets("ring-data.json"),
                BellsData::class.java
            ) as List<BellsData>).shuffled().take(1)
            // All view updates and the player call are posted back to the main thread.
            runOnUiThread {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this,
                        bellList[0].headUrl,
                        findViewById<ImageView>(R.id.iv_detail_bg_img)
                    )
                findViewById<TextView>(R.id.tv_detail_sing_name).setText(bellList[0].name)
                findViewById<TextView>(R.id.tv_detail_singer_name).setText(bellList[0].artist)
                // duration is set before playback starts, so the ticker that onStart launches uses
                // this ring's length as its bound.
                duration = bellList[0].duration.toLong()
                // The seek bar maximum is in seconds, matching the ticker's one-per-second values.
                findViewById<SeekBar>(R.id.progress_bar).max = bellList[0].duration.toInt()
                findViewById<SeekBar>(R.id.progress_bar).progress = 0
                findViewById<TextView>(R.id.tv_detail_current_time).setText("00:00")
                // Builds mm:ss from whole seconds; for example, 75 gives minute 1 and ss 15, shown
                // as "01:15", and 605 gives "10:05".
                val minute = bellList[0].duration.toInt() / 60
                val ss = bellList[0].duration.toInt() % 60
                var minuteStr: String
                var ssStr: String
                when {
                    minute == 0 -> {
                        minuteStr = "00"
                    }
                    minute < 10 -> {
                        minuteStr = "0$minute"
                    }
                    else -> {
                        minuteStr = minute.toString()
                    }
                }
                when {
                    ss == 0 -> {
                        ssStr = "00"
                    }
                    ss < 10 -> {
                        ssStr = "0$ss"
                    }
                    else -> {
                        ssStr = ss.toString()
                    }
                }
                findViewById<TextView>(R.id.tv_detail_sum_time).setText("$minuteStr:$ssStr")
                // The field is read again on every click, so after playNextRing replaces it the
                // play button resumes the new ring.
                audioUrl = bellList[0].mp3Url
                findViewById<ImageView>(R.id.iv_detail_play).setOnClickListener {
                    // When not playing, resumes the current URL from progress through playFrom;
                    // otherwise it pauses.
                    if (!isPlaying) {
                        Log.e("XXXXXXXXX", progress.toString())
                        AudioPlayer.getInstance().playFrom(context, progress, Uri.parse("http://cdnringbd.shoujiduoduo.com/$audioUrl"), object :
                            PlayStateListener {
                            override fun onStop(uri: Uri?) {
                                LogUtils.e("startPlay", "onStop")
                                Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells2_detail_stop)
                                    .into(findViewById<ImageView>(R.id.iv_detail_play))
                                isPlaying = false
                                progressDisposable?.dispose()
                            }

                            override fun onComplete(uri: Uri?) {
                                LogUtils.e("startPlay", "onComplete")
                                Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_play)
                                    .into(findViewById<ImageView>(R.id.iv_detail_play))
                                isPlaying = false
                                progressDisposable?.dispose()
                            }

                            // Restarts the ticker from the saved progress, so the seek bar
                            // continues from where it stopped.
                            override fun onStart(uri: Uri?) {
                                LogUtils.e("startPlay", "onStart")
                                startProgressTimer()
                                Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_stop)
                                    .into(findViewById<ImageView>(R.id.iv_detail_play))
                                isPlaying = true
                            }
                        })
                    } else {
                        // Pauses and shows the play icon; isPlaying changes only through the
                        // listener callbacks.
                        AudioPlayer.getInstance().pause()
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_play)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                    }
                }
                // Previous and next both load another random ring; there is no history, so
                // "previous" does not return to the earlier one.
                findViewById<ImageView>(R.id.iv_detail_previous).setOnClickListener {
                    playNextRing()
                }
                findViewById<ImageView>(R.id.iv_detail_next).setOnClickListener {
                    playNextRing()
                }
                //开始播放
                AudioPlayer.getInstance().play(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/$audioUrl"), object :
                    PlayStateListener {
                    // Callbacks for the automatic first playback; they mirror the play-button
                    // listener by toggling isPlaying, the icon and the ticker.
                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells2_detail_stop)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                        isPlaying = false
                        progressDisposable?.dispose()
                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_play)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                        isPlaying = false
                        progressDisposable?.dispose()
                    }

                    override fun onStart(uri: Uri?) {
                        LogUtils.e("startPlay", "onStart")
                        startProgressTimer()
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_stop)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                        isPlaying = true
                    }
                })
            }
        }).start()
        // The touch listener consumes every event, so the user cannot drag the seek bar; only the
        // ticker moves it.
        findViewById<SeekBar>(R.id.progress_bar).setOnTouchListener { _, _ -> true }
        findViewById<SeekBar>(R.id.progress_bar).setClickable(false)
    }

    /**
     * Reads the cached ad configuration JSON from preferences and shows one native ad in the
     * container. A missing configuration, missing style, failed load or empty result each hide the
     * container.
     */
    private fun loadNativeAd() {
        val msg =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!msg.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(
                msg,
                AdConfig2Data.BusData::class.java
            )
            var ads: MutableList<AdConfig2Data.Ads>? = null
            val data= busData.styles;
            if (data!= null){
                // The loop does not stop at the first match, so the last style with id "35" wins;
                // the same goes for the ad loop below.
                for ( i in 0 until data.size){
                    if (data[i].style_id=="35"){
                        ads= data[i].ads!!
                    }
                }
            }
            if (ads != null) {
                var codeId = ""
                for (ad in ads) {
                    if (ad.ad_id == "2") { //广点通广告
                        codeId = ad.code!!
                    }
                }
                // loadData(1) asks the SDK for a single ad, and the result arrives in one of the
                // two listener callbacks.
                NativeUnifiedAD(
                    this@Bells2DetailsActivity,
                    codeId,
                    object : NativeADUnifiedListener {
                        // No fill: the error is logged and the container hidden until a later
                        // refresh succeeds.
                        override fun onNoAD(error: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg()
                            );
                            findViewById<FrameLayout>(R.id.container).visibility = View.GONE
                        }

                        override fun onADLoaded(adDataList: MutableList<NativeUnifiedADData>) {
                            // The old batch is destroyed before replacement, since a new load
                            // arrives every ten seconds while the ticker runs.
                            if (adList!= null){
                                for (ad in adList!!) {
                                    ad.destroy()
                                }
                            }
                            adList = adDataList
                            // An empty list hides the container and leaves adList set to that
                            // empty list.
                            if (adList == null || adList!!.isEmpty()) {
                                findViewById<FrameLayout>(R.id.container).visibility = View.GONE
                                return
                            }
                            findViewById<FrameLayout>(R.id.container).visibility = View.VISIBLE
                            // Only the first ad of the batch is displayed.
                            GlideEngine.createGlideEngine().loadImage(
                                this@Bells2DetailsActivity,
                                adList!![0].imgUrl,
                                findViewById<RoundedImageView>(R.id.iv_ad)
                            )
                            // 可点击的View列表，点击后会触发广告页面
                            val views =
                                java.util.ArrayList<View>()
                            views.add(findViewById<RoundedImageView>(R.id.iv_ad))
                            // 触发创意广告的视图容器
                            val container = findViewById<NativeAdContainer>(R.id.container)
                            // Registers the container and the image as the ad's clickable views,
                            // so taps on the image are handled by the SDK.
                            adList!![0].bindAdToView(
                                context,
                                container,
                                null,
                                views
                            )
                            // Closing destroys the shown ad and hides the container; the next
                            // refresh tick can show a new one.
                            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                                adList!![0].destroy()
                                findViewById<FrameLayout>(R.id.container).visibility =
                                    View.GONE
                            }
                        }
                    }).loadData(1)
            } else {
                findViewById<FrameLayout>(R.id.container).visibility = View.GONE
            }
        } else {
            findViewById<FrameLayout>(R.id.container).visibility = View.GONE
        }
    }

    /**
     * Asks the server whether the reward can be claimed. The request object is serialised by
     * getParams and sent as JSON, together with a sign header equal to the MD5 of the JSON
     * followed by its own length. For example, a 42-character body is signed as MD5(body + "42").
     */
    private fun requestAward() {
        val canAward = SkinCanAwardReq(rewardType, awardNumber)
        val params = RetrofitManager.getInstance().getParams(canAward)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<RespDTO<SkinCanAwardData>>() {
                // busData.can picks the case: 0 and any value other than 0 or 2 start a countdown
                // of rule.time seconds, and 2 shows the daily-limit text with no countdown.
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    val busData = t.data.busData
                    // The button is disabled first; only AwardCountDownTimer.onFinish enables it
                    // again.
                    findViewById<TextView>(R.id.tv_acquire_award).setClickable(false)
                    if (busData.can == 0) { //倒计时
                        findViewById<TextView>(R.id.tv_acquire_award).setBackgroundResource(R.drawable.shape_gradient_50dp)
                        // A running countdown is cancelled before a new one is created, so two
                        // timers never write the button label at once.
                        if (timer == null) {
                            // rule.time is in seconds; for example, 30 gives 30000 ms with a tick
                            // every 1000 ms.
                            timer = AwardCountDownTimer(
                                0 + busData.rule.time * 1000 + 0L,
                                1000,
                                findViewById(R.id.tv_acquire_award)
                            )
                            timer?.start()
                        } else {
                            timer?.cancel()
                            timer = AwardCountDownTimer(
                                0 + busData.rule.time * 1000 + 0L,
                                1000,
                                findViewById(R.id.tv_acquire_award)
                            )
                            timer?.start()
                        }

                    } else if (busData.can == 2) { //今日已拿完
                        // No timer is started in this case, so the button keeps this text.
                        findViewById<TextView>(R.id.tv_acquire_award).setText("今日已领完，请明日再来")
                        findViewById<TextView>(R.id.tv_acquire_award).setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                    } else { //达到领取条件
                        // Eligible: the same countdown runs, and the button becomes clickable when
                        // it ends.
                        findViewById<TextView>(R.id.tv_acquire_award).setBackgroundResource(R.drawable.shape_gradient_50dp)
                        if (timer == null) {
                            timer = AwardCountDownTimer(
                                0 + busData.rule.time * 1000 + 0L,
                                1000,
                                findViewById(R.id.tv_acquire_award)
                            )
                            timer?.start()
                        } else {
                            timer?.cancel()
                            timer = AwardCountDownTimer(
                                0 + busData.rule.time * 1000 + 0L,
                                1000,
                                findViewById(R.id.tv_acquire_award)
                            )
                            timer?.start()
                        }
                    }
                }
            })
    }

    /**
     * Fetches the reward configuration with an empty parameter body. addition.type 0 claims at
     * once, 1 shows a rewarded video first, and any other value does nothing.
     */
    private fun loadRewardConfig() {
        val params =  RetrofitManager.getInstance().getParams(null);
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getSkinRewardConfig(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<SkinAwardConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<SkinAwardConfigData>>) {
                    val config = t.data.busData
                    when (config.addition.type) {
                        0 -> {
                            // No video was watched, so the ecpm passed to the claim is "0".
                            claimAward(rewardType, awardNumber, "0", config.show_ad)
                        }
                        1 -> {
                            RewardVideoManager.show(this@Bells2DetailsActivity,
                                config.show_ad, object : RewardVideoManager.RewardCallback {
                                    // The video manager reports its ecpm as a string, and the
                                    // claim is sent with it.
                                    override fun getEcpm(ecpm: String) {
                                        claimAward(rewardType, awardNumber, ecpm, config.show_ad)
                                    }

                                    // When the video is closed, the eligibility check and
                                    // countdown run again and a new ring starts.
                                    override fun close() {
                                        requestAward()
                                        playNextRing()
                                    }
                                })
                        }
                    }
                }
            })
    }

    /**
     * Claims the coins in two chained requests: first a server token is fetched, then the award
     * request is built from values derived from that token and sent.
     */
    private fun claimAward(
        type: String,
        coin: Int,
        ecpm: String,
        isShowAd: Boolean
    ) { //第一步获取token
        val params =  RetrofitManager.getInstance().getParams(null);
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // SHA-256 of the server token, characters 10 to 39 (30 chars); the hash string
                    // must be at least 40 characters long here and 50 in the next step.
                    val userID =
                        MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
                    // SHA-256 of that 30-character value, characters 10 to 49, sent as the request
                    // token.
                    val token = MD5Coder.getSHA256StrJava(userID).substring(10, 50)
                    // ecpm is parsed as a Double and truncated, so "12.7" becomes 12; with useID 5
                    // and appId "3" the result is 12 + 5 + 3 + 100 = 120. A non-numeric ecpm
                    // throws NumberFormatException here.
                    val time =
                        ecpm.toDouble().toInt() + TokenManager.useID + ConfigManager.appId.toInt() + 100
                    // MD5 of the truncated ecpm, useID, appId and useID again, joined as text;
                    // with the values above the input is "12535".
                    val accessKey =
                        MD5Coder.encode(ecpm.toDouble().toInt().toString() + TokenManager.useID.toString() + ConfigManager.appId + TokenManager.useID.toString())
                    val awardReq = SkinCanAwardReq1(
                        type,
                        coin,
                        token,
                        0,
                        1,
                        ecpm.toDouble().toInt(),
                        time,
                        accessKey
                    )
                    // The second request is serialised and signed in the same way as the first;
                    // these locals shadow the outer ones.
                    val params = RetrofitManager.getInstance().getParams(awardReq)
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .skinGetAward(
                            sign,
                            requestBody
                        ).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                            BaseObserver<RespDTO<SkinAwardData>>() {
                            override fun onNext(dto: RespDTO<SkinAwardData>) {
                                // coin_status 0 and -2 both show the coin dialog with the granted
                                // amount, -1 and -3 show a toast and re-arm the countdown, and any
                                // other value does nothing.
                                var status = dto.data.busData.coin_status
                                when (status) {
                                    0 -> {
                                        CoinDialog.show(
                                            this@Bells2DetailsActivity,
                                            dto.data.busData.coin,
                                            isShowAd,
                                            object : CoinDialog.Callback {
                                                // When the dialog finishes, the countdown is
                                                // re-armed and a new ring starts.
                                                override fun complete() {
                                                    requestAward()
                                                    playNextRing()
                                                }

                                                // The dialog passes in its own ad layouts, and the
                                                // ad is loaded into them through showNativeExpress2.
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpress2(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })
                                    }
                                    -1 -> {
                                        // The ring is left unchanged; only the eligibility check
                                        // runs again.
                                        requestAward()
                                        ToastUtil.showToast("未配置")
                                    }
                                    -2 -> {
                                        CoinDialog.show(
                                            this@Bells2DetailsActivity,
                                            dto.data.busData.coin,
                                            isShowAd,
                                            object : CoinDialog.Callback {
                                                override fun complete() {
                                                    requestAward()
                                                    playNextRing()
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpress2(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })
                                    }
                                    -3 -> { //领取次数达到上限
                                        // Daily limit reached: the check runs again, and its
                                        // response normally shows the limit text.
                                        requestAward()
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * 切换铃声
     */
    @SuppressLint("SetTextI18n")
    private fun playNextRing() {
        // Resetting progress first makes the next ticker and any later playFrom start at the
        // beginning of the new ring.
        progress = 0
        Thread(Runnable {
            // The asset is read and parsed again on each switch, off the main thread, and one
            // entry is picked at random.
            val bellList = GsonUtil.GsonToList(
                ResUtils.getAssets("ring-data.json"),
                BellsData::class.java
            ).shuffled().take(1)
            runOnUiThread {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this,
                        bellList[0].headUrl,
                        findViewById<ImageView>(R.id.iv_detail_bg_img)
                    )
                findViewById<TextView>(R.id.tv_detail_sing_name).setText(bellList[0].name)
                findViewById<TextView>(R.id.tv_detail_singer_name).setText(bellList[0].artist)
                // duration and the seek bar maximum are updated before playback, so onStart's
                // ticker is bounded by the new length.
                duration = bellList[0].duration.toLong()
                findViewById<SeekBar>(R.id.progress_bar).max = bellList[0].duration.toInt()
                findViewById<SeekBar>(R.id.progress_bar).progress = 0
                val minute = bellList[0].duration.toInt() / 60
                val ss = bellList[0].duration.toInt() % 60
                var minuteStr: String
                var ssStr: String
                when {
                    minute == 0 -> {
                        minuteStr = "00"
                    }
                    minute < 10 -> {
                        minuteStr = "0$minute"
                    }
                    else -> {
                        minuteStr = minute.toString()
                    }
                }
                when {
                    ss == 0 -> {
                        ssStr = "00"
                    }
                    ss < 10 -> {
                        ssStr = "0$ss"
                    }
                    else -> {
                        ssStr = ss.toString()
                    }
                }
                findViewById<TextView>(R.id.tv_detail_sum_time).setText("$minuteStr:$ssStr")
                // Updating the shared field also points the play button set up in loadRandomRing
                // at this ring.
                audioUrl = bellList[0].mp3Url
                //开始播放
                AudioPlayer.getInstance().play(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/$audioUrl"), object :
                    PlayStateListener {
                    // On stop or completion the play icon is shown and the ticker stopped, so a
                    // later tap resumes through playFrom.
                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        isPlaying = false
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_play)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                        progressDisposable?.dispose()
                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        isPlaying = false
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_play)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                        progressDisposable?.dispose()
                    }

                    // The icon switches to pause and the ticker starts from progress 0 with the
                    // new duration.
                    override fun onStart(uri: Uri?) {
                        LogUtils.e("startPlay", "onStart")
                        Glide.with(this@Bells2DetailsActivity).load(R.mipmap.bells_home_stop)
                            .into(findViewById<ImageView>(R.id.iv_detail_play))
                        startProgressTimer()
                        isPlaying = true
                    }
                })
            }
        }).start()
    }

    /**
     * Loads an express ad into the layouts handed over by the coin dialog. The manager is built on
     * the activity that ActivityManager reports as current, not on this one.
     */
    private fun showNativeExpress2(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        // Both callbacks are left empty, so load results are not acted on here; the manager alone
        // fills the given layouts.
        dialogNativeExpressManager.setAdLoadCallback(
            object : DialogNativeExpressManager.AdLoadCallback {
                override fun onLoad(ad_id: String?) {
                }
            }
        )
        dialogNativeExpressManager.setExpressAdCallback(
            object : DialogNativeExpressManager.ExpressAdCallback {
                override fun fail() {
                }

                override fun onCsjSuccess(ad: TTNativeExpressAd?) {
                }

                override fun onGdtSuccess() {
                }
            }
        )
        dialogNativeExpressManager.loadExpressAd(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * Countdown bound only to the award button view. It keeps the button disabled and shows the
     * seconds left on each tick, then enables it when it ends.
     */
    class AwardCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val awardView: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The end of the countdown is the only place that makes the award button clickable.
         */
        override fun onFinish() {
            awardView.setClickable(true)
            awardView.setText("领取" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            awardView.setClickable(false)
            // The remaining time is divided by 1000 with integer division, so 29998 ms is shown as
            // 29s.
            awardView.setText("领取" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + millisUntilFinished / 1000 + "s")
        }
    }

    /**
     * Saves a ring as "<ringName>.mp3" under the app's external "Rings" directory and hands the
     * file path to RingtoneUtils.setRing.
     */
    @Throws(IOException::class)
    fun downloadRing(
        ringId: Int,
        mp3Url: String,
        ringName: String
    ) {
        val directory = Utils.getAppContext().getExternalFilesDir("Rings")
        val file = File(directory, "$ringName.mp3")
        // An existing file is used as is, so a ring downloaded earlier is set without another
        // download.
        if (!file.exists()) {
            file.createNewFile()
            // OkGo writes the download into the same directory and file name, and setRing runs
            // once the download has succeeded.
            OkGo.get<File>(mp3Url)
                .execute(object : FileCallback(
                    directory.toString(), file.name
                ) {
                    override fun onSuccess(response: Response<File>?) {
                        RingtoneUtils.setRing(
                            this@Bells2DetailsActivity,
                            ringId,
                            file.absolutePath
                        )
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        // A failed download deletes the file, so a later call does not take the
                        // empty file for a finished download.
                        file.delete()
                    }

                })
        } else {
            RingtoneUtils.setRing(this@Bells2DetailsActivity, ringId, file.absolutePath)
        }
    }

    /**
     * Drives the seek bar and the elapsed-time label from progress up to the end of the ring.
     */
    fun startProgressTimer() {
        // Any earlier ticker is disposed first, so resume or ring changes never leave two tickers
        // writing progress.
        progressDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Emits progress, progress + 1, … up to duration - 1, the first one after one second. For
        // example, duration 30 and progress 12 emit 12 to 29, which is 18 values. A count of 0
        // completes at once, and a negative count makes RxJava throw IllegalArgumentException.
        progressDisposable = Flowable.intervalRange(progress.toLong(), duration - progress, 1, 1, TimeUnit.SECONDS).subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Log.e("XXXXXXX", it.toString())
                // The seek bar value is in seconds, matching the maximum set from duration.
                findViewById<SeekBar>(R.id.progress_bar).progress = it.toInt()
                // Same mm:ss formatting as the total time; 65 seconds shows "01:05".
                val minute = it.toInt() / 60
                val ss = it.toInt() % 60
                var minuteStr: String
                var ssStr: String
                when {
                    minute == 0 -> {
                        minuteStr = "00"
                    }
                    minute < 10 -> {
                        minuteStr = "0$minute"
                    }
                    else -> {
                        minuteStr = minute.toString()
                    }
                }
                when {
                    ss == 0 -> {
                        ssStr = "00"
                    }
                    ss < 10 -> {
                        ssStr = "0$ss"
                    }
                    else -> {
                        ssStr = ss.toString()
                    }
                }
                findViewById<TextView>(R.id.tv_detail_current_time).setText("$minuteStr:$ssStr")
                // The emitted second is stored, so pausing and resuming continues from the last
                // value shown.
                progress = it.toInt()
            }
            .subscribe()
    }


    /**
     * Leaving the screen pauses the audio and disposes both the playback ticker and the ad refresh
     * ticker.
     */
    override fun onPause() {
        super.onPause()
        Log.e("XXXXXXX", "22222222")
        AudioPlayer.getInstance().pause()
        progressDisposable?.dispose()
        timerDisposable?.dispose()
    }

    override fun onDestroy() {
        // The countdown is cancelled so its callbacks stop writing to the button after the
        // activity is destroyed.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}

/*
 * Runs one rewarded-video round at a time across five ad networks. load() posts startRound to the
 * main looper, which fills the pending queue from the cached config and calls next(). next() takes
 * the head network and calls its loadX method. That method's SDK callbacks return through
 * networkFailed (which calls next() again), networkLoaded and the shared event methods, which pass
 * each event to both the load and reward listeners under their per-network and short names. The
 * started flag, pending queue, currentAdId and rewarded are shared state; while started is true, a
 * further load() does nothing.
 */
package app.core.ad.loader

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.base.data.config.AdConfigProvider
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * Rewarded-video loader over the five ad networks the app carries.
 *
 * The codes come from the cached ad config (`ad_video_dialog_new`, style "20"): one entry per
 * network, keyed by ad_id ("1" CSJ, "2" GDT, "3" Sigmob, "5" Kuaishou, "6" Baidu). [load] asks the
 * networks in the order the config lists them and plays the first video that arrives; a network
 * that has no ad hands on to the next one, and only when all of them failed does the reward
 * listener hear onFail()/fail().
 *
 * Callbacks:
 * - the load listener's onLoad(adId) runs for each request that goes out, with the network's
 *   ad_id, which callers pass to ReportManager.reportAdRequest;
 * - the reward listener hears, per network, show, then reward (when the network confirms it),
 *   video complete and finally close. Listeners written against the short callback set hear
 *   onXShow, onReward() and, on close, onXSuccess(): Kuaishou and Baidu report there as "Rs"
 *   (report code "4").
 */
open class AdLoader(protected val activity: Activity) {

    // ---------------------------------------------------------------- load callbacks

    /** Hears each ad request; onLoad carries the ad_id of the network asked. */
    interface AdLoadListener {
        /**
         * The loader calls every method here. onLoad runs as each request goes out.
         * onAdLoadFailed, onNoAd and loadFailed run when a network has no ad, and onAdLoaded,
         * loadSuccess and onSuccess when one loads; the Int adType is the ad_id parsed, e.g. "5"
         * gives 5. onAdShow receives the ad_id string, not an ad object.
         */
        fun onLoad(ad_id: String?) {}
        fun loadSuccess(obj: Any?) {}
        fun loadFailed(obj: Any?) {}
        fun onNoAd(errorCode: Int, errorMessage: String?) {}
        fun onAdLoaded(adType: Int) {}
        fun onAdLoadFailed(adType: Int) {}
        fun onSuccess() {}
        fun onFail() {}
        fun onAdShow(ad: Any?) {}
        fun onStateChange(t: Boolean?) {}
        fun onReward() {}
        fun onClose() {}
        fun onError(msg: String) {}
        fun onClicked() {}
        fun onVideoClick() {}
        fun onVideoComplete() {}
    }

    /** Hears the ad slot of each request that goes out, before and after the network is asked. */
    interface AdIdLoadListener {
        /**
         * Both methods are called one after the other from next(), with the same
         * default-constructed AdAuth, just after onLoad.
         */
        fun onAdIdLoaded(adAuth: com.zaltavia.frame.api.dto.AdAuthDTO.AdAuth)
        fun onAdIdLoadSuccess(adAuth: com.zaltavia.frame.api.dto.AdAuthDTO.AdAuth)
    }

    /**
     * These subtypes add nothing, so an instance of any of them can be passed to the load-listener
     * setters.
     */
    interface OnLoadListener : AdLoadListener
    interface LoadListener : AdLoadListener
    interface OnAdLoadListener : AdLoadListener
    interface LoadReportListener : AdLoadListener

    abstract class AdLoadCallback : AdLoadListener

    /** A load listener that also hears which network granted the reward. */
    abstract class RewardAdLoadListener : AdLoadListener {
        open fun onCsjAwardEvent() {}
        open fun onGdtAwardEvent() {}
        open fun onBaiDuAwardEvent() {}
    }

    /** Hears the state text of a played ad (AdDisplayHelper passes it on). */
    interface RecordStateListener {
        /**
         * Not called by the loader itself; AdDisplayHelper.showAd passes it state names.
         */
        fun getstate(states: String?)
    }

    interface OnCloseListener {
        /**
         * Runs last in closed(), after both listeners have heard the close, and only on a normal
         * close, not on a failure.
         */
        fun onClose()
    }

    // -------------------------------------------------------------- reward callbacks

    /**
     * The reward callbacks. Every method has a body so a listener overrides only what it needs;
     * the two sets (per network in full, and the short onXShow/onXSuccess/onReward/fail set) are
     * both called.
     */
    interface RewardVideoListener {
        /**
         * Each group is called by the shared event methods according to which network's ad is
         * playing; only one network plays per round.
         */
        fun onCsjShow() {}
        fun onCsjReward() {}
        fun onCsjVideoComplete() {}
        fun onCsjVideoClick() {}
        fun onCsjAdClose() {}

        fun onGdtShow() {}
        fun onGdtReward() {}
        fun onGdtVideoComplete() {}
        fun onGdtVideoClick() {}
        fun onGdtAdClose() {}

        fun onKsShow() {}
        fun onKsReward() {}
        fun onKsVideoComplete() {}
        fun onKsVideoClick() {}
        fun onKsAdClose() {}

        fun onBaiduShow() {}
        fun onBaiduReward() {}
        fun onBaiduVideoComplete() {}
        fun onBaiduVideoClick() {}
        fun onBaiduAdClose() {}

        fun onSigmobShow() {}
        /**
         * Sigmob passes its WindRewardInfo through, and only does so when info.isReward is true.
         */
        fun onSigmobReward(info: WindRewardInfo?) {}
        fun onSigmobComplete() {}
        fun onSigmobClick() {}
        fun onSigmobClose() {}

        /**
         * onFail and fail are both called, in that order, when every network failed to load or
         * when a loaded video failed to play.
         */
        fun onFail() {}

        /**
         * Only Kuaishou and Baidu raise onRsShow, right after their own show callback.
         */
        fun onRsShow() {}
        fun onReward() {}
        /**
         * The xSuccess methods run on close, right after the network's close callback, whether or
         * not a reward was granted; a caller must check onReward for the reward itself.
         */
        fun onCsjSuccess() {}
        fun onGdtSuccess() {}
        fun onSigmobSuccess() {}
        fun onRsSuccess() {}
        fun fail() {}
    }

    interface RewardListener : RewardVideoListener
    interface RewardCallback : RewardVideoListener
    interface RewardAdListener : RewardVideoListener
    interface VideoAdListener : RewardVideoListener
    interface VideoListener : RewardVideoListener
    interface PlayCallback : RewardVideoListener
    interface PlayListener : RewardVideoListener
    interface AdEventListener : RewardVideoListener
    interface AdStateListener : RewardVideoListener
    interface AdStateCallback : RewardVideoListener
    interface AdStatusListener : RewardVideoListener
    interface AdShowListener : RewardVideoListener
    interface AdListener : RewardVideoListener
    interface ShowListener : RewardVideoListener

    // ----------------------------------------------------------------------- state

    private var loadListener: AdLoadListener? = null
    private var rewardListener: RewardVideoListener? = null
    private var closeListener: OnCloseListener? = null
    private var adIdListener: AdIdLoadListener? = null

    /**
     * The setter is renamed on the JVM because its default name, setAdLoadListener, would clash
     * with the method of the same signature below.
     */
    var adLoadListener: AdLoadListener?
        get() = loadListener
        @JvmName("assignAdLoadListener") set(value) {
            loadListener = value
        }

    /**
     * Rounds start on the main looper, so startRound, next and the pending queue are first touched
     * on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Networks still to ask in this round, as (ad_id, code). */
    private val pending = ArrayList<Pair<String, String>>()
    /**
     * True from startRound until the queue runs out, an ad closes or playback fails; it guards
     * against overlapping rounds.
     */
    private var started = false

    // ad_id of the network asked last
    private var currentAdId = ""

    // reward seen for the ad now playing, so a network that reports it twice counts once
    private var rewarded = false

    // ----------------------------------------------------------------- listeners in

    fun setAdLoadListener(listener: AdLoadListener?) { loadListener = listener }
    /**
     * Every load setter writes the same field, so only the listener set last is called.
     */
    fun setLoadListener(listener: AdLoadListener?) { loadListener = listener }
    /**
     * Wraps the lambda so that only onLoad reaches it; every other load callback is ignored.
     */
    fun setLoadListener(listener: (String?) -> Unit) { loadListener = lambdaLoadListener(listener) }
    fun setOnLoadListener(listener: AdLoadListener?) { loadListener = listener }
    fun setOnLoadListener(listener: (String?) -> Unit) { loadListener = lambdaLoadListener(listener) }
    fun setOnAdLoadListener(listener: AdLoadListener?) { loadListener = listener }
    fun setLoadCallback(listener: AdLoadListener?) { loadListener = listener }
    fun setLoadReportListener(listener: AdLoadListener?) { loadListener = listener }
    fun setFeedAdLoadListener(listener: AdLoadListener?) { loadListener = listener }
    fun setAdLoadShowListener(listener: AdLoadListener?) { loadListener = listener }
    fun setPreLoadListener(listener: AdLoadListener?) { loadListener = listener }

    fun setAdIdLoadListener(listener: AdIdLoadListener?) { adIdListener = listener }

    /**
     * All the reward setters share one field as well; the last one set wins.
     */
    fun setRewardVideoListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setRewardListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setVideoAdListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setVideoListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setRewardCallback(listener: RewardVideoListener?) { rewardListener = listener }
    fun setRewardAdListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setPlayCallback(listener: RewardVideoListener?) { rewardListener = listener }
    fun setPlayListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setAdEventListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setOnAdEventListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setAdStateListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setStateCallback(listener: RewardVideoListener?) { rewardListener = listener }
    fun setAdShowListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setShowListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setPreloadListener(listener: RewardVideoListener?) { rewardListener = listener }
    fun setOnAdListener(listener: RewardVideoListener?) { rewardListener = listener }

    fun setOnCloseListener(listener: OnCloseListener?) { closeListener = listener }

    /**
     * Kotlin lambdas cannot stand in for this interface directly, as it is a Kotlin interface with
     * many methods, so an anonymous object forwards onLoad to the block.
     */
    private fun lambdaLoadListener(block: (String?) -> Unit) = object : AdLoadListener {
        override fun onLoad(ad_id: String?) = block(ad_id)
    }

    // ---------------------------------------------------------------------- start

    /**
     * Starts a round: reads the codes and asks the first network. The request is queued on the
     * main thread, so listeners set right after this call are in place when it goes out.
     */
    fun load() {
        // Posting defers the start until the current main-thread work finishes, so the setters
        // called after load() still take effect.
        mainHandler.post { startRound() }
    }

    fun loadAd() = load()
    fun loadRewardVideo() = load()
    fun loadVideo() = load()
    fun show() = load()
    fun showRewardVideo() = load()

    private fun startRound() {
        // A call while a round is running, including one whose ad is playing, returns without
        // effect.
        if (started) return
        // The queue is rebuilt from the config on every round, so a config change is seen by the
        // next round.
        pending.clear()
        pending.addAll(rewardVideoCodes())
        started = true
        next()
    }

    /** (ad_id, code) of each network listed under the reward-video style, in config order. */
    private fun rewardVideoCodes(): List<Pair<String, String>> {
        // A LinkedHashMap keeps the first position of each ad_id, but a later duplicate replaces
        // its code. For example, config entries (2,a), (1,b), (2,c) give [(2,c), (1,b)].
        val codes = LinkedHashMap<String, String>()
        for (ad in AdConfigProvider.ads(KEY_REWARD_CONFIG, STYLE_REWARD_VIDEO)) {
            val adId = ad.ad_id ?: continue
            val code = ad.code
            // An entry with an ad_id outside NETWORKS, e.g. "4", or with an empty code is skipped.
            if (adId in NETWORKS && !code.isNullOrEmpty()) codes[adId] = code
        }
        return codes.map { it.key to it.value }
    }

    /** Asks the next network, or reports failure once none is left. */
    private fun next() {
        // A stray callback that arrives after the round ended cannot start new requests.
        if (!started) return
        // An empty config ends up here on the first call, so a round with no codes reports failure
        // at once.
        if (pending.isEmpty()) {
            started = false
            loadListener?.onFail()
            rewardListener?.onFail()
            rewardListener?.fail()
            return
        }
        // FIFO order: the head of the queue is the network listed first in the config among those
        // not yet tried.
        val (adId, code) = pending.removeAt(0)
        currentAdId = adId
        // Cleared per network, so a reward from an earlier network in the round cannot suppress
        // this one's reward.
        rewarded = false
        loadListener?.onLoad(adId)
        adIdListener?.let { val auth = com.zaltavia.frame.api.dto.AdAuthDTO.AdAuth(); it.onAdIdLoaded(auth); it.onAdIdLoadSuccess(auth) }
        // The queue holds only NETWORKS ids, so one branch always matches.
        when (adId) {
            AD_CSJ -> loadCsj(code)
            AD_GDT -> loadGdt(code)
            AD_SIGMOB -> loadSigmob(code)
            AD_KS -> loadKs(code)
            AD_BAIDU -> loadBaidu(code)
        }
    }

    private fun networkFailed(code: Int, message: String?) {
        // currentAdId always comes from NETWORKS here, so toInt() parses it. The three failure
        // callbacks run before next() sends the following request.
        loadListener?.onAdLoadFailed(currentAdId.toInt())
        loadListener?.onNoAd(code, message)
        loadListener?.loadFailed(message)
        // This chains straight to the next network. When the queue is empty, next() reports the
        // overall failure and clears started.
        next()
    }

    private fun networkLoaded(ad: Any?) {
        // A successful load does not end the round; started stays true until close or a playback
        // failure.
        loadListener?.onAdLoaded(currentAdId.toInt())
        loadListener?.loadSuccess(ad)
        loadListener?.onSuccess()
    }

    // ---------------------------------------------------------------- events out

    private fun shown(adId: String) {
        loadListener?.onAdShow(adId)
        loadListener?.onStateChange(true)
        val l = rewardListener ?: return
        when (adId) {
            AD_CSJ -> l.onCsjShow()
            AD_GDT -> l.onGdtShow()
            AD_SIGMOB -> l.onSigmobShow()
            // Kuaishou and Baidu also raise the short onRsShow, matching their onRsSuccess on
            // close.
            AD_KS -> { l.onKsShow(); l.onRsShow() }
            AD_BAIDU -> { l.onBaiduShow(); l.onRsShow() }
        }
    }

    private fun reward(adId: String, info: WindRewardInfo? = null) {
        // CSJ can report both onRewardVerify and onRewardArrived for one view. With both valid,
        // the first call sets rewarded and the second returns here, so the listeners hear one
        // reward.
        if (rewarded) return
        rewarded = true
        loadListener?.onReward()
        (loadListener as? RewardAdLoadListener)?.let {
            when (adId) {
                AD_CSJ -> it.onCsjAwardEvent()
                AD_GDT -> it.onGdtAwardEvent()
                AD_BAIDU -> it.onBaiDuAwardEvent()
            }
        }
        val l = rewardListener ?: return
        when (adId) {
            AD_CSJ -> l.onCsjReward()
            AD_GDT -> l.onGdtReward()
            AD_SIGMOB -> l.onSigmobReward(info)
            AD_KS -> l.onKsReward()
            AD_BAIDU -> l.onBaiduReward()
        }
        // The short onReward runs after the per-network callback for every network.
        l.onReward()
    }

    private fun completed(adId: String) {
        loadListener?.onVideoComplete()
        val l = rewardListener ?: return
        when (adId) {
            AD_CSJ -> l.onCsjVideoComplete()
            AD_GDT -> l.onGdtVideoComplete()
            AD_SIGMOB -> l.onSigmobComplete()
            AD_KS -> l.onKsVideoComplete()
            AD_BAIDU -> l.onBaiduVideoComplete()
        }
    }

    private fun clicked(adId: String) {
        loadListener?.onClicked()
        loadListener?.onVideoClick()
        val l = rewardListener ?: return
        when (adId) {
            AD_CSJ -> l.onCsjVideoClick()
            AD_GDT -> l.onGdtVideoClick()
            AD_SIGMOB -> l.onSigmobClick()
            AD_KS -> l.onKsVideoClick()
            AD_BAIDU -> l.onBaiduVideoClick()
        }
    }

    private fun closed(adId: String) {
        // Cleared first, so a listener can call load() from its close callback and start a new
        // round.
        started = false
        loadListener?.onStateChange(false)
        loadListener?.onClose()
        val l = rewardListener
        if (l != null) {
            when (adId) {
                AD_CSJ -> { l.onCsjAdClose(); l.onCsjSuccess() }
                AD_GDT -> { l.onGdtAdClose(); l.onGdtSuccess() }
                AD_SIGMOB -> { l.onSigmobClose(); l.onSigmobSuccess() }
                AD_KS -> { l.onKsAdClose(); l.onRsSuccess() }
                AD_BAIDU -> { l.onBaiduAdClose(); l.onRsSuccess() }
            }
        }
        closeListener?.onClose()
    }

    /** A video that loaded but could not play ends the round like a failed load. */
    private fun playFailed(message: String?) {
        // Unlike a load failure, this does not try the next network; the round ends and both
        // listeners hear the failure.
        started = false
        // A null message reaches onError as an empty string.
        loadListener?.onError(message ?: "")
        loadListener?.onFail()
        rewardListener?.onFail()
        rewardListener?.fail()
    }

    // ------------------------------------------------------------------- networks

    private fun loadCsj(code: String) {
        val adNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(activity)
        if (adNative == null) {
            // A missing ad manager counts as a no-fill, so the round moves on to the next network.
            networkFailed(-1, "csj ad manager missing")
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setUserID(TokenManager.getUseID().toString())
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                networkFailed(code, message)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                if (ad == null) {
                    networkFailed(-1, "csj empty ad")
                    return
                }
                // Loading is reported before the interaction listener is attached and the video is
                // shown immediately; there is no separate show step.
                networkLoaded(ad)
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() = shown(AD_CSJ)
                    override fun onAdVideoBarClick() = clicked(AD_CSJ)
                    override fun onAdClose() = closed(AD_CSJ)
                    override fun onVideoComplete() = completed(AD_CSJ)
                    override fun onVideoError() = playFailed("csj video error")
                    override fun onRewardVerify(
                        rewardVerify: Boolean, rewardAmount: Int, rewardName: String?,
                        errorCode: Int, errorMsg: String?
                    ) {
                        // Only a verified reward counts; a false verify leaves the round
                        // unrewarded.
                        if (rewardVerify) reward(AD_CSJ)
                    }

                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                        if (isRewardValid) reward(AD_CSJ)
                    }

                    override fun onSkippedVideo() {}
                })
                ad.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached() {}

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
        })
    }

    private fun loadGdt(code: String) {
        // Declared before assignment so the listener's callbacks can refer to the ad being built.
        var rewardVideoAD: RewardVideoAD? = null
        rewardVideoAD = RewardVideoAD(activity, code, object : RewardVideoADListener {
            override fun onADLoad() {
                // GDT's load only reports success here; playback waits for onVideoCached.
                networkLoaded(rewardVideoAD)
            }

            // GDT plays only once the video is cached.
            override fun onVideoCached() {
                rewardVideoAD?.showAD(activity)
            }

            override fun onADShow() = shown(AD_GDT)
            override fun onADExpose() {}
            override fun onReward(map: MutableMap<String, Any>?) = reward(AD_GDT)
            override fun onADClick() = clicked(AD_GDT)
            override fun onVideoComplete() = completed(AD_GDT)
            override fun onADClose() = closed(AD_GDT)

            override fun onError(error: AdError?) {
                networkFailed(error?.errorCode ?: -1, error?.errorMsg)
            }
        })
        rewardVideoAD.loadAD()
    }

    private fun loadSigmob(code: String) {
        // The user id is passed to Sigmob the same way as to CSJ; the options map is empty.
        val request = WindRewardAdRequest(code, TokenManager.getUseID().toString(), HashMap())
        val rewardVideoAd = WindRewardVideoAd(request)
        rewardVideoAd.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdLoadSuccess(placementId: String?) {
                networkLoaded(rewardVideoAd)
                // Sigmob shows as soon as its load succeeds.
                rewardVideoAd.show(HashMap())
            }

            override fun onRewardAdPreLoadSuccess(placementId: String?) {}
            override fun onRewardAdPreLoadFail(placementId: String?) {}
            override fun onRewardAdPlayStart(placementId: String?) = shown(AD_SIGMOB)
            override fun onRewardAdPlayEnd(placementId: String?) = completed(AD_SIGMOB)
            override fun onRewardAdClicked(placementId: String?) = clicked(AD_SIGMOB)
            override fun onRewardAdClosed(placementId: String?) = closed(AD_SIGMOB)

            override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
                if (info?.isReward == true) reward(AD_SIGMOB, info)
            }

            override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
                networkFailed(error?.errorCode ?: -1, error?.message)
            }

            override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
                // A Sigmob play error ends the whole round through playFailed, like a CSJ video
                // error.
                playFailed(error?.message)
            }
        })
        rewardVideoAd.loadAd()
    }

    private fun loadKs(code: String) {
        // Kuaishou needs a numeric position id. A code such as "12ab" gives null, which counts as
        // a failed network, so the round moves on.
        val posId = code.toLongOrNull()
        val loadManager = KsAdSDK.getLoadManager()
        if (posId == null || loadManager == null) {
            networkFailed(-1, "ks code $code not usable")
            return
        }
        loadManager.loadRewardVideoAd(KsScene.Builder(posId).build(), object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                networkFailed(code, msg)
            }

            // Unused; playback starts from onRewardVideoAdLoad.
            override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {}

            override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
                // Only the first ad in the list is used; an empty or null list counts as no fill.
                val ad = adList?.firstOrNull()
                if (ad == null) {
                    networkFailed(-1, "ks empty ad")
                    return
                }
                networkLoaded(ad)
                ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdClicked() = clicked(AD_KS)
                    // Kuaishou reports closing as a page dismiss, which ends the round like the
                    // other networks' close.
                    override fun onPageDismiss() = closed(AD_KS)
                    override fun onVideoPlayError(code: Int, extra: Int) = playFailed("ks play error $code")
                    override fun onVideoPlayEnd() = completed(AD_KS)
                    override fun onVideoSkipToEnd(playDuration: Long) {}
                    override fun onVideoPlayStart() = shown(AD_KS)
                    override fun onRewardVerify() = reward(AD_KS)
                    override fun onExtraRewardVerify(extraRewardType: Int) {}
                    override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {}
                })
                // A null video config is passed, so Kuaishou plays with its defaults.
                ad.showRewardVideoAd(activity, null)
            }
        })
    }

    private fun loadBaidu(code: String) {
        // Declared before assignment so onAdLoaded can show the ad it belongs to.
        var rewardVideoAd: RewardVideoAd? = null
        rewardVideoAd = RewardVideoAd(activity, code, object : RewardVideoAd.RewardVideoAdListener {
            override fun onAdLoaded() {
                networkLoaded(rewardVideoAd)
                rewardVideoAd?.show()
            }

            override fun onAdShow() = shown(AD_BAIDU)
            override fun onAdClick() = clicked(AD_BAIDU)
            // The play scale is ignored; closing always ends the round with onBaiduAdClose and
            // onRsSuccess.
            override fun onAdClose(playScale: Float) = closed(AD_BAIDU)

            override fun onAdFailed(reason: String?) {
                // Baidu gives only a reason text, so the code passed to onNoAd is -1.
                networkFailed(-1, reason)
            }

            override fun onVideoDownloadSuccess() {}
            override fun onVideoDownloadFailed() {}
            override fun playCompletion() = completed(AD_BAIDU)
            override fun onAdSkip(playScale: Float) {}

            override fun onRewardVerify(rewardVerify: Boolean) {
                if (rewardVerify) reward(AD_BAIDU)
            }
        })
        rewardVideoAd.load()
    }

    companion object {
        /** SharedPreferences key of the cached dialog/video ad config. */
        const val KEY_REWARD_CONFIG = "ad_video_dialog_new"

        /** Style of that config holding the rewarded-video codes. */
        const val STYLE_REWARD_VIDEO = "20"

        /**
         * These ad_ids are the config keys, and they are also what onLoad and the Int ad types
         * carry.
         */
        const val AD_CSJ = "1"
        const val AD_GDT = "2"
        const val AD_SIGMOB = "3"
        const val AD_KS = "5"
        const val AD_BAIDU = "6"

        /**
         * Filters config entries in rewardVideoCodes; any other ad_id never enters the queue.
         */
        private val NETWORKS = setOf(AD_CSJ, AD_GDT, AD_SIGMOB, AD_KS, AD_BAIDU)
    }
}

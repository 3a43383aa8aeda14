package app.core.ad.display

/**
 * The app's ad-show callbacks, one set for each kind of ad a page shows (splash, rewarded video,
 * interstitial). AdDisplayHelper.loadAd reports an interstitial through the on-ad ones.
 */
interface AdShowListener {
    fun onSplashAdSuccessShow()
    fun onSplashAdSuccessClick()
    fun onSplashAdClose()
    fun onSplashAdSuccessPresent()
    fun onSplashADTick(millisUntilFinished: Long)
    fun onSplashAdFailed(code: Int, msg: String?)
    fun onRewardVideoAdSuccessShow()
    fun onRewardVideoSuccessReward()
    fun onRewardVideoAdClose()
    fun onRewardVideoAdSuccessClick()
    fun onRewardVideoAdFailed(adUnitID: String?, code: Int, msg: String?)
    fun onAdSuccessShow()
    fun onAdError(errMsg: String?)
    fun onAdFail(errCode: String?, errMsg: String?)
    fun onAdSuccessClick()
    fun onAdClosed()
    fun onAdLoadFailed(adPlat: String?)
    fun onAdLoadSuccess()
}

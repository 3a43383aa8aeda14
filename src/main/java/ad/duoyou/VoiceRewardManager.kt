/*
 * Sets up the voice-read reward ad SDK and runs one reward ad session for the signed-in user.
 * initVoiceSdk picks the app id and secret pair for the running app and initializes
 * SpeechVoiceSdk. loadRewardAd reads the cached ad config to find the slot code, loads the ad,
 * shows it while plays remain for the day, and reports to a RewardListener. The coin amount comes
 * from the ad's cpm in getRewardInfo. Flags captured by the nested callbacks decide whether
 * onAdClose pays those coins, and the nested interfaces only rename the two callbacks.
 */
package ad.duoyou

import android.util.Log
import com.zaltavia.frame.common.manager.ActivityManager
import com.xlx.speech.voicereadsdk.bean.AdReward
import com.xlx.speech.voicereadsdk.bean.AdSlot
import com.xlx.speech.voicereadsdk.bean.VoiceConfig
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds no fields: all session state lives in locals of loadRewardAd, so each call tracks its own
 * flags and coin.
 */
object VoiceRewardManager {

    /**
     * The callbacks of [loadRewardAd], as its callers name them. Callers of [start] name them
     * onRequestAward (the reward was verified: claim it) and onAward (the coins to show); the
     * other names hand on to those.
     */
    interface RewardListener : ad.duoyou.RewardListener {
        /**
         * Empty defaults: a caller that overrides neither gets no notice of that event.
         */
        fun onRequestAward() {}
        fun onAward(coin: Int) {}
        /**
         * A class implementing this interface directly can override onRewardVerified itself, and
         * onRequestAward is then no longer reached.
         */
        override fun onRewardVerified() = onRequestAward()
        override fun onCoinsEarned(coin: Int) = onAward(coin)
    }

    /**
     * The same callbacks under the names the skin homes give them: onRequestToken (the reward was
     * verified: claim it) and onReward (the coins to show).
     */
    interface Listener : RewardListener {
        fun onRequestToken() {}
        fun onReward(coin: Int) {}
        /**
         * For a Listener, onRewardVerified reaches onRequestToken in two hops, and a Listener that
         * overrides onRequestAward stops onRequestToken from being called.
         */
        override fun onRequestAward() = onRequestToken()
        override fun onAward(coin: Int) = onReward(coin)
    }

    /** [loadRewardAd] as the mine pages call it. */
    fun start(position: Int?, listener: RewardListener) = loadRewardAd(position, listener)

    /**
     * Configures SpeechVoiceSdk with the id and secret chosen for the running app; loadRewardAd
     * then reaches the SDK through getAdManger().
     */
    fun initVoiceSdk() {

        val yinyuApp_id: String
        val yinyuApp_secret: String
        // The app id is checked against each SystemEnum id in turn, and the first match picks both
        // strings from the same app's pair of resources.
        val i = ConfigManager.getAppId()
        if (i == SystemEnum.CAIPU.id) {
            yinyuApp_id = ResUtils.getString(R.string.jrcp_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.jrcp_yyhb_appsecret)
        } else if (i == SystemEnum.YYQ.id) {
            yinyuApp_id = ResUtils.getString(R.string.yyq_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.yyq_yyhb_appsecret)
        } else if (i == SystemEnum.YZ.id) {
            yinyuApp_id = ResUtils.getString(R.string.yz_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.yz_yyhb_appsecret)
        } else if (i == SystemEnum.ZQB.id) {
            yinyuApp_id = ResUtils.getString(R.string.zqb_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.zqb_yyhb_appsecret)
        } else if (i == SystemEnum.TJZ.id) {
            yinyuApp_id = ResUtils.getString(R.string.tjz_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.tjz_yyhb_appsecret)
        } else if (i == SystemEnum.ZZB.id) {
            yinyuApp_id = ResUtils.getString(R.string.zzb_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.zzb_yyhb_appsecret)
        } else if (i == SystemEnum.YXJL.id) {
            yinyuApp_id = ResUtils.getString(R.string.yxjl_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.yxjl_yyhb_appsecret)
        } else if (i == SystemEnum.HBKD.id) {
            yinyuApp_id = ResUtils.getString(R.string.hbkd_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.hbkd_yyhb_appsecret)
        } else if (i == SystemEnum.HBKD2.id) {
            yinyuApp_id = ResUtils.getString(R.string.hbkd2_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.hbkd2_yyhb_appsecret)
        } else if (i == SystemEnum.LSDD.id) {
            yinyuApp_id = ResUtils.getString(R.string.lsdd_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.lsdd_yyhb_appsecret)
        } else if (i == SystemEnum.XKWY.id) {
            yinyuApp_id = ResUtils.getString(R.string.xkwy_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.xkwy_yyhb_appsecret)
        } else if (i == SystemEnum.XZMNQ.id) {
            yinyuApp_id = ResUtils.getString(R.string.xzmnq_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.xzmnq_yyhb_appsecret)
        } else if (i == SystemEnum.XQ.id) {
            yinyuApp_id = ResUtils.getString(R.string.xq_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.xq_yyhb_appsecret)
        } else if (i == SystemEnum.JJXLD.id) {
            yinyuApp_id = ResUtils.getString(R.string.jjxld_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.jjxld_yyhb_appsecret)
        } else if (i == SystemEnum.JJLCG.id) {
            yinyuApp_id = ResUtils.getString(R.string.jjlcg_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.jjlcg_yyhb_appsecret)
        } else if (i == SystemEnum.MMY.id) {
            yinyuApp_id = ResUtils.getString(R.string.mmy_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.mmy_yyhb_appsecret)
        } else if (i == SystemEnum.KXZH.id) {
            yinyuApp_id = ResUtils.getString(R.string.kxzh_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.kxzh_yyhb_appsecret)
        } else if (i == SystemEnum.SCZH.id) {
            yinyuApp_id = ResUtils.getString(R.string.sczh_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.sczh_yyhb_appsecret)
        } else if (i == SystemEnum.HXDDZ.id) {
            yinyuApp_id = ResUtils.getString(R.string.hxddz_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.hxddz_yyhb_appsecret)
        } else if (i == SystemEnum.XQDS.id) {
            yinyuApp_id = ResUtils.getString(R.string.xqds_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.xqds_yyhb_appsecret)
        } else if (i == SystemEnum.TTXXX.id) {
            yinyuApp_id = ResUtils.getString(R.string.ttxxx_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.ttxxx_yyhb_appsecret)
        } else if (i == SystemEnum.YK.id) {
            yinyuApp_id = ResUtils.getString(R.string.yk_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.yk_yyhb_appsecret)
        } else if (i == SystemEnum.ZQK.id) {
            yinyuApp_id = ResUtils.getString(R.string.zqk_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.zqk_yyhb_appsecret)
        } else if (i == SystemEnum.PIA1.id) {
            yinyuApp_id = ResUtils.getString(R.string.pai1_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.pai1_yyhb_appsecret)
        } else if (i == SystemEnum.DTDDZ.id) {
            yinyuApp_id = ResUtils.getString(R.string.dtddz_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.dtddz_yyhb_appsecret)
        } else if (i == SystemEnum.JKZS.id) {
            yinyuApp_id = ResUtils.getString(R.string.jkzs_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.jkzs_yyhb_appsecret)
        } else if (i == SystemEnum.HCYTF.id) {
            yinyuApp_id = ResUtils.getString(R.string.hcytf_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.hcytf_yyhb_appsecret)
        } else if (i == SystemEnum.PPBY.id) {
            yinyuApp_id = ResUtils.getString(R.string.ppby_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.ppby_yyhb_appsecret)
        } else if (i == SystemEnum.TTDDZ.id) {
            yinyuApp_id = ResUtils.getString(R.string.ttddz_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.ttddz_yyhb_appsecret)
        } else if (i == SystemEnum.YW.id) {
            yinyuApp_id = ResUtils.getString(R.string.yw_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.yw_yyhb_appsecret)
        } else {
            //默认使用 zqb 的 appid
            yinyuApp_id = ResUtils.getString(R.string.zqb_yyhb_appid)
            yinyuApp_secret = ResUtils.getString(R.string.zqb_yyhb_appsecret)
        }
        // debug is fixed to false whatever the build type.
        val build = VoiceConfig.Builder()
                .appId(yinyuApp_id)
                .appSecret(yinyuApp_secret)
                .debug(false)
                .build()
        // Initializes with the application context rather than an activity.
        SpeechVoiceSdk.init(Utils.getAppContext(), build)
    }

    /**
     * @param position :为1时，广告展示后记录 is_welfare_enter_yyhb
     */
    fun loadRewardAd(position: Int ?= 0,listener:RewardListener) {
        // No ad is loaded and no loading dialog is shown unless the user id is non-zero, so the
        // listener is not called either.
        if (!TokenManager.useID.toString().isNullOrEmpty() && TokenManager.useID!=0){
            val activity = ActivityManager.getInstance().currentActivity()
            // The dialog stays up until one of the cancel calls below: load error, load success,
            // ad show, ad error, or no cached config.
            LoadingDialog.show(activity)
            // The callbacks below capture and change these locals. Step 1's getRewardInfo sets
            // coin, onRewardVerify sets isVerify for step 1, step 2's getRewardInfo sets
            // isStepTwoVerify, and onAdClose reads them.
            var isVerify = false
            var isStepTwoVerify = false
            var coin = 0
            // Keeps its initial value unless the cached config holds a matching ad, and is passed
            // as the resourceId either way.
            var ssp = ""
            val sp: SPUtils = SPUtils.getInstance()
            // Cached ad config JSON under key ad_video_dialog_new. When it is absent or empty, no
            // ad is requested.
            val strings = sp.get("ad_video_dialog_new", "")
            if(!strings.isNullOrEmpty()){
                var ads: ArrayList<AdConfig2Data.Ads>?=null
                var dataBean = GsonUtil.GsonToBean(strings, AdConfig2Data.BusData::class.java)
                if (dataBean.styles != null) {
                    val stylesList = dataBean.styles
                    // There is no break, so if several styles have style_id 38 the last one wins,
                    // and ads!! throws if that style's ads list is null.
                    for (i in dataBean.styles.indices) {
                        if (stylesList[i].style_id== "38") {
                            val bdfy_xspz = dataBean.styles[i]
                            ads = bdfy_xspz.ads!!
                        }
                    }
                }
                if (ads != null) {
                    // Likewise the last ad with ad_id 9 gives the slot code, and code!! throws
                    // when that code is null.
                    for (ds_dh_plaque in ads) {
                        if (ds_dh_plaque.ad_id == "9") {
                            ssp = ds_dh_plaque.code!!
                        }
                    }
                }
                // The signed-in user id goes to the SDK as its user id, and ssp goes as the
                // resource id.
                SpeechVoiceSdk.getAdManger().loadVoiceAd(ActivityManager.getInstance().currentActivity(), AdSlot.Builder()
                        .setUserId(TokenManager.useID.toString())
                        .resourceId(ssp)
                        .build(), object : VoiceAdLoadListener {
                    // A load failure only shows a retry toast and logs. The listener is never
                    // called.
                    override fun onAdLoadError(code: Int, message: String?) {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("请稍后再试")
                        Log.e("XXXXXXXXXXX", code.toString())
                        Log.e("XXXXXXXXXXX", message.toString())
                    }

                    override fun onAdLoadSuccess(cpm: Float, maxReadNum: Int, surplusReadNum: Int) {
                        // maxReadNum:最大播报次数、surplusReadNum: 当天剩余播报次数
                        LoadingDialog.cancel()

                        Log.e("XXXXXXXX", maxReadNum.toString())
                        Log.e("XXXXXXXX", surplusReadNum.toString())
                        // With no plays left today, the ad is not shown and the listener hears
                        // nothing.
                        if (surplusReadNum == 0) {
                            ToastUtil.showToast("今日已领完，请明日再来!")
                        } else {
                            // Reads the current activity again, since it may have changed while
                            // the ad was loading.
                            val activity = ActivityManager.getInstance().currentActivity()
                            SpeechVoiceSdk.getAdManger().showVoiceAd(activity, object : VoiceAdListener {
                                // The SDK asks for reward info per step. Both steps compute the
                                // same amount: cpm divided by 1000, cut down to 3 decimal places,
                                // times 100000, times 0.5.
                                override fun getRewardInfo(cpm: Float, adReward: AdReward?, stepNum: Int): AdReward {
                                    // Step 1 sets coin, the amount onAdClose may pay. For cpm
                                    // 1234.5: 1.2345 is cut down to 1.234, which gives 123400 and
                                    // then 61700, so coin is 61700. In effect, the whole part of a
                                    // positive cpm times 50.
                                    if (stepNum == 1) {
                                        val b = BigDecimal.valueOf(0.5)
                                        var decimal = BigDecimal(cpm.toDouble()).divide(BigDecimal.valueOf(1000.0), 3, RoundingMode.DOWN)
                                        decimal = decimal.multiply(BigDecimal.valueOf(100000))
                                        val v = decimal.multiply(b)
                                        // The reward name the SDK shows joins two replaceText
                                        // results, and both steps use the same name.
                                        adReward?.setRewardName(ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b"))
                                        adReward?.rewardCount = v.toFloat()
                                        // toInt drops any fraction of the decimal amount.
                                        coin = v.toInt()
                                    }
                                    // Step 2 offers the same amount but leaves coin alone.
                                    // Reaching it sets isStepTwoVerify, which stops onAdClose from
                                    // paying.
                                    if (stepNum == 2) {
                                        val b = BigDecimal.valueOf(0.5)
                                        var decimal = BigDecimal(cpm.toDouble()).divide(BigDecimal.valueOf(1000.0), 3, RoundingMode.DOWN)
                                        decimal = decimal.multiply(BigDecimal.valueOf(100000))
                                        val v = decimal.multiply(b)
                                        adReward?.setRewardName(ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b"))
                                        adReward?.rewardCount = v.toFloat()
                                        isStepTwoVerify = true
                                    }
                                    // If the SDK passes a null adReward, the safe-call setters
                                    // above are skipped and this line throws.
                                    return adReward!!
                                }

                                override fun onAdShow() {
                                    LoadingDialog.cancel()
                                    // Only position 1 records is_welfare_enter_yyhb, and it is
                                    // recorded when the ad shows, not when the reward is verified.
                                    if(position != null && position  == 1){
                                        SPUtils.getInstance().put("is_welfare_enter_yyhb",true)
                                    }
                                    Log.e("XXXXXXXXX", "show")
                                }

                                override fun onAdClose() {
                                    Log.e("XXXXXXXXX", "close")
                                    //第一步已验证且第二步未完成时，关闭后发放金币
                                    if (!isStepTwoVerify && isVerify) {
                                        // coin holds the step-1 amount, for example 61700 when cpm
                                        // is 1234.5, and it is 0 if step 1's getRewardInfo never
                                        // ran.
                                        listener.onCoinsEarned(coin)

                                    }
                                }

                                override fun onRewardVerify(token: String?, reward: Float, stepType: Int) {
                                    Log.e("XXXXXXXXX", "rewardVerify")
                                    // onRewardVerified fires for every verified step, so a caller
                                    // can be told twice in one session. Only step 1 sets isVerify.
                                    if (stepType == 1) {
                                        isVerify = true
                                    }
                                    listener.onRewardVerified()
                                }

                                // A show failure, like a load failure, cancels the dialog and
                                // shows a toast without calling the listener.
                                override fun onAdError(code: Int) {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("请稍后再试")
                                    Log.e("XXXXXXXXX", code.toString())
                                }
                            })
                        }
                    }
                })
            } else {
                // With no cached config, the loading dialog is closed and no ad is requested.
                LoadingDialog.cancel()
            }
        }
    }


}

package ad.duoyou

import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils

/**
 * The Xianwan (闲玩) reward tasks: [start] opens Xianwan's task wall for the signed-in user, and
 * the app id and secret sign the Xianwan list requests (MD5 of app id, device, OAID, SDK level,
 * platform, user id and secret). Callers that need the phone-state permission check it before
 * [start].
 *
 * start(position, callback) is the voice red packet entry of the skin homes: it runs
 * VoiceRewardManager.loadRewardAd and reports a verified reward through [Callback.onRequest]
 * and the coins paid through [Callback.onReward].
 */
object RewardTaskHelper {

    /** Callbacks of start(position, callback). */
    interface Callback {
        fun onRequest()
        fun onReward(coin: Int)
    }

    /** The helper itself, as `RewardTaskHelper.Instance.getXwAppId()` reaches it. */
    @get:JvmName("instanceValue")
    val Instance: RewardTaskHelper
        get() = this

    @JvmStatic
    fun getXwAppId(): String = ResUtils.getString(R.string.xw_app_id)

    @JvmStatic
    fun getXwAppSecret(): String = ResUtils.getString(R.string.xw_app_secret)

    /** Opens the Xianwan task wall (page type 0: the list) for the signed-in user. */
    @JvmStatic
    fun start() {
        XWADPage.jumpToAD(
            XWADPageConfig.Builder(TokenManager.getUseID().toString())
                .pageType(0)
                .msaOAID(DeviceIdUtils.getOaid())
                .build()
        )
    }

    @JvmStatic
    fun openRewardTask() = start()

    @JvmStatic
    fun start(position: Int, callback: Callback) {
        VoiceRewardManager.loadRewardAd(position, object : VoiceRewardManager.RewardListener {
            override fun onRewardVerified() {
                callback.onRequest()
            }

            override fun onCoinsEarned(coin: Int) {
                callback.onReward(coin)
            }
        })
    }
}

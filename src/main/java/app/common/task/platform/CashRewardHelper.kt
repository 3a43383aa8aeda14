package app.common.task.platform

import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import standin.sdk.SdkScreen

/**
 * The Yuwan (鱼玩) cash-reward task wall of the phone-earn home: [start] opens it over the current
 * screen for the signed-in user, with no permission check.
 *
 * The YwSDK stand-in holds only the task detail page (YwSDK_WebActivity), so the wall opens as the
 * placeholder SDK screen (standin.sdk.SdkScreen).
 */
object CashRewardHelper {

    /** Opens the Yuwan task wall for the signed-in user. */
    @JvmStatic
    fun start() {
        SdkScreen.open(
            ActivityManager.getInstance().currentActivity(),
            "YwSDK",
            "task wall for user " + TokenManager.getUseID()
        )
    }
}

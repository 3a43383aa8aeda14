package ad.duoyou

import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import standin.sdk.SdkScreen

/**
 * The Xiaoniao (小鸟) task wall: [start] opens it over the current screen for the signed-in user.
 * The home tiles open it with no permission check, unlike the xianwan, juxiang and dandan entries.
 *
 * No class of the Xiaoniao SDK is named anywhere in the app, so this build has no SDK to hand
 * the wall to: it opens as the placeholder SDK screen (standin.sdk.SdkScreen).
 */
object AppStartup {

    /** Opens the Xiaoniao task wall for the signed-in user. */
    @JvmStatic
    fun start() {
        SdkScreen.open(
            ActivityManager.getInstance().currentActivity(),
            "Xiaoniao",
            "task wall for user " + TokenManager.getUseID()
        )
    }
}

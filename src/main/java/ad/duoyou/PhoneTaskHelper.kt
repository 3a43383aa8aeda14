package ad.duoyou

import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.DeviceIdUtils
import standin.sdk.SdkScreen

/**
 * The Dandanzhuan (蛋蛋赚) task wall: [start] opens it over the current screen for the signed-in
 * user and the device's OAID. Callers check the phone-state permission before they open it. The
 * home tiles call [start], the task page [openPhoneTask] and the more-games page
 * `PhoneTaskHelper.Instance.collect()`; all three open the same wall.
 *
 * No class of the Dandanzhuan SDK is named anywhere in the app, so this build has no SDK to hand
 * the wall to: it opens as the placeholder SDK screen (standin.sdk.SdkScreen).
 */
object PhoneTaskHelper {

    /** The helper itself, as `PhoneTaskHelper.Instance.collect()` reaches it. */
    @get:JvmName("instanceValue")
    val Instance: PhoneTaskHelper
        get() = this

    /** Opens the Dandanzhuan task wall for the signed-in user. */
    @JvmStatic
    fun start() {
        SdkScreen.open(
            ActivityManager.getInstance().currentActivity(),
            "Dandanzhuan",
            "task wall for user " + TokenManager.getUseID() + " (oaid " + DeviceIdUtils.getOaid() + ")"
        )
    }

    @JvmStatic
    fun openPhoneTask() = start()

    @JvmStatic
    fun collect() = start()
}

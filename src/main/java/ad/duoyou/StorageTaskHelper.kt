package ad.duoyou

import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.DeviceIdUtils
import standin.sdk.SdkScreen

/**
 * The Juxiangyou (聚享游) task wall: [start] opens it over the current screen for the signed-in
 * user and the device's OAID. Callers check both the phone-state and the storage permission
 * before they open it. The home tiles call [start], the task page [openStorageTask] and the
 * more-games page `StorageTaskHelper.Instance.prepare()`; all three open the same wall.
 *
 * No class of the Juxiangyou SDK is named anywhere in the app, so this build has no SDK to hand
 * the wall to: it opens as the placeholder SDK screen (standin.sdk.SdkScreen).
 */
object StorageTaskHelper {

    /** The helper itself, as `StorageTaskHelper.Instance.prepare()` reaches it. */
    @get:JvmName("instanceValue")
    val Instance: StorageTaskHelper
        get() = this

    /** Opens the Juxiangyou task wall for the signed-in user. */
    @JvmStatic
    fun start() {
        SdkScreen.open(
            ActivityManager.getInstance().currentActivity(),
            "Juxiangyou",
            "task wall for user " + TokenManager.getUseID() + " (oaid " + DeviceIdUtils.getOaid() + ")"
        )
    }

    @JvmStatic
    fun openStorageTask() = start()

    @JvmStatic
    fun prepare() = start()
}

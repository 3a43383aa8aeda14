package app.core.ad.util

import com.bytedance.sdk.openadsdk.TTAdManager
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * Log tags of the ad callbacks, and the CSJ manager holder nested under the same name
 * (AdLogUtils.AdManagerHolder.get()). getInstance() hands out that manager directly.
 */
object AdLogUtils {

    const val TAG = "AdLogUtils"

    @JvmStatic
    fun getTAG(): String = TAG

    @JvmStatic
    fun getTag(): String = TAG

    @JvmStatic
    fun tag(): String = TAG

    @JvmStatic
    fun getInstance(): TTAdManager? = TTAdManagerHolder.get()

    /** Tag of the full-screen and interstitial callbacks. */
    object fullScreen {
        const val TAG = "AdLogUtils-fullScreen"

        @JvmStatic
        fun getTAG(): String = TAG
    }

    object AdManagerHolder {

        const val TAG = "AdManagerHolder"

        val manager: TTAdManager?
            @JvmName("managerValue") get() = get()

        @JvmStatic
        fun get(): TTAdManager? = TTAdManagerHolder.get()

        @JvmStatic
        fun getAdManager(): TTAdManager? = get()

        @JvmStatic
        fun getManager(): TTAdManager? = get()

        @JvmStatic
        fun getTag(): String = TAG
    }
}

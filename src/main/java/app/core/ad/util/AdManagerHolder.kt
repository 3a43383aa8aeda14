package app.core.ad.util

import com.bytedance.sdk.openadsdk.TTAdManager
import com.zaltavia.module_ad.csj.TTAdManagerHolder

/**
 * The CSJ manager holder under the names the screens use (get, getAdManager, getManager,
 * getTTAdManager, ...). All of them hand out the one manager of TTAdManagerHolder; tag is the log
 * tag the ad callbacks write under.
 */
object AdManagerHolder {

    const val TAG = "AdManagerHolder"

    @JvmField
    val tag: String = TAG

    val manager: TTAdManager?
        @JvmName("managerValue") get() = get()

    val ttAdManager: TTAdManager?
        @JvmName("ttAdManagerValue") get() = get()

    @JvmStatic
    fun get(): TTAdManager? = TTAdManagerHolder.get()

    @JvmStatic
    fun getAdManager(): TTAdManager? = get()

    @JvmStatic
    fun getManager(): TTAdManager? = get()

    @JvmStatic
    fun getTTAdManager(): TTAdManager? = get()

    @JvmStatic
    fun getTtAdManager(): TTAdManager? = get()

    @JvmStatic
    fun getInstance(): TTAdManager? = get()

    @JvmStatic
    fun getTag(): String = TAG

    @JvmStatic
    fun tag(): String = TAG
}

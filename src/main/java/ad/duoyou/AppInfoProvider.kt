package ad.duoyou

import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/**
 * The app's account with the Zhijian Shiwan (指尖世界 / 赚金试玩) task wall: the package id the
 * wall knows the app by (sent as package_id / MtId) and the app key that only enters the
 * request signatures (AppKey, the last field of the token signature).
 *
 * Both are configured as string resources (zjsw_package_id, zjsw_app_key) and read on every call.
 */
object AppInfoProvider {

    /** The package id (MtId) of the app on the task wall. */
    @JvmStatic
    fun getPackageId(): String = ResUtils.getString(R.string.zjsw_package_id)

    /** The app key the task wall's signatures are made with. */
    @JvmStatic
    fun getVersionCode(): String = ResUtils.getString(R.string.zjsw_app_key)

    @get:JvmName("mtIdValue")
    val mtId: String get() = getPackageId()

    @get:JvmName("appKeyValue")
    val appKey: String get() = getVersionCode()
}

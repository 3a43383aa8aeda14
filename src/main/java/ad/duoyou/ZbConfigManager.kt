package ad.duoyou

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/**
 * The ZB (crowdsourcing) credentials of the current app of the family: the ZB app id (the app's
 * zb seed) and its sign key, picked by ConfigManager.getAppId() the same way ThirdPartyLinkBuilder
 * picks them. Every ZB login sends the id as app_id and signs with
 * MD5Coder.loginSign(userId, id, key).
 *
 * Callers spell the two values many ways; each spelling below answers one of the two.
 * The lookup runs again on every call and nothing is cached.
 */
object ZbConfigManager {

    /** The zb seed resource of the current app id; ids not listed use the zqb one. */
    private fun seedRes(): Int = when (ConfigManager.getAppId()) {
        SystemEnum.CAIPU.id -> R.string.cp_zb_seed
        SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> R.string.kkz_zb_seed
        SystemEnum.YWZ.id -> R.string.ywz_zb_seed
        SystemEnum.YYQ.id -> R.string.yyq_zb_seed
        SystemEnum.YK.id -> R.string.yk_zb_seed
        SystemEnum.YZ.id -> R.string.yz_zb_seed
        SystemEnum.XZ.id -> R.string.xz_zb_seed
        SystemEnum.TJZ.id -> R.string.tjz_zb_seed
        SystemEnum.ZZB.id -> R.string.zzb_zb_seed
        SystemEnum.YW.id -> R.string.yw_zb_seed
        SystemEnum.YXJL.id -> R.string.yxjl_zb_seed
        SystemEnum.HBKD.id -> R.string.hbkd_zb_seed
        SystemEnum.ZQK.id -> R.string.zqk_zb_seed
        else -> R.string.zqb_zb_seed
    }

    /** The zb key resource that pairs with [seedRes]. */
    private fun keyRes(): Int = when (ConfigManager.getAppId()) {
        SystemEnum.CAIPU.id -> R.string.cp_zb_key
        SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> R.string.kkz_zb_key
        SystemEnum.YWZ.id -> R.string.ywz_zb_key
        SystemEnum.YYQ.id -> R.string.yyq_zb_key
        SystemEnum.YK.id -> R.string.yk_zb_key
        SystemEnum.YZ.id -> R.string.yz_zb_key
        SystemEnum.XZ.id -> R.string.xz_zb_key
        SystemEnum.TJZ.id -> R.string.tjz_zb_key
        SystemEnum.ZZB.id -> R.string.zzb_zb_key
        SystemEnum.YW.id -> R.string.yw_zb_key
        SystemEnum.YXJL.id -> R.string.yxjl_zb_key
        SystemEnum.HBKD.id -> R.string.hbkd_zb_key
        SystemEnum.ZQK.id -> R.string.zqk_zb_key
        else -> R.string.zqb_zb_key
    }

    /** The ZB app id (numeric seed); a seed that is not a number counts as 0. */
    @JvmStatic
    fun getZbAppId(): Int = ResUtils.getString(seedRes()).trim().toIntOrNull() ?: 0

    /** The sign key that pairs with [getZbAppId]. */
    @JvmStatic
    fun getZbAppkey(): String = ResUtils.getString(keyRes())

    // ---- the id, as callers spell it ----
    @JvmStatic fun getAppId(): Int = getZbAppId()
    @JvmStatic fun appId(): Int = getZbAppId()
    @JvmStatic fun getSeed(): Int = getZbAppId()
    @JvmStatic fun count(): Int = getZbAppId()
    @JvmStatic fun channelId(): Int = getZbAppId()
    @JvmStatic fun getChannelId(): Int = getZbAppId()
    @JvmStatic fun getChannel(): Int = getZbAppId()
    @JvmStatic fun getZbChannel(): Int = getZbAppId()
    @JvmStatic fun getVersionCode(): Int = getZbAppId()
    @JvmStatic fun appCode(): Int = getZbAppId()
    @JvmStatic fun getCode(): Int = getZbAppId()
    @JvmStatic fun getUserId(): Int = getZbAppId()
    @JvmStatic fun signTime(): Int = getZbAppId()
    @JvmStatic fun type(): Int = getZbAppId()

    @get:JvmName("appIdValue") val appId: Int get() = getZbAppId()
    @get:JvmName("zbAppIdValue") val zbAppId: Int get() = getZbAppId()
    @get:JvmName("channelIdValue") val channelId: Int get() = getZbAppId()
    @get:JvmName("channelValue") val channel: Int get() = getZbAppId()
    @get:JvmName("zbTypeValue") val zbType: Int get() = getZbAppId()
    @get:JvmName("versionCodeValue") val versionCode: Int get() = getZbAppId()
    @get:JvmName("loginTypeValue") val loginType: Int get() = getZbAppId()

    // ---- the key, as callers spell it ----
    @JvmStatic fun getZbAppKey(): String = getZbAppkey()
    @JvmStatic fun getAppKey(): String = getZbAppkey()
    @JvmStatic fun appKey(): String = getZbAppkey()
    @JvmStatic fun getSignKey(): String = getZbAppkey()
    @JvmStatic fun getKey(): String = getZbAppkey()
    @JvmStatic fun key(): String = getZbAppkey()
    @JvmStatic fun getSecretKey(): String = getZbAppkey()
    @JvmStatic fun secretKey(): String = getZbAppkey()
    @JvmStatic fun secret(): String = getZbAppkey()
    @JvmStatic fun getAppSecret(): String = getZbAppkey()
    @JvmStatic fun getSession(): String = getZbAppkey()
    @JvmStatic fun getZbOid(): String = getZbAppkey()
    @JvmStatic fun getVersion(): String = getZbAppkey()
    @JvmStatic fun getChannelType(): String = getZbAppkey()

    @get:JvmName("appKeyValue") val appKey: String get() = getZbAppkey()
    @get:JvmName("zbAppkeyValue") val zbAppkey: String get() = getZbAppkey()
    @get:JvmName("secretValue") val secret: String get() = getZbAppkey()
    @get:JvmName("keyValue") val key: String get() = getZbAppkey()
    @get:JvmName("loginKeyValue") val loginKey: String get() = getZbAppkey()
    @get:JvmName("versionValue") val version: String get() = getZbAppkey()

    // ---- the manager itself, as callers reach it ----
    @get:JvmName("instanceValue") val instance: ZbConfigManager get() = this
    @get:JvmName("selfValue") val INSTANCE: ZbConfigManager get() = this
    @get:JvmName("configValue") val config: ZbConfigManager get() = this
    @get:JvmName("listenerValue") val listener: ZbConfigManager get() = this
    @JvmStatic fun getConfig(): ZbConfigManager = this
}

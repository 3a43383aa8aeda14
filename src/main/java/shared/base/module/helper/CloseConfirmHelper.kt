package shared.base.module.helper

import ad.duoyou.ZbConfigManager

/**
 * The app-side ZB login credentials: the ZB app id sent as app_id with every ZB login, and the
 * key that MD5Coder.loginSign(userId, id, key) signs with. Both come from [ZbConfigManager],
 * which picks them for the current app of the family.
 *
 * Callers spell the two values many ways; each spelling below answers one of the two.
 */
object CloseConfirmHelper {

    // ---- the ZB app id, as callers spell it ----
    @JvmStatic fun getAppId(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun appId(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun getAppType(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun getType(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun type(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun getCloseCode(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun getCloseType(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun getLoginType(): Int = ZbConfigManager.getZbAppId()
    @JvmStatic fun loginTime(): Int = ZbConfigManager.getZbAppId()

    // ---- the sign key, as callers spell it ----
    @JvmStatic fun getAppKey(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun getKey(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun getSecret(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun getSignKey(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun signKey(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun getCloseKey(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun getCloseTag(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun loginSalt(): String = ZbConfigManager.getZbAppkey()
    @JvmStatic fun nonce(): String = ZbConfigManager.getZbAppkey()

    /** The same pair reached as `CloseConfirmHelper.CloseConfirmListener.code` / `.key`. */
    object CloseConfirmListener {
        @JvmStatic val code: Int get() = ZbConfigManager.getZbAppId()
        @JvmStatic val key: String get() = ZbConfigManager.getZbAppkey()
    }
}

package com.app.module.helper

import ad.duoyou.DuoyouAdManager

/**
 * Keys the Mtzd task gateway's getToken call takes: this product's media id and its secret, the
 * same pair the cash home sends (the Duoyou keys of the product).
 */
object MtzdConfig {

    /** The media id (getToken's appId). */
    @JvmStatic
    fun getAppId(): String = DuoyouAdManager.getDuoyouAppId()

    /** The media secret (getToken's appSecret). */
    @JvmStatic
    fun getAppKey(): String = DuoyouAdManager.getDuoyouAppSecret()

    /** [getAppId] as the expert task grid spells it. */
    @JvmStatic
    fun getAdCode(): String = getAppId()

    /** [getAppKey] as the expert task grid spells it. */
    @JvmStatic
    fun getVerCode(): String = getAppKey()
}

package com.zaltavia.frame.api.config

import android.content.pm.PackageManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils

/**
 * The app's configuration as the screens read it: which app of the family this is (its app id),
 * the navigation config (a JSON list of NavigationData.Item), the crowdsourcing sale id and key,
 * the Moku app id and key, the customer-service WeChat account and QR codes, and whether a ZB
 * payment is under way. Values set from the server's config answer are kept between runs.
 */
object ConfigManager {

    private const val META_APP_ID = "APP_ID"
    private const val PREFIX = "config_"

    private fun string(key: String): String = SPUtils.getInstance().getString(PREFIX + key, "")

    private fun putString(key: String, value: String?) {
        SPUtils.getInstance().put(PREFIX + key, value ?: "")
    }

    /**
     * The app id: the one the server gave the signed-in account, or before sign-in the app's own
     * id from the manifest meta-data `APP_ID`.
     */
    @get:JvmName("appIdValue")
    val appId: String
        get() {
            val saved = TokenManager.getAppId()
            if (saved.isNotEmpty()) {
                return saved
            }
            val context = Utils.getAppContext()
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            return info.metaData?.get(META_APP_ID)?.toString() ?: ""
        }

    fun getAppId(): String = appId

    @get:JvmName("configNavigationValue")
    @set:JvmName("configNavigationValue")
    var config_navigation: String
        get() = string("config_navigation")
        set(value) = putString("config_navigation", value)

    fun getConfig_navigation(): String = config_navigation

    var zql_saleId: String
        get() = string("zql_saleId")
        set(value) = putString("zql_saleId", value)

    var zql_key: String
        get() = string("zql_key")
        set(value) = putString("zql_key", value)

    @get:JvmName("moguAppidValue")
    @set:JvmName("moguAppidValue")
    var mogu_appid: String
        get() = string("mogu_appid")
        set(value) = putString("mogu_appid", value)

    fun getMogu_appid(): String = mogu_appid

    @get:JvmName("moguKeyValue")
    @set:JvmName("moguKeyValue")
    var mogu_key: String
        get() = string("mogu_key")
        set(value) = putString("mogu_key", value)

    fun getMogu_key(): String = mogu_key

    var wechat_account: String
        get() = string("wechat_account")
        set(value) = putString("wechat_account", value)

    var wechat_qr_code: String
        get() = string("wechat_qr_code")
        set(value) = putString("wechat_qr_code", value)

    var login_wechat_qr_code: String
        get() = string("login_wechat_qr_code")
        set(value) = putString("login_wechat_qr_code", value)

    /** True while a ZB payment started from the login screens is waiting for its result. */
    @get:JvmName("isZbPayValue")
    @set:JvmName("isZbPayValue")
    var is_zb_pay: Boolean
        get() = SPUtils.getInstance().getBoolean(PREFIX + "is_zb_pay", false)
        set(value) {
            SPUtils.getInstance().put(PREFIX + "is_zb_pay", value)
        }

    fun set_zb_pay(value: Boolean) {
        is_zb_pay = value
    }
}

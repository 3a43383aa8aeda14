package com.zaltavia.frame.api.http

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zaltavia.utils.sp.SPKeyGlobal
import com.zaltavia.utils.sp.SPUtils

/**
 * The signed-in user as the app keeps it between runs: the app server's token and user id, the
 * crowdsourcing (ZB) token and user id, the WeChat profile (nickname, head image, openid), the
 * push alias, the app id of the account and the Mtzd gateway values.
 *
 * Callers use property, getter and setter spellings for the same values, so each is declared.
 * Values live in the "login_data_file" SPUtils store, the login token under "key_token": the
 * logout rows clear that store (or remove that key) to sign the user out. The token is also put in
 * the app's default store under SPKeyGlobal.ACCESS_TOKEN, where the screens that send it themselves read it.
 */
object TokenManager {

    private const val KEY_TOKEN = "key_token"
    private const val KEY_USER_ID = "token_user_id"
    private const val KEY_ZB_TOKEN = "token_zb_token"
    private const val KEY_ZB_USER_ID = "token_zb_user_id"
    private const val KEY_APP_ID = "token_app_id"
    private const val KEY_ALIAS = "token_alias"
    private const val KEY_NICKNAME = "token_nickname"
    private const val KEY_HEADIMGURL = "token_headimgurl"
    private const val KEY_OPENID = "token_openid"
    private const val KEY_MTZD_PARAM = "token_mtzd_param"
    private const val KEY_MTZD_TOKEN = "token_mtzd_token"

    private fun store(): SPUtils = SPUtils.getInstance("login_data_file")

    private fun string(key: String): String = store().getString(key, "")

    private fun putString(key: String, value: String?) {
        store().put(key, value ?: "")
    }

    /** `TokenManager.INSTANCE.x` as Kotlin callers spell it. */
    @get:JvmName("instanceValue")
    val INSTANCE: TokenManager
        get() = this

    // --- app server login ---

    @get:JvmName("tokenValue")
    val token: String
        get() = string(KEY_TOKEN)

    fun getToken(): String = token

    fun saveToken(token: String?) {
        putString(KEY_TOKEN, token)
        SPUtils.getInstance().put(SPKeyGlobal.ACCESS_TOKEN, token ?: "")
    }

    @get:JvmName("useIDValue")
    val useID: Int
        get() = store().getInt(KEY_USER_ID, 0)

    fun getUseID(): Int = useID

    fun saveUserID(id: Int) {
        store().put(KEY_USER_ID, id)
    }

    fun saveAppId(appId: String?) = putString(KEY_APP_ID, appId)

    fun getAppId(): String = string(KEY_APP_ID)

    @get:JvmName("aliasValue")
    @set:JvmName("aliasValue")
    var alias: String
        get() = string(KEY_ALIAS)
        set(value) = putString(KEY_ALIAS, value)

    fun getAlias(): String = alias

    fun setAlias(value: String?) = putString(KEY_ALIAS, value)

    // --- WeChat profile ---

    @get:JvmName("nicknameValue")
    @set:JvmName("nicknameValue")
    var nickname: String
        get() = string(KEY_NICKNAME)
        set(value) = putString(KEY_NICKNAME, value)

    fun getNickname(): String = nickname

    fun setNickname(value: String?) = putString(KEY_NICKNAME, value)

    @get:JvmName("headimgurlValue")
    @set:JvmName("headimgurlValue")
    var headimgurl: String
        get() = string(KEY_HEADIMGURL)
        set(value) = putString(KEY_HEADIMGURL, value)

    fun getHeadimgurl(): String = headimgurl

    fun setHeadimgurl(value: String?) = putString(KEY_HEADIMGURL, value)

    @get:JvmName("openidValue")
    @set:JvmName("openidValue")
    var openid: String
        get() = string(KEY_OPENID)
        set(value) = putString(KEY_OPENID, value)

    fun getOpenid(): String = openid

    fun setOpenid(value: String?) = putString(KEY_OPENID, value)

    // --- crowdsourcing (ZB) login ---

    @get:JvmName("zbTokenValue")
    val zbToken: String
        get() = string(KEY_ZB_TOKEN)

    fun getZBToken(): String = zbToken

    fun saveZBToken(token: String?) = putString(KEY_ZB_TOKEN, token)

    fun getZBUserID(): Int = store().getInt(KEY_ZB_USER_ID, 0)

    fun saveZBUserID(id: Int) {
        store().put(KEY_ZB_USER_ID, id)
    }

    /**
     * Starts a ZB login for the signed-in user; the answer is posted to the returned observer's
     * `token` LiveData. The request is dropped if [owner] is destroyed first.
     */
    fun openObserver(context: Context, owner: LifecycleOwner): ZbLoginObserver =
        ZbLoginObserver(context, owner).also { it.start() }

    // --- Mtzd gateway ---

    @get:JvmName("mtzdParamValue")
    @set:JvmName("mtzdParamValue")
    var mtzd_param: String
        get() = string(KEY_MTZD_PARAM)
        set(value) = putString(KEY_MTZD_PARAM, value)

    fun getMtzd_param(): String = mtzd_param

    fun setMtzd_param(value: String?) = putString(KEY_MTZD_PARAM, value)

    @get:JvmName("mtzdTokenValue")
    @set:JvmName("mtzdTokenValue")
    var mtzd_token: String
        get() = string(KEY_MTZD_TOKEN)
        set(value) = putString(KEY_MTZD_TOKEN, value)

    fun getMtzd_token(): String = mtzd_token

    fun setMtzd_token(value: String?) = putString(KEY_MTZD_TOKEN, value)
}

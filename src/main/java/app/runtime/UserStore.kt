/*
 * Holds the user's token, profile fields, ids and one hint flag as properties backed by
 * PrefsStore. Each getter reads the stored value under its own key, defaulting to an empty string
 * or false. Each setter writes the new value back, so reads see what was last stored.
 */
package app.runtime

import i.t0.d.l.o.prefs.PrefsStore as SPUtils

object UserStore {
    /** The store itself, for Java callers that write UserStore.instance. */
    @JvmField
    val instance: UserStore = this

    @JvmStatic
    var token: String? = ""
        get() = SPUtils.getInstance().get("key_token", "")
        set(value) {
            // The getter returns the stored value, not the backing field.
            SPUtils.getInstance().put("key_token", value)
            field = value
        }
    @JvmStatic
    var headImg: String? = ""
        get() = SPUtils.getInstance().get("key_user_head_img", "")
        set(value) {
            SPUtils.getInstance().put("key_user_head_img", value)
            field = value
        }
    @JvmStatic
    var userId: String? = ""
        get() = SPUtils.getInstance().get("key_user_id", "")
        set(value) {
            SPUtils.getInstance().put("key_user_id", value)
            field = value
        }
    @JvmStatic
    var userName: String? = ""
        get() = SPUtils.getInstance().get("key_user_name", "")
        set(value) {
            SPUtils.getInstance().put("key_user_name", value)
            field = value
        }
    @JvmStatic
    var oaid: String? = ""
        get() = SPUtils.getInstance().get("key_oaid", "")
        set(value) {
            SPUtils.getInstance().put("key_oaid", value)
            field = value
        }
    @JvmStatic
    var openid: String? = ""
        get() = SPUtils.getInstance().get("key_openid", "")
        set(value) {
            SPUtils.getInstance().put("key_openid", value)
            field = value
        }
    @JvmStatic
    var isAsoSubmitHint: Boolean = false
        get() = SPUtils.getInstance().get("key_aso_submit_hint", false)
        set(value) {
            SPUtils.getInstance().put("key_aso_submit_hint", value)
            field = value
        }
}

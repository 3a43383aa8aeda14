package lib.task.sdk.core.util

import i.t0.d.l.o.prefs.PrefsStore

/** The device token the ASO checks send, kept in the task SDK's preferences. */
object DeviceTokenStore {
    private const val KEY = "key_device_token"

    @JvmStatic
    fun get(): String = PrefsStore.getDefault().get(KEY, "")

    @JvmStatic
    fun set(token: String?) {
        PrefsStore.getDefault().put(KEY, token ?: "")
    }
}

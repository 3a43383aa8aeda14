package app.common.util.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** Device identifiers the zb login and the ad partners are given. */
object YjDeviceUtils {

    /** Settings.Secure.ANDROID_ID, or "" when the system has none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context?): String {
        val ctx = context ?: return ""
        return Settings.Secure.getString(ctx.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * The OAID the system's identifier service hands out (com.android.id.IdentifierManager on
     * the systems that ship it), or "" where there is no such service.
     */
    @JvmStatic
    fun getOAIDApi(context: Context?): String {
        val ctx = context ?: return ""
        return try {
            val manager = Class.forName("com.android.id.IdentifierManager")
            val method = manager.getMethod("getOAID", Context::class.java)
            (method.invoke(null, ctx.applicationContext) as? String) ?: ""
        } catch (e: ReflectiveOperationException) {
            ""
        } catch (e: RuntimeException) {
            ""
        }
    }
}

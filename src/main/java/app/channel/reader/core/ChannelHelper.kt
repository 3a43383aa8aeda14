package app.channel.reader.core

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel the app was packaged for: the manifest meta-data `UMENG_CHANNEL`
 * (the channel the analytics SDK reports too). Without one the caller's default is returned.
 */
object ChannelHelper {

    private const val META_CHANNEL = "UMENG_CHANNEL"

    @JvmStatic
    fun getChannel(context: Context): String? = getChannel(context, null)

    @JvmStatic
    fun getChannel(context: Context, defaultChannel: String?): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(META_CHANNEL)?.toString() ?: defaultChannel
    }
}

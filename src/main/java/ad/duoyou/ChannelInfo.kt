package ad.duoyou

import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/**
 * The app's channel on the Shanyou game box (闪游盒子): its channel id and the secret the page
 * sign is made with.
 */
object ChannelInfo {

    @JvmStatic
    val channelId: String
        get() = ResUtils.getString(R.string.sy_channel_id)

    @JvmStatic
    val secret: String
        get() = ResUtils.getString(R.string.sy_channel_secret)
}

// Stands in for the obfuscated name of Walle's com.meituan.android.walle.WalleChannelReader (not served):
// d(context, default) is getChannel(context, default).
package i.g0.a.a

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object i_2 {
    @JvmStatic
    fun d(context: Context?, defaultChannel: String?): String? = WalleChannelReader.getChannel(context, defaultChannel)
}

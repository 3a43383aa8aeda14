// Stands in for the obfuscated name of Jaeger's com.jaeger.library.StatusBarUtil (not served):
// h(activity, color) is setColor(activity, color).
package i.s.a

import android.app.Activity
import com.jaeger.library.StatusBarUtil

object e_2 {
    @JvmStatic
    fun h(activity: Activity, color: Int) = StatusBarUtil.setColor(activity, color)
}

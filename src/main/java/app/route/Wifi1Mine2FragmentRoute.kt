/*
 * Binds /moduleCoreFindyr/Wifi1Mine2Fragment to a provider whose createFragment returns
 * Wifi1Mine2Fragment.newInstance(). Its init is empty, and this path is separate from the
 * Wifi1MineFragment route.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.Wifi1Mine2Fragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/Wifi1Mine2Fragment",
    name = "")
class Wifi1Mine2FragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        return Wifi1Mine2Fragment.newInstance()
    }
}

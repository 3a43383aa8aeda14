/*
 * Registers /moduleCoreFindyr/Wifi1WlcsFragment so an ARouter lookup yields this provider, which
 * creates Wifi1WlcsFragment through newInstance(). Its init ignores the Context.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.Wifi1WlcsFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/Wifi1WlcsFragment",
    name = "")
class Wifi1WlcsFragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return Wifi1WlcsFragment.newInstance()
    }
}

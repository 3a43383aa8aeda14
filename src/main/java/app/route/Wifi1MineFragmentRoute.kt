/*
 * Exposes Wifi1MineFragment under /moduleCoreFindyr/Wifi1MineFragment. The provider keeps no
 * fields, its init leaves the Context unused, and createFragment defers entirely to newInstance().
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.Wifi1MineFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/Wifi1MineFragment",
    name = "")
class Wifi1MineFragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return Wifi1MineFragment.newInstance()
    }

}

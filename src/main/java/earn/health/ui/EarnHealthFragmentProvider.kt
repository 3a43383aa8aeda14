/*
 * Registers an ARouter route that hands out a HealthFragment built for a given position. Because
 * init does nothing, createFragment needs no prior setup.
 */
package earn.health.ui

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_earn_health.fragment.HealthFragment
import frame.provider.ModuleFragmentProvider

@Route(path = "/moduleGameEarnHealth/EarnHealthFragment", name = "赚健康首页")
class EarnHealthFragmentProvider: ModuleFragmentProvider {

    override fun init(context: Context?) {

    }
    override fun createFragment(pos:Int): Fragment {
        return HealthFragment.newInstance(pos)
    }
}

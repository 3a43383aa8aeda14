/*
 * Routes /moduleCoreLorrorix/ZbMainFragment to a provider that keeps no fields. Its createFragment
 * returns ZbMainFragment.newInstance(), and its init leaves the Context unused.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.ZbMainFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/ZbMainFragment",
        name = "众包首页")
class ZbMainFragmentRoute : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
       return ZbMainFragment.newInstance()
    }

}

/*
 * Maps /moduleCoreLorrorix/ZbOnlyMainFragment, which has a descriptive route name, to a provider
 * whose createFragment returns ZbOnlyMainFragment.newInstance(). Its init ignores the Context.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.ZbOnlyMainFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/ZbOnlyMainFragment",
        name = "只含众包首页")
class ZbOnlyMainFragmentRoute : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
       return ZbOnlyMainFragment.newInstance()
    }

}

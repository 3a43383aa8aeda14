/*
 * Registers the ARouter path /moduleCoreLorrorix/AsoOnlyMainFragment for a provider whose init
 * does nothing and whose createFragment returns ASOOnlyMainFragment.newInstance(), so callers can
 * reach that fragment by path alone.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.ASOOnlyMainFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/AsoOnlyMainFragment",
        name = "只含ASO首页")
class AsoOnlyMainFragmentRoute : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
       return ASOOnlyMainFragment.newInstance()
    }

}

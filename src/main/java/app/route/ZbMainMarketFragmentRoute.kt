/*
 * The path names ZbMainMarketFragment, but createFragment builds ZbMainNewFragment through
 * newInstance(), so /moduleCoreLorrorix/ZbMainMarketFragment opens that class. Its init does
 * nothing.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.ZbMainNewFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/ZbMainMarketFragment",
        name = "众包首页_营销")
class ZbMainMarketFragmentRoute : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
       return ZbMainNewFragment.newInstance()
    }

}

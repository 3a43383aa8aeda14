/*
 * Binds /moduleCoreLorrorix/LorrorixCorowdsourcingFragment to a provider that builds
 * CrowdsourcingMainTaskFragment through newInstance(). Unlike its sibling routes, its init takes a
 * nullable Context, and it ignores that Context, so lookups need no setup.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.CrowdsourcingMainTaskFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/LorrorixCorowdsourcingFragment",
        name = "众包rw首页")
class CrowdsourcingMainTaskFragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context?) {
    }

    override fun createFragment(): Fragment {
        return CrowdsourcingMainTaskFragment.newInstance()
    }
}

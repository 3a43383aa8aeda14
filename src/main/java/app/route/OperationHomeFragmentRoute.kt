/*
 * Exposes OperationHomeFragment under /moduleCoreLorrorix/OperationHomeFragment, which is in the
 * Lorrorix group rather than Findyr like most skin routes. Its init ignores the Context, and
 * createFragment defers to newInstance().
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.OperationHomeFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/OperationHomeFragment",
    name = "")
class OperationHomeFragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        return OperationHomeFragment.newInstance()
    }

}

/*
 * Publishes OperationHomeSkin4Fragment under /moduleCoreFindyr/OperationHomeSkin4Fragment with an
 * empty route name. The provider's init is empty, and createFragment simply returns what
 * newInstance() gives.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.OperationHomeSkin4Fragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/OperationHomeSkin4Fragment",
    name = "")
class OperationHomeSkin4FragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        return OperationHomeSkin4Fragment.newInstance()
    }

}

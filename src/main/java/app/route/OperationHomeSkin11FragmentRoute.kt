/*
 * Although its path names OperationHomeSkin11Fragment, this provider's createFragment builds
 * OperationHomeSkin11_2Fragment through newInstance(), so navigating to
 * /moduleCoreFindyr/OperationHomeSkin11Fragment shows that variant. Its init does nothing.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.OperationHomeSkin11_2Fragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/OperationHomeSkin11Fragment",
    name = "")
class OperationHomeSkin11FragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        return OperationHomeSkin11_2Fragment.newInstance()
    }

}

/*
 * The @Route path lets ARouter find this provider at /moduleCoreFindyr/OperationHomeSkin8Fragment,
 * and its createFragment builds the module_lorrorix fragment of the same name.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/OperationHomeSkin8Fragment",
    name = "")
class OperationHomeSkin8Fragment : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        // Each call builds a new fragment through newInstance.
        return com.zaltavia.module_lorrorix.fragment.OperationHomeSkin8Fragment.newInstance()
    }

}

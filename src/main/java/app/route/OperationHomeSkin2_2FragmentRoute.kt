/*
 * Routes /moduleCoreLorrorix/OperationHomeSkin2_2Fragment to a provider that returns
 * OperationHomeSkin2_2Fragment.newInstance(); this path is in the Lorrorix group, unlike the
 * Findyr path used for Skin2. Its init ignores the Context it receives.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.OperationHomeSkin2_2Fragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/OperationHomeSkin2_2Fragment",
    name = "")
class OperationHomeSkin2_2FragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        return OperationHomeSkin2_2Fragment.newInstance()
    }

}

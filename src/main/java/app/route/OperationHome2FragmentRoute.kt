/*
 * Maps /moduleCoreFindyr/OperationHome2Fragment, which is registered with an empty name, to a
 * provider whose createFragment returns OperationHome2Fragment.newInstance(). Its init is empty,
 * so the provider needs no context.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.OperationHome2Fragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreFindyr/OperationHome2Fragment",
    name = "")
class OperationHome2FragmentRoute  : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
        return OperationHome2Fragment.newInstance()
    }

}

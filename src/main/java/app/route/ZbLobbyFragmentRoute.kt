/*
 * Registers /moduleCoreLorrorix/lobbyFragment, which has a descriptive route name, for a provider
 * whose createFragment returns ZbLobbyFragment.newInstance(). Its init does nothing with the
 * Context.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.ZbLobbyFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/lobbyFragment",
        name = "众包大厅-营销")
class ZbLobbyFragmentRoute : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }
    override fun createFragment(): Fragment {
       return ZbLobbyFragment.newInstance()
    }

}

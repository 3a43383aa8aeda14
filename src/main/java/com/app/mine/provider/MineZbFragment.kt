/*
 * Router entry for the crowdsourcing page. init keeps nothing, and createFragment delegates to the
 * fragment's newInstance factory.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MineZbFragment: builds the crowdsourcing mine page [com.zaltavia.module_mine.fragment.MineZbFragment]. */
@Route(path = "/moduleMine/MineZbFragment")
class MineZbFragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The package prefix is required because this provider is itself named MineZbFragment.
        return com.zaltavia.module_mine.fragment.MineZbFragment.newInstance()
    }
}

/*
 * Router entry for the market page. Unlike its neighbours, it builds the fragment with the plain
 * no-argument constructor instead of a factory method.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MainMarketFragment: builds the market page [com.zaltavia.module_mine.fragment.MainMarketFragment]. */
@Route(path = "/moduleMine/MainMarketFragment")
class MainMarketFragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The qualified name is needed because the provider class has the same simple name.
        return com.zaltavia.module_mine.fragment.MainMarketFragment()
    }
}

/*
 * Router entry for the skin market page. Its createFragment goes through the fragment's create
 * factory, not a newInstance method.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MainMarket2Fragment: builds the skin market page [com.zaltavia.module_mine.fragment.MainMarket2Fragment]. */
@Route(path = "/moduleMine/MainMarket2Fragment")
class MainMarket2Fragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The qualified name is required because this provider is also called MainMarket2Fragment.
        return com.zaltavia.module_mine.fragment.MainMarket2Fragment.create()
    }
}

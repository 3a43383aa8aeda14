/*
 * Router entry for a user-centre page. The route and class say MineFragment95, while the fragment
 * built is Mine95Fragment.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MineFragment95: builds the user-centre page [com.zaltavia.module_mine.fragment.Mine95Fragment]. */
@Route(path = "/moduleMine/MineFragment95")
class MineFragment95 : IMineProvider {
    /**
     * Empty, so nothing is prepared, and createFragment calls the factory again on every request.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.Mine95Fragment.newInstance()
    }
}

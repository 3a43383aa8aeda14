/*
 * Router entry for a user-centre page. The route and class say MineFragment97, while the fragment
 * built is Mine97Fragment.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MineFragment97: builds the user-centre page [com.zaltavia.module_mine.fragment.Mine97Fragment]. */
@Route(path = "/moduleMine/MineFragment97")
class MineFragment97 : IMineProvider {
    /**
     * Empty, so nothing is prepared, and createFragment calls the factory again on every request.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.Mine97Fragment.newInstance()
    }
}

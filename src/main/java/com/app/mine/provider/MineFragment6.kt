/*
 * Router entry for one user-centre page. init keeps nothing, and createFragment delegates to the
 * fragment's newInstance factory.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MineFragment6: builds the user-centre page [com.zaltavia.module_mine.fragment.MineFragment6]. */
@Route(path = "/moduleMine/MineFragment6")
class MineFragment6 : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The package prefix is required because this provider is itself named MineFragment6.
        return com.zaltavia.module_mine.fragment.MineFragment6.newInstance()
    }
}

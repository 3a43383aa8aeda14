/*
 * Router entry for a user-centre page. init is empty, and createFragment hands the request to the
 * fragment's newInstance factory.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MineMarket2Fragment: builds the user-centre page [com.zaltavia.module_mine.fragment.MineMarket2Fragment]. */
@Route(path = "/moduleMine/MineMarket2Fragment")
class MineMarket2Fragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The qualified name is needed because this provider shares the simple name
        // MineMarket2Fragment with the fragment it returns.
        return com.zaltavia.module_mine.fragment.MineMarket2Fragment.newInstance()
    }
}
